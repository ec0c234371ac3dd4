/*
 * Keeps the palette given at construction so that subclasses can refresh it.
 */
package com.bea.workshop.common.ui.palette.model;

import com.bea.workshop.common.ui.palette.IPalette;

/**
 * Contributes entries to a palette.
 */
public abstract class PaletteContributor
{
  protected final IPalette _palette;

  /**
   * @param id
   *        the contributor's id.
   * @param palette
   *        the palette that this contributor fills.
   */
  public PaletteContributor(String id, IPalette palette)
  {
    _palette = palette;
  }
}

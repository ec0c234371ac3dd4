package com.bea.workshop.common.ui.palette;

/**
 * A palette whose entries come from contributors.
 */
public interface IPalette
{
  /**
   * Rebuilds the palette's entries.
   */
  void refresh();
}

package com.bea.workshop.web.jsp.ui.palette.contributors;

import com.bea.workshop.common.ui.palette.IPalette;
import com.bea.workshop.common.ui.palette.model.PaletteContributor;

import org.eclipse.core.resources.IFile;

/**
 * A palette contributor that refreshes its palette whenever the active JSP changes.
 */
public abstract class ActiveJSPContributor extends PaletteContributor implements IActiveJSPListener {

  /**
   * The tracker holds this contributor only weakly. If a JSP is already active, jspActivated, and
   * so a palette refresh, runs before this constructor returns.
   */
  public ActiveJSPContributor(String id, IPalette palette) {
    super (id,palette);
    ActiveJSPTracker.addActiveJSPListener(this);
  }

  /* (non-Javadoc)
   * @see com.bea.workshop.web.jsp.ui.palette.contributors.IActiveJSPListener#jspActivated(org.eclipse.core.resources.IFile)
   */
  public void jspActivated(IFile activeJSPFile) {
    _palette.refresh();
  }

}

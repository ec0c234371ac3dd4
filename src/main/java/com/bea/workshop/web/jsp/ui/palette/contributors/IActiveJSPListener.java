package com.bea.workshop.web.jsp.ui.palette.contributors;

import org.eclipse.core.resources.IFile;

/**
 * A listener interface.  Implementors will be informed
 * when the active JSP file changes.
 *
 */
public interface IActiveJSPListener {
  /**
   * Executes upon jsp activation.
   * 
   * @param activeJSPFile
   *        The JSP file that has become active.
   */
  void jspActivated(IFile activeJSPFile);
}

/*
 * Stand-in for the JSP tools' ContentTypeIdForJSP, which no registry serves: only the id of the
 * JSP content type that this bundle's plugin.xml declares.
 */
package org.eclipse.jst.jsp.core.internal.provisional.contenttype;

public final class ContentTypeIdForJSP
{
  /**
   * The id of the JSP source content type.
   */
  public static final String ContentTypeID_JSP = "org.eclipse.jst.jsp.core.jspsource";

  private ContentTypeIdForJSP()
  {
  }
}

/*
 * Compares a file extension, ignoring case, with the extensions registered for the JSP content
 * type.
 */
package com.bea.workshop.web.jsp.core;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jst.jsp.core.internal.provisional.contenttype.ContentTypeIdForJSP;

/**
 * Answers questions about JSP files.
 */
public final class JSPCorePlugin
{
  private JSPCorePlugin()
  {
  }

  /**
   * @param extension
   *        a file extension without the dot; may be null.
   * @return whether the extension is one of the JSP content type's file extensions.
   */
  public static boolean isJSPExtension(String extension)
  {
    // Looked up on every call; it is null when no installed plug-in declares that content type,
    // and then no extension counts as JSP.
    IContentType jspType =
      Platform.getContentTypeManager().getContentType(ContentTypeIdForJSP.ContentTypeID_JSP);
    if (extension == null || jspType == null)
      return false;
    for (String jspExtension : jspType.getFileSpecs(IContentType.FILE_EXTENSION_SPEC))
    {
      // For example, JSP matches jsp, but .jsp with its dot matches nothing.
      if (jspExtension.equalsIgnoreCase(extension))
        return true;
    }
    return false;
  }
}

/*
 * Stand-in for the J2EE web tools' WebDeployableArtifactUtil, which no registry serves. Web
 * projects here keep their web content in the WEB_CONTENT folder at the project's root.
 */
package org.eclipse.jst.j2ee.internal.web.deployables;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.util.WebResource;

public final class WebDeployableArtifactUtil
{
  /**
   * The project folder that holds the web content.
   */
  private static final String WEB_CONTENT = "WebContent";

  private WebDeployableArtifactUtil()
  {
  }

  /**
   * Returns the web resource of a file: the module of its project and the file's path within the
   * web content folder, or null for a file outside that folder.
   */
  public static WebResource getModuleObject(IFile file)
  {
    IPath path = file.getProjectRelativePath();
    if (path.segmentCount() < 2 || !WEB_CONTENT.equals(path.segment(0)))
      return null;
    return new WebResource(ServerUtil.getModule(file.getProject()),
      path.removeFirstSegments(1));
  }
}

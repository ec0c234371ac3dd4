/*
 * Turns an editor selection into a server module artifact so it can be launched. getModuleArtifact
 * accepts only a DOM node from the structured XML model. It follows the node to its owner
 * document, then to that document's structured model and the model's base location. It resolves
 * that location as a workspace file and asks WebDeployableArtifactUtil for the matching module
 * object. Any other input, a document of another type, or a file that does not exist yields null.
 * The adapter list advertises ILaunchable as its only type.
 */
package com.bea.workshop.web.jsp.ui.launch;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.ui.actions.ILaunchable;
import org.eclipse.jst.j2ee.internal.web.deployables.WebDeployableArtifactUtil;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.model.ModuleArtifactAdapterDelegate;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.xml.core.internal.document.DocumentImpl;
import org.eclipse.wst.xml.core.internal.document.NodeImpl;
import org.w3c.dom.Document;

public class JSPTextSelectionModuleArtifactAdapter extends
    ModuleArtifactAdapterDelegate implements IAdapterFactory
{

  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
   */
  public Object getAdapter(Object adaptableObject, Class adapterType)
  {
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
   */
  public Class[] getAdapterList()
  {
    // ILaunchable is the only adapter type listed.
    return new Class[] {ILaunchable.class};
  }

  /* (non-Javadoc)
   * @see org.eclipse.wst.server.core.model.ModuleArtifactAdapterDelegate#getModuleArtifact(java.lang.Object)
   */
  public IModuleArtifact getModuleArtifact(Object obj)
  {
    IModuleArtifact resourceToLaunch = null;
    IFile selectedFile = null;

    // Any other kind of selection skips this block, and the method returns null.
    if (obj instanceof NodeImpl)
    {
      NodeImpl node = (NodeImpl) obj;
      Document doc = node.getOwnerDocument();
      if (doc instanceof DocumentImpl)
      {
        DocumentImpl docImpl = (DocumentImpl) doc;
        
        IStructuredModel model = docImpl.getModel();
        String location = model.getBaseLocation();
        
        // The base location is read as a workspace-relative path; getFile yields a handle whether
        // or not the file exists, so exists() guards the module lookup.
        selectedFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(location));
        if (selectedFile != null && selectedFile.exists())
          resourceToLaunch = WebDeployableArtifactUtil.getModuleObject(selectedFile);
      }
    } 
    
    return resourceToLaunch;
  }
}

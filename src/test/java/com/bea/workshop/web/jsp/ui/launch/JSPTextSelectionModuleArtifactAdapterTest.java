/*
 * Opens a JSP in the structured text editor and checks two things about the root element of its
 * DOM model: it adapts to ILaunchable, and it yields the web resource of its file, whose path is
 * taken inside WebContent, so WebContent/index.jsp gives index.jsp. Moving the model's base
 * location to a file that does not exist must yield no artifacts.
 */
package com.bea.workshop.web.jsp.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.ui.actions.ILaunchable;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.internal.ServerPlugin;
import org.eclipse.wst.server.core.util.WebResource;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.ui.StructuredTextEditor;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Element;
import org.junit.Test;

public class JSPTextSelectionModuleArtifactAdapterTest
{
  @Test
  public void selectedNodeGivesTheWebResourceOfItsFile() throws Exception
  {
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("webProject");
    project.create(null);
    project.open(null);
    // The artifact lookup takes paths relative to this folder; a file outside it gives no web
    // resource.
    project.getFolder("WebContent").create(true, true, null);
    IFile file = project.getFile("WebContent/index.jsp");
    file.create(new ByteArrayInputStream("<html><body/></html>".getBytes()), true, null);
    StructuredTextEditor editor = (StructuredTextEditor) IDE.openEditor(
      PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
    // Takes a read reference on the editor's model, released further down.
    IDOMModel model = (IDOMModel) StructuredModelManager.getModelManager()
      .getExistingModelForRead(editor.getDocumentProvider().getDocument(editor.getEditorInput()));
    Element node = model.getDocument().getDocumentElement();

    assertTrue(Platform.getAdapterManager().hasAdapter(node, ILaunchable.class.getName()));
    IModuleArtifact[] artifacts = ServerPlugin.getModuleArtifacts(node);
    assertEquals(new Path("index.jsp"), ((WebResource) artifacts[0]).getPath());

    model.setBaseLocation("/webProject/WebContent/missing.jsp");
    assertNull(ServerPlugin.getModuleArtifacts(node));
    assertNull(ServerPlugin.getModuleArtifacts(file));
    // Restores the real location before the read reference is released, so the model is left as
    // the editor had it.
    model.setBaseLocation(file.getFullPath().toString());
    model.releaseFromRead();
    editor.close(false);
    // The tests share one workspace, so the project is removed.
    project.delete(true, null);
  }
}

/*
 * Opens editors on two JSPs and a text file. It checks that the tracker reports each newly active
 * JSP to its listeners and to a contributor's palette, and reports none while a non-JSP editor is
 * active. It also checks that a listener added later is told which JSP is active at that moment.
 */
package com.bea.workshop.web.jsp.ui.palette.contributors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bea.workshop.common.ui.palette.IPalette;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.sse.ui.StructuredTextEditor;
import org.junit.Test;

public class ActiveJSPTrackerTest
{
  @Test
  public void activeJSPFollowsTheActiveEditor() throws Exception
  {
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("activeJSP");
    project.create(null);
    project.open(null);
    IFile a = create(project, "a.jsp");
    IFile b = create(project, "b.jsp");
    IFile text = create(project, "c.txt");
    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    List<IFile> heard = new ArrayList<IFile>();
    IActiveJSPListener listener = heard::add;
    ActiveJSPTracker.addActiveJSPListener(listener);
    // An array, so that the lambda can count.
    int[] refreshes = {0};
    IPalette palette = () -> refreshes[0]++;
    // Created before any editor opens, so each activation it hears shows up as one palette
    // refresh.
    ActiveJSPContributor contributor = new ActiveJSPContributor("activeJSPContributor", palette) {};

    assertTrue(IDE.openEditor(page, a) instanceof StructuredTextEditor);
    assertEquals(a, ActiveJSPTracker.getActiveJSP());
    IDE.openEditor(page, b);
    assertEquals(List.of(a, b), heard);
    // One refresh for a and one for b.
    assertEquals(2, refreshes[0]);
    IDE.openEditor(page, text);
    assertNull(ActiveJSPTracker.getActiveJSP());

    // Reactivates the already open a before the late listener is added.
    IDE.openEditor(page, a);
    List<IFile> heardLate = new ArrayList<IFile>();
    IActiveJSPListener lateListener = heardLate::add;
    ActiveJSPTracker.addActiveJSPListener(lateListener);
    // The late listener hears a at once, on registration.
    assertEquals(List.of(a), heardLate);
    page.closeAllEditors(false);
    project.delete(true, null);
  }

  private static IFile create(IProject project, String name) throws Exception
  {
    IFile file = project.getFile(name);
    file.create(new ByteArrayInputStream("<html><body/></html>".getBytes()), true, null);
    return file;
  }
}

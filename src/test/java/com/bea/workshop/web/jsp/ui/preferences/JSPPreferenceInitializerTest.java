/*
 * Checks the JSP template preferences. The host runs the initializer, so the default is set. The
 * workspace store writes to the instance scope and announces every change. The project handler
 * gives the project's own id only while the project's switch is on and the project is open, and
 * otherwise falls back to the workspace's id.
 */
package com.bea.workshop.web.jsp.ui.preferences;

import static com.bea.workshop.web.jsp.ui.preferences.JSPPreferenceInitializer.PREF_DEFAULT_JSP_TEMPLATE;
import static com.bea.workshop.web.jsp.ui.preferences.JSPPreferenceInitializer.VALUE_PREF_DEFAULT_JSP_TEMPLATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bea.workshop.common.filetemplate.ui.preferences.ITemplateProjectPropertyHandler;
import com.bea.workshop.common.filetemplate.ui.wizards.ITemplatePreferenceStore;
import com.bea.workshop.web.jsp.ui.JSPUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.junit.After;
import org.junit.Test;

public class JSPPreferenceInitializerTest
{
  @After
  public void restoreDefaults()
  {
    // Runs after every test so that a template set here does not reach other tests, such as the
    // page test that expects the default.
    JSPPreferenceInitializer.resetToDefaults();
  }

  @Test
  public void hostRunsTheInitializer()
  {
    assertEquals(VALUE_PREF_DEFAULT_JSP_TEMPLATE,
      JSPUIPlugin.getDefault().getPreferenceStore().getDefaultString(PREF_DEFAULT_JSP_TEMPLATE));
  }

  @Test
  public void workspaceTemplateIsStoredAndAnnounced()
  {
    ITemplatePreferenceStore store = JSPPreferenceInitializer.getTemplatePreferenceStore();
    List<String> heard = new ArrayList<String>();
    IPropertyChangeListener listener = event -> heard.add(event.getProperty());
    JSPPreferenceInitializer.get().addPropertyChangeListener(listener);

    store.setPreferredTemplateID("workspace.template");
    assertEquals("workspace.template", store.getPreferredTemplateID());
    // Read straight from the instance scope node, so the value must reach the preference node
    // itself.
    assertEquals("workspace.template",
      InstanceScope.INSTANCE.getNode("com.bea.wlw.jsp.ui").get(PREF_DEFAULT_JSP_TEMPLATE, null));
    // An empty id falls back to the default.
    store.setPreferredTemplateID("");
    assertEquals(VALUE_PREF_DEFAULT_JSP_TEMPLATE, store.getPreferredTemplateID());
    store.setPreferredTemplateID("workspace.template");
    JSPPreferenceInitializer.resetToDefaults();
    assertEquals(VALUE_PREF_DEFAULT_JSP_TEMPLATE, store.getPreferredTemplateID());
    // Four events: the three sets and the reset each fire once, all under the same key.
    assertEquals(List.of(PREF_DEFAULT_JSP_TEMPLATE, PREF_DEFAULT_JSP_TEMPLATE,
      PREF_DEFAULT_JSP_TEMPLATE, PREF_DEFAULT_JSP_TEMPLATE), heard);
  }

  @Test
  public void projectTemplateWinsOnlyWhenSwitchedOn() throws Exception
  {
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("projectSettings");
    project.create(null);
    project.open(null);
    ITemplateProjectPropertyHandler handler =
      JSPPreferenceInitializer.getPreferredTemplatePropertyHandler();
    // The workspace id is set first so that the fallback below has a value to show.
    JSPPreferenceInitializer.getTemplatePreferenceStore().setPreferredTemplateID("workspace.template");

    assertTrue(handler.setUseProjectSettings(project, true));
    // Switching on without a project id still gives the workspace's id.
    assertEquals("workspace.template", handler.getProjectPreferredTemplateID(project));
    handler.setProjectPreferredTemplateID(project, "project.template");
    assertEquals("project.template", handler.getProjectPreferredTemplateID(project));
    IFile settings = project.getFile(".settings/com.bea.wlw.jsp.ui.prefs");
    // Depth zero refreshes just this file, so the workspace sees it as written on disk;
    // getContents on a file out of sync would throw.
    settings.refreshLocal(0, null);
    assertTrue(new String(settings.getContents().readAllBytes()).contains("project.template"));
    // Turning the switch off brings back the workspace's id.
    handler.setUseProjectSettings(project, false);
    assertEquals("workspace.template", handler.getProjectPreferredTemplateID(project));

    handler.setUseProjectSettings(project, true);
    // A closed project gives the workspace's id even with its switch on.
    project.close(null);
    assertEquals("workspace.template", handler.getProjectPreferredTemplateID(project));
    project.delete(true, null);
  }
}

/*
 * Drives the real template pages through their dialogs: each dialog opens without blocking,
 * widgets are found by type in the control tree, and clicks are simulated with notifyListeners.
 * The first test covers the workspace page, its defaults button and OK. The second covers a
 * project's property page, its switch, the link to the workspace page, and OK.
 */
package com.bea.workshop.web.jsp.ui.preferences;

import static com.bea.workshop.web.jsp.ui.preferences.JSPPreferenceInitializer.VALUE_PREF_DEFAULT_JSP_TEMPLATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bea.workshop.common.filetemplate.ui.preferences.ITemplateProjectPropertyHandler;
import com.bea.workshop.common.filetemplate.ui.widgets.FileTemplateSelector;
import com.bea.workshop.web.jsp.ui.JSPUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Test;

public class JSPTemplatePreferencePageTest
{
  /**
   * Must be a template id listed for the JSP extension; otherwise setSelectedTemplateID leaves the
   * selection as it was.
   */
  private static final String PLAIN_JSP = "com.bea.wlw.jsp.ui.filetemplate.plainJSP";

  @After
  public void restoreDefaults()
  {
    JSPPreferenceInitializer.resetToDefaults();
  }

  @Test
  public void preferencePageStoresTheChosenTemplate()
  {
    PreferenceDialog dialog = open(PreferencesUtil.createPreferenceDialogOn(null,
      JSPTemplatePreferencePage.PREFERENCE_PAGE_ID, null, null));
    FileTemplateSelector selector = find(dialog.getShell(), FileTemplateSelector.class);
    assertEquals(VALUE_PREF_DEFAULT_JSP_TEMPLATE, selector.getSelectedTemplateID());
    assertEquals("The template that new JSP files start from:",
      find(selector.getParent(), Label.class).getText());
    assertEquals("com.bea.wlw.jsp.ui.default_jsp_template_properties_context",
      selector.getParent().getData("org.eclipse.ui.help"));

    selector.setSelectedTemplateID(PLAIN_JSP);
    // Restore Defaults is found by the label JFace gives it.
    press(dialog.getShell(), JFaceResources.getString("defaults"));
    assertEquals(VALUE_PREF_DEFAULT_JSP_TEMPLATE, selector.getSelectedTemplateID());
    selector.setSelectedTemplateID(PLAIN_JSP);
    // OK is found by its id, which JFace dialogs keep as the button's data; pressing it runs
    // performOk on the page.
    press(dialog.getShell(), IDialogConstants.OK_ID);
    assertEquals(PLAIN_JSP, JSPUIPlugin.getDefault().getPreferenceStore()
      .getString(JSPPreferenceInitializer.PREF_DEFAULT_JSP_TEMPLATE));
  }

  @Test
  public void propertyPageStoresTheProjectTemplate() throws Exception
  {
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("propertyPage");
    project.create(null);
    project.open(null);
    PreferenceDialog dialog = open(PreferencesUtil.createPropertyDialogOn(null, project,
      JSPTemplatePreferencePage.PROPERTY_PAGE_ID, null, null));
    FileTemplateSelector selector = find(dialog.getShell(), FileTemplateSelector.class);
    // A new project has no settings of its own, so the selector starts disabled.
    assertFalse(selector.isEnabled());

    // Searching under the selector's parent finds the page's checkbox, not the dialog's buttons.
    Button useProjectSettings = find(selector.getParent(), Button.class);
    useProjectSettings.setSelection(true);
    // setSelection fires no event, so the page's listener is run by hand.
    useProjectSettings.notifyListeners(SWT.Selection, new Event());
    assertTrue(selector.isEnabled());
    selector.setSelectedTemplateID(PLAIN_JSP);

    // The link opens the workspace page in a modal dialog, closed here once it is up.
    Display display = Display.getCurrent();
    // An array, so that the queued task can hand the page back.
    JSPTemplatePreferencePage[] opened = new JSPTemplatePreferencePage[1];
    // Runs inside the modal dialog's own event loop: it takes the dialog from the active shell's
    // data, keeps its page and closes it, which lets the click return.
    display.asyncExec(() -> {
      PreferenceDialog workspaceDialog = (PreferenceDialog) display.getActiveShell().getData();
      opened[0] = (JSPTemplatePreferencePage) workspaceDialog.getSelectedPage();
      workspaceDialog.close();
    });
    find(selector.getParent(), Link.class).notifyListeners(SWT.Selection, new Event());
    // The linked page has no element, so it works as the workspace page.
    assertNull(opened[0].getElement());

    press(dialog.getShell(), IDialogConstants.OK_ID);
    ITemplateProjectPropertyHandler handler =
      JSPPreferenceInitializer.getPreferredTemplatePropertyHandler();
    assertTrue(handler.usesProjectProperties(project));
    assertEquals(PLAIN_JSP, handler.getProjectPreferredTemplateID(project));
    // The project's id is kept in the project's settings file.
    assertTrue(project.getFile(".settings/com.bea.wlw.jsp.ui.prefs").exists());
    project.delete(true, null);
  }

  /**
   * Non-blocking, so that open returns and the test can work the dialog on the same thread.
   */
  private static PreferenceDialog open(PreferenceDialog dialog)
  {
    dialog.setBlockOnOpen(false);
    dialog.open();
    return dialog;
  }

  /**
   * Presses the button whose id (from its data) or text is given.
   */
  private static void press(Shell shell, Object idOrText)
  {
    // The first button whose data or text equals the argument wins, in depth-first order.
    for (Button button : findAll(shell, Button.class))
    {
      if (idOrText.equals(button.getData()) || idOrText.equals(button.getText()))
      {
        button.notifyListeners(SWT.Selection, new Event());
        return;
      }
    }
    throw new AssertionError("no button " + idOrText);
  }

  private static <T extends Control> T find(Composite parent, Class<T> type)
  {
    return findAll(parent, type).get(0);
  }

  /**
   * Searches depth first, each control before its children; a matching composite is both collected
   * and searched.
   */
  private static <T extends Control> List<T> findAll(Composite parent, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    for (Control child : parent.getChildren())
    {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Composite)
        found.addAll(findAll((Composite) child, type));
    }
    return found;
  }
}

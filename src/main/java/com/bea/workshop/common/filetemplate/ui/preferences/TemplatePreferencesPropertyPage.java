/*
 * Serves one template selector in two roles: with no element it is the workspace preference page,
 * and with an element that adapts to a project it is that project's property page. createContents
 * builds the controls, adds a project switch and a link to the workspace page only for a project,
 * and fills the selector from the handler. performOk writes the choice back to the matching place:
 * the switch and the project's id go through the handler, and the workspace's id goes into the
 * preference store under the handler's key. Subclasses supply the selector and the help context.
 */
package com.bea.workshop.common.filetemplate.ui.preferences;

import com.bea.workshop.common.filetemplate.ui.widgets.FileTemplateSelector;
import com.bea.workshop.common.util.ResourceLoader;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Selects the preferred file template: as a preference page for the workspace, and as a property
 * page for a project that may override the workspace's choice.
 */
public abstract class TemplatePreferencesPropertyPage extends PropertyPage
  implements IWorkbenchPreferencePage
{
  /**
   * Holds the page's strings, read under keys such as useProjectSettings from the properties file
   * beside this class; a missing key throws MissingResourceException when the page is built.
   */
  private static final ResourceLoader _resourceLoader =
    new ResourceLoader(TemplatePreferencesPropertyPage.class);

  private final String _header;
  private final ITemplateProjectPropertyHandler _handler;
  private final String _preferencePageID;
  /**
   * Exists only on a project's property page; every read of it is guarded by a non-null project.
   */
  private Button _useProjectSettings;
  /**
   * Set by createContents; performDefaults and performOk use it, so they need the controls to have
   * been created.
   */
  private FileTemplateSelector _selector;

  /**
   * @param store
   *        the store that receives the workspace's preferred template id.
   * @param header
   *        the text above the template selector.
   * @param handler
   *        reads and writes the preferred template ids.
   * @param preferencePageID
   *        the id of the workspace preference page, which the property page links to.
   */
  public TemplatePreferencesPropertyPage(
    IPreferenceStore store,
    String header,
    ITemplateProjectPropertyHandler handler,
    String preferencePageID)
  {
    setPreferenceStore(store);
    _header = header;
    _handler = handler;
    _preferencePageID = preferencePageID;
  }

  /**
   * @return the id of the page's help context.
   */
  protected abstract String getHelpContextID();

  /**
   * @return a new selector of the page's file templates.
   */
  protected abstract FileTemplateSelector getFileTemplateSelector(Composite parent);

  public void init(IWorkbench workbench)
  {
  }

  /**
   * @return the project of a property page, or null on the preference page.
   */
  private IProject getProject()
  {
    // Adapters.adapt gives null for an element that does not adapt to a project, so such a page
    // acts as the workspace page.
    return getElement() == null ? null : Adapters.adapt(getElement(), IProject.class);
  }

  protected Control createContents(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    // The two columns hold the checkbox and the link side by side; the header and the selector
    // span both.
    composite.setLayout(new GridLayout(2, false));
    IProject project = getProject();
    if (project != null)
    {
      _useProjectSettings = new Button(composite, SWT.CHECK);
      _useProjectSettings.setText(_resourceLoader.resource("useProjectSettings"));
      _useProjectSettings.setSelection(_handler.usesProjectProperties(project));
      // _selector is assigned further down, which works because the listener runs only on a later
      // click.
      _useProjectSettings.addSelectionListener(SelectionListener.widgetSelectedAdapter(
        e -> _selector.setEnabled(_useProjectSettings.getSelection())));
      Link workspaceSettings = new Link(composite, SWT.NONE);
      workspaceSettings.setText(_resourceLoader.resource("configureWorkspaceSettings"));
      workspaceSettings.setLayoutData(GridDataFactory.fillDefaults().grab(true, false)
        .align(SWT.END, SWT.CENTER).create());
      // The dialog shows only this one page; the page opens with no element, so getProject there
      // gives null and it acts as the workspace page.
      workspaceSettings.addSelectionListener(SelectionListener.widgetSelectedAdapter(
        e -> PreferencesUtil.createPreferenceDialogOn(getShell(), _preferencePageID,
          new String[] {_preferencePageID}, null).open()));
    }
    Label header = new Label(composite, SWT.WRAP);
    header.setText(_header);
    GridDataFactory.fillDefaults().span(2, 1).applyTo(header);
    _selector = getFileTemplateSelector(composite);
    GridDataFactory.fillDefaults().span(2, 1).grab(true, false).applyTo(_selector);
    // With no project this is the workspace's id.
    _selector.setSelectedTemplateID(_handler.getProjectPreferredTemplateID(project));
    // On a project that does not use its own settings, the selector starts disabled and shows the
    // id it inherits.
    if (project != null)
      _selector.setEnabled(_useProjectSettings.getSelection());
    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, getHelpContextID());
    return composite;
  }

  protected void performDefaults()
  {
    // Changes only the selector, not the checkbox, and stores nothing until OK.
    _selector.setSelectedTemplateID(_handler.getDefaultTemplateID());
    super.performDefaults();
  }

  public boolean performOk()
  {
    IProject project = getProject();
    String templateID = _selector.getSelectedTemplateID();
    // The switch is saved even when no template is selected; the project's id below is saved
    // whatever the switch says.
    if (project != null)
      _handler.setUseProjectSettings(project, _useProjectSettings.getSelection());
    // Nothing is selected when the stored id is none of the listed templates.
    if (templateID != null && project != null)
      _handler.setProjectPreferredTemplateID(project, templateID);
    else if (templateID != null)
      getPreferenceStore().setValue(_handler.getPreferredTemplatePropertyID(), templateID);
    // Always true, so OK is never refused.
    return true;
  }
}

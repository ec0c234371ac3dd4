package com.bea.workshop.web.jsp.ui.preferences;

import com.bea.workshop.common.filetemplate.ui.preferences.TemplatePreferencesPropertyPage;
import com.bea.workshop.common.filetemplate.ui.widgets.FileTemplateSelector;
import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.web.jsp.ui.JSPUIPlugin;

import org.eclipse.swt.widgets.Composite;

/**
 * The <code>JSPTemplatePreferencePage</code> class is the preference page
 * for selecting JSP templates.
 *
 * @see TemplatePreferencesPropertyPage
 */
public class JSPTemplatePreferencePage extends TemplatePreferencesPropertyPage
{
  private static final ResourceLoader _resourceLoader =
    new ResourceLoader(JSPTemplatePreferencePage.class);
  /**
   * The ID string for this preference page.
   */
  public static final String PREFERENCE_PAGE_ID =
    "com.bea.workshop.web.jsp.ui.preferences.defaultJSPTemplate";

  /**
   * The ID string for this property page.
   */
  public static final String PROPERTY_PAGE_ID =
    "com.bea.workshop.web.jsp.ui.properties.defaultJSPTemplate";

  /**
   * Constructs an instance of this class.
   */
  public JSPTemplatePreferencePage()
  {
    // Uses the handler of the shared JSPPreferenceInitializer instance, so edits made on this page
    // go through that instance.
    super(
      JSPUIPlugin.getDefault().getPreferenceStore(),
      _resourceLoader.resource("preferences.default.jsp.header"),
      JSPPreferenceInitializer.getPreferredTemplatePropertyHandler(),
      PREFERENCE_PAGE_ID);
  }

  protected String getHelpContextID() {
    // The context ID is the bundle's symbolic name with ".default_jsp_template_properties_context"
    // appended, so it changes if the bundle is renamed.
    return JSPUIPlugin.getPluginID().concat(".default_jsp_template_properties_context");
  }

  /**
   * Returns a file template selector for JSP templates.
   */
  protected FileTemplateSelector getFileTemplateSelector(Composite parent)
  {
    return new JspFileTemplateSelector(parent);
  }
}

package com.bea.workshop.web.jsp.ui.preferences;

import com.bea.workshop.common.filetemplate.ui.preferences.ITemplateProjectPropertyHandler;
import com.bea.workshop.common.filetemplate.ui.wizards.ITemplatePreferenceStore;
import com.bea.workshop.web.jsp.ui.JSPUIPlugin;

/**
 * The <code>JSPPreferenceInitializer</code> class sets initial preference defaults.
 *
 * @see AbstractPreferenceInitializer
 */
public class JSPPreferenceInitializer extends AbstractJSPPreferenceInitializer
{
  /**
   * File extension string.
   */
  public static final String JSP_EXTENSION = "jsp";
  
  /**
   * Preference key used to maintain the default jsp file template for jsp
   * creation.
   */
  public final static String PREF_DEFAULT_JSP_TEMPLATE = 
    "defaultJSPTemplate";
  
  /**
   * The default id for the File Template.
   */
  public final static String VALUE_PREF_DEFAULT_JSP_TEMPLATE = 
    "com.bea.wlw.netui.core.filetemplate.netuiJSP";          

  /**
   * Shared by the static accessors. Instances built through the public constructor are separate
   * and have their own listener list and handler.
   */
  private static JSPPreferenceInitializer _instance;

  public JSPPreferenceInitializer()
  {
    // "com.bea.wlw.jsp.ui" matches the qualifier of JSPUIPlugin's preference store.
    // JSPUIPlugin.getDefault() must be non-null here, because the handler asserts a non-null
    // plugin.
    super(
      PREF_DEFAULT_JSP_TEMPLATE,
      VALUE_PREF_DEFAULT_JSP_TEMPLATE,
      JSPUIPlugin.getDefault(),
      "com.bea.wlw.jsp.ui");
  }

  /**
   * Created on first call.
   */
  public static JSPPreferenceInitializer get()
  {
    if (_instance == null)
    {
      _instance = new JSPPreferenceInitializer();
    }
    return _instance;
  }

  /**
   * @return
   *     The template preference store.
   */
  public static ITemplatePreferenceStore getTemplatePreferenceStore() {
    return get().getTemplatePreferenceStoreInstance();
  }

  /**
   * @return
   *     The preferred template property handler.
   */
  public static ITemplateProjectPropertyHandler getPreferredTemplatePropertyHandler()
  {
    return get().getPreferredTemplatePropertyHandlerInstance();
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
   */
  public void initializeDefaultPreferences()
  {
    super.initializeDefaultPreferences();
  }

  /**
   * Resets all preferences to default values.
   */
  public static void resetToDefaults()
  {
    resetDefaultTemplates();
  }
  
  /**
   * Resets the default File Templates list back to factory defaults.
   */
  private static void resetDefaultTemplates()
  {
    // The store and the handler are the same TemplatePropertyHandler. This writes the default ID
    // as an explicit workspace value and notifies listeners of the shared instance.
    ITemplatePreferenceStore store = getTemplatePreferenceStore();
    ITemplateProjectPropertyHandler handler =
      getPreferredTemplatePropertyHandler();
    String defaultTemplate = handler.getDefaultTemplateID();

    store.setPreferredTemplateID(defaultTemplate);
  }   
}

/*
 * Serves as the plugin activator: the framework-created instance stores itself in a static field,
 * and stop() clears that field. getDefault() therefore returns null before construction and after
 * stop. The plugin ID, the resource bundle and an instance-scoped preference store are each looked
 * up once and then cached. String lookups fall back to returning the key itself.
 */
package com.bea.workshop.web.jsp.ui;

import com.bea.workshop.common.util.logging.LoggingService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plugin life cycle
 */
public class JSPUIPlugin extends AbstractUIPlugin
{
  public JSPUIPlugin()
  {
    // Share this as a singleton
    _plugin = this;
  }

  /**
   * @see BundleActivator#stop(BundleContext)
   */
  public void stop(BundleContext context) throws Exception
  {
    super.stop(context);
    _plugin = null;
  }

  /**
   * Returns the shared instance.
   */
  public static JSPUIPlugin getDefault()
  {
    return _plugin;
  }

  public static String getPluginID()
  {
    // _id is static and is not cleared by stop(), so the first call must happen while getDefault()
    // is non-null.
    if (_id == null)
      _id = getDefault().getBundle().getSymbolicName();
    return _id;
  }

  public ResourceBundle getResourceBundle()
  {
    try
    {
      if (_resourceBundle == null)
      {
        // If the lookup throws, the catch below leaves the field null, so the next call tries the
        // lookup again.
        _resourceBundle = Platform.getResourceBundle(getDefault().getBundle());
      }
    }
    catch (MissingResourceException mre)
    {
      LoggingService.logException(this, mre);
      _resourceBundle = null;
    }
    return _resourceBundle;
  }

  public static String getResourceString(String key)
  {
    ResourceBundle bundle = JSPUIPlugin.getDefault().getResourceBundle();
    try
    {
      // With no bundle or no entry, the key comes back unchanged: getResourceString("x.label")
      // yields "x.label".
      return (bundle != null) ? bundle.getString(key) : key;
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  private static JSPUIPlugin _plugin;
  private static String _id;
  private ResourceBundle _resourceBundle;
  public final static String DATA_NAME = "name";
  private ScopedPreferenceStore _preferenceStore;

  /* (non-Javadoc)
   * @see org.eclipse.ui.plugin.AbstractUIPlugin#getPreferenceStore()
   */
  @Override
  public IPreferenceStore getPreferenceStore()
  {
    // Replaces the inherited store with an instance-scoped one under a fixed qualifier, the same
    // string JSPPreferenceInitializer passes as its plugin ID.
    if (_preferenceStore == null)
      _preferenceStore = new ScopedPreferenceStore(new InstanceScope(),
        "com.bea.wlw.jsp.ui");
    
    return _preferenceStore;
  }
}

/*
 * Stores which file template new JSPs use, at the workspace level and per project. It also
 * notifies weakly held listeners when that setting changes. The constructor builds one
 * TemplatePropertyHandler, which both protected getters return under their two interfaces.
 * initializeDefaultPreferences seeds the handler's default ID into the plugin's preference store.
 * The handler reads the workspace value from that store. It reads a project value from the
 * project-scoped node named by pluginID, but only when that project's use-project-settings flag is
 * true. Every setter that changes the workspace value or its default fires firePropertyChanged
 * with the template key.
 */
package com.bea.workshop.web.jsp.ui.preferences;

import com.bea.workshop.common.filetemplate.ui.preferences.ITemplateProjectPropertyHandler;
import com.bea.workshop.common.filetemplate.ui.wizards.ITemplatePreferenceStore;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.web.jsp.ui.JSPUIPlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.service.prefs.BackingStoreException;

public abstract class AbstractJSPPreferenceInitializer extends
    AbstractPreferenceInitializer
{
  /**
   * Listeners are held weakly, so registering does not keep them alive; cleared references are
   * pruned while events fire.
   */
  private final List<WeakReference<IPropertyChangeListener>> _listeners;
  private final TemplatePropertyHandler _templatePropertyHandler;

  protected AbstractJSPPreferenceInitializer(
    String defaultTemplateIDKey, 
    String defaultTemplateIDValue,
    AbstractUIPlugin sourcePlugin,
    String pluginID)
  {
    _listeners = new ArrayList<WeakReference<IPropertyChangeListener>>();
    _templatePropertyHandler = new TemplatePropertyHandler(
      defaultTemplateIDKey,
      defaultTemplateIDValue,
      sourcePlugin,
      pluginID);
  }
  
  /**
   * Prefix of the project-level key that enables project specific settings.
   */
  public static final String USE_PROJECT_SETTINGS = "useProjectSettings.";  

  public void addPropertyChangeListener(IPropertyChangeListener listener)
  {
    // Duplicates are not checked, so a listener added twice is notified twice per event.
    _listeners.add(new WeakReference<IPropertyChangeListener>(listener));
  }

  /**
   * Fires property events when a preference is changed.
   * 
   * @param property
   *        The property that has changed.
   */
  protected void firePropertyChanged(String property)
  {
    // Old and new values are both null, so listeners must read the current value themselves.
    PropertyChangeEvent event = new PropertyChangeEvent(this, property, null,
      null);

    // The size is re-read on every pass because removals below shrink the list.
    for (int i = 0; i < _listeners.size(); i++)
    {
      WeakReference<IPropertyChangeListener> nextListener = _listeners.get(i);

      IPropertyChangeListener listener = nextListener.get();

      if (listener != null)
        listener.propertyChange(event);
      else
      {
        // Trim the reference because it has played itself out.
        _listeners.remove(i);
        // Steps back so the element shifted into slot i is not skipped: with [cleared, B], index 0
        // is removed, i becomes -1, then 0, and B is notified.
        i--;
      }
    }
  }

  protected ITemplatePreferenceStore getTemplatePreferenceStoreInstance()
  {
    return this._templatePropertyHandler;
  }

  protected ITemplateProjectPropertyHandler getPreferredTemplatePropertyHandlerInstance()
  {
    return this._templatePropertyHandler;
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
   */
  public void initializeDefaultPreferences() {
    // Seeding the default also fires a property change for the template key.
    this._templatePropertyHandler.setDefaultPreferredTemplateID();
  }
  
  /**
   * Base class for property handlers that keeps the plugin ID naming the project node. It also
   * keeps a qualifier that, appended to USE_PROJECT_SETTINGS, names the flag enabling
   * project-level values.
   */
  protected abstract class AbstractPropertyHandler
  {
    private final String _projectPropsQualifier;
    private final String _pluginID;
    
    protected final AbstractUIPlugin _preferencePlugin;
    
    protected AbstractPropertyHandler(
      String useProjectPropsQualifier,
      AbstractUIPlugin preferencePlugin,
      String pluginID)
    {
      assert preferencePlugin!=null;
      this._projectPropsQualifier = useProjectPropsQualifier;
      this._preferencePlugin = preferencePlugin;
      this._pluginID = pluginID;
    }
    
    /**
     * @param project
     * 
     * @return Return the preference store at the project level. 
     */
    protected IEclipsePreferences getProjectScopedPrefs(IProject project)
    {
      ProjectScope projectScope = new ProjectScope(project);
      // The flag and the project template ID are both read from this node.
      return projectScope.getNode(_pluginID);   
    }
    
    /**
     * @param project
     * @param value
     * 
     * @return boolean with the success of the operation.
     */
    protected boolean setBooleanProperty(
      IProject project,
      String preferenceQualifier,
      String preferenceKey,
      boolean value)
    {
      ProjectScope projectScope = new ProjectScope(project);
      // The node here comes from preferenceQualifier; setUseProjectSettings passes _pluginID, so
      // the flag lands in the node usesProjectProperties reads.
      IEclipsePreferences prefs = projectScope.getNode(preferenceQualifier);
      
      prefs.putBoolean(preferenceKey, value);
      
      boolean success = false;
      try
      {
        // On BackingStoreException the failure is logged and false is returned instead of being
        // thrown.
        prefs.flush();
        success = true;
      }
      catch (BackingStoreException e)
      {
        LoggingService.logException(JSPUIPlugin.getDefault(), e);
      } 
      
      return success;
    }
    
    /**
     * @param project
     * @param value
     * 
     * @return Returns true on a successful setting of this value.
     */
    public boolean setUseProjectSettings(IProject project, boolean value)
    {
      // With the qualifier "defaultJSPTemplate", the key becomes
      // "useProjectSettings.defaultJSPTemplate".
      return setBooleanProperty(
        project, 
        _pluginID, 
        USE_PROJECT_SETTINGS+_projectPropsQualifier, 
        value);
    }
    
    public boolean usesProjectProperties(IProject project)
    {
      IEclipsePreferences prefs = getProjectScopedPrefs(project);
      // Without a stored flag, project settings count as off.
      return prefs.getBoolean(USE_PROJECT_SETTINGS+_projectPropsQualifier, false);
    }
    
  }
  
  public class TemplatePropertyHandler extends AbstractPropertyHandler
    implements
      ITemplateProjectPropertyHandler,
      ITemplatePreferenceStore
  {
    
    private final String _defaultTemplateIDKey;
    private final String _defaultTemplateIDValue; 
    
    /**
     * 
     * @param defaultTemplateIDKey
     * @param defaultTemplateIDValue
     * @param preferencePlugin
     * @param pluginID
     */
    public TemplatePropertyHandler(
      String defaultTemplateIDKey,
      String defaultTemplateIDValue,
      AbstractUIPlugin preferencePlugin,
      String pluginID)
    {
      // The template key doubles as the project-settings qualifier, so the flag key is
      // USE_PROJECT_SETTINGS plus the template key.
      super(
        defaultTemplateIDKey, 
        preferencePlugin,
        pluginID);
      
      assert defaultTemplateIDKey!=null;
      assert defaultTemplateIDValue!=null;
      
      this._defaultTemplateIDKey = defaultTemplateIDKey;
      this._defaultTemplateIDValue = defaultTemplateIDValue;
    }
    
    public String getDefaultTemplateID()
    {
      return _defaultTemplateIDValue;
    }
    
    /* (non-Javadoc)
     * @see com.bea.workshop.common.filetemplate.ui.wizards.ITemplatePreferenceStore#getPreferredTemplateID()
     */
    public String  getPreferredTemplateID()
    {
      IPreferenceStore store = _preferencePlugin.getPreferenceStore();
      String templateID = store.getString(_defaultTemplateIDKey);
      // A missing key reads as an empty string from IPreferenceStore, so both null and empty fall
      // back to the built-in default ID.
      if(templateID==null || templateID.length()==0)
        templateID = this._defaultTemplateIDValue;

      return templateID;
    }
    
    public String getPreferredTemplatePropertyID()
    {
      return _defaultTemplateIDKey;
    }
    
    public String getProjectPreferredTemplateID(IProject project)
    {
      String value = null;
      
      // A null, closed or flag-off project skips the project node entirely.
      if(project!=null && 
         project.isAccessible() && 
         usesProjectProperties(project))
      {
        IEclipsePreferences prefs = getProjectScopedPrefs(project);
        value = prefs.get(this._defaultTemplateIDKey, null);        
      } 
      
      // Fallback order: project value, then workspace value, then default; a flagged project with
      // no stored key still gets the workspace choice.
      if(value==null)
        value = getPreferredTemplateID(); 
      
      return value;
    }
    
    /**
     * Seeds an ID to the default preference store.
     */
    public void setDefaultPreferredTemplateID()
    {
      IPreferenceStore store = _preferencePlugin.getPreferenceStore();
      store.setDefault(_defaultTemplateIDKey, _defaultTemplateIDValue);
      firePropertyChanged(_defaultTemplateIDKey); 
    }
    
    /**
     * Sets the PreferredTemplateID to the value provided and notifies 
     * all listeners.
     * 
     * @param templateID
     */
    public void setPreferredTemplateID(String templateID)
    {
      IPreferenceStore store = _preferencePlugin.getPreferenceStore();
      // Passing null or an empty ID resets the workspace value to the default ID.
      if(templateID==null || templateID.length()==0)
        templateID = this._defaultTemplateIDValue;
      store.setValue(_defaultTemplateIDKey, templateID);
      firePropertyChanged(_defaultTemplateIDKey);
    }
    
    /**
     * Sets the project specific preferred template ID.
     * 
     * @param project
     * @param templateID
     */
    public void setProjectPreferredTemplateID(IProject project, String templateID)
    {
      IEclipsePreferences prefs = getProjectScopedPrefs(project);
      // This does not set the use-project-settings flag; getProjectPreferredTemplateID ignores the
      // value until setUseProjectSettings(project, true) is called.
      prefs.put(this._defaultTemplateIDKey, templateID);

      try
      {
        // Unlike setBooleanProperty, a flush failure is only logged, so the caller gets no signal.
        prefs.flush();
      }
      catch(BackingStoreException e)
      {
        LoggingService.logException(JSPUIPlugin.getDefault(), e);
      }
    }
    
  }
  
}

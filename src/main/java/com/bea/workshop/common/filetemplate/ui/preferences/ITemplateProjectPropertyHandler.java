package com.bea.workshop.common.filetemplate.ui.preferences;

import org.eclipse.core.resources.IProject;

/**
 * Reads and writes the preferred file template of the workspace and of single projects.
 */
public interface ITemplateProjectPropertyHandler
{
  /**
   * @return the id of the template that is preferred when nothing else is set.
   */
  String getDefaultTemplateID();

  /**
   * @return the preference key under which the preferred template id is stored.
   */
  String getPreferredTemplatePropertyID();

  /**
   * @return whether the project uses its own preferred template.
   */
  boolean usesProjectProperties(IProject project);

  /**
   * @return true on a successful setting of the project switch.
   */
  boolean setUseProjectSettings(IProject project, boolean value);

  /**
   * @return the template id that applies to the project.
   */
  String getProjectPreferredTemplateID(IProject project);

  /**
   * Stores the project's own preferred template id.
   */
  void setProjectPreferredTemplateID(IProject project, String templateID);
}

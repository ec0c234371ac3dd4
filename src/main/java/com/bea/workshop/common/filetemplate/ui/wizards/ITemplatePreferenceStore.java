package com.bea.workshop.common.filetemplate.ui.wizards;

/**
 * Holds the workspace's preferred file template.
 */
public interface ITemplatePreferenceStore
{
  /**
   * @return the id of the preferred template.
   */
  String getPreferredTemplateID();

  /**
   * @param templateID
   *        the id of the template to prefer.
   */
  void setPreferredTemplateID(String templateID);
}

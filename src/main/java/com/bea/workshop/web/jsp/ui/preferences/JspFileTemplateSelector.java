/*
 * Binds the generic selector to the JSP extension and to templates.csv, which getResource resolves
 * in this class's own package.
 */
package com.bea.workshop.web.jsp.ui.preferences;

import com.bea.workshop.common.filetemplate.ui.widgets.FileTemplateSelector;

import org.eclipse.swt.widgets.Composite;

/**
 * Lists the JSP file templates that this plug-in ships in templates.csv.
 */
public class JspFileTemplateSelector extends FileTemplateSelector
{
  public JspFileTemplateSelector(Composite parent)
  {
    super(parent, JSPPreferenceInitializer.JSP_EXTENSION,
      JspFileTemplateSelector.class.getResource("templates.csv"));
  }
}

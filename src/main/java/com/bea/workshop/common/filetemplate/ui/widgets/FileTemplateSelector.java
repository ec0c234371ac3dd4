/*
 * Reads a template list once, at construction, keeps the lines whose third field is the given
 * extension, and shows their names in a read-only combo. Ids and names go into two parallel lists,
 * so a combo index turns into an id and back. A read failure is logged and keeps the templates
 * read before it.
 */
package com.bea.workshop.common.filetemplate.ui.widgets;

import com.bea.workshop.common.util.logging.LoggingService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Lists the file templates of one file extension and lets the user pick one of them.
 */
public class FileTemplateSelector extends Composite
{
  /**
   * Entry i is the id of combo item i; the constructor only ever appends to both together.
   */
  private final List<String> _templateIDs = new ArrayList<String>();
  private final Combo _templates;

  /**
   * @param parent
   *        the parent control.
   * @param extension
   *        the file extension whose templates are listed.
   * @param templateFile
   *        the template list: one template a line, as its id, name and extension, separated by
   *        commas.
   */
  protected FileTemplateSelector(Composite parent, String extension, URL templateFile)
  {
    super(parent, SWT.NONE);
    setLayout(new FillLayout());
    _templates = new Combo(this, SWT.READ_ONLY);
    try (BufferedReader reader = new BufferedReader(
      new InputStreamReader(templateFile.openStream(), StandardCharsets.UTF_8)))
    {
      for (String line = reader.readLine(); line != null; line = reader.readLine())
      {
        // For example, "plain, Plain JSP, jsp" gives three fields, trimmed to plain, Plain JSP and
        // jsp; a name holding a comma gives four fields, and the line is skipped. The extension is
        // compared case-sensitively.
        String[] template = line.split(",");
        if (template.length == 3 && template[2].trim().equals(extension))
        {
          _templateIDs.add(template[0].trim());
          _templates.add(template[1].trim());
        }
      }
    }
    catch (IOException e)
    {
      LoggingService.logException(this, e);
    }
  }

  /**
   * @return the id of the selected template, or null when none is selected.
   */
  public String getSelectedTemplateID()
  {
    int index = _templates.getSelectionIndex();
    // The combo gives -1 when nothing is selected.
    return index < 0 ? null : _templateIDs.get(index);
  }

  /**
   * Selects the template with the given id; an unknown id leaves the selection as it is.
   */
  public void setSelectedTemplateID(String templateID)
  {
    // indexOf gives -1 for an unknown or null id, and Combo.select ignores an index out of range.
    _templates.select(_templateIDs.indexOf(templateID));
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _templates.setEnabled(enabled);
  }
}

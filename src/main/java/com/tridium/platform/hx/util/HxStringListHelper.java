/*
 * Writes a list of strings into a text area and reads the posted text back as a new vector of
 * strings. validate and save split the text the same way and skip the same blank entries, so each
 * entry saved has passed the validator.
 */
package com.tridium.platform.hx.util;

import java.util.Map;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;

/**
 * A text area editing a list of strings, one entry a line (commas also separate entries). Blank
 * entries are dropped; each other entry is checked by the validator.
 */
public class HxStringListHelper extends HxViewHelper
{
  public static HxViewHelper makeFE(String name, HxStringValidator validator, Map<String, String> attrs)
  {
    return new HxStringListHelper(name, validator, attrs);
  }

  protected HxStringListHelper(String name, HxStringValidator validator, Map<String, String> attrs)
  {
    super(name, attrs);
    this.validator = validator;
  }

  @Override
  public void write(BObject value, HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w("<textarea rows='3' cols='30'");
    writeAttributes(op, null);
    out.w(">");
    BString[] entries = ((BVector) value).getChildren(BString.class);
    for (int i = 0; i < entries.length; i++)
      out.safe(entries[i].getString(), false).w(i < entries.length - 1 ? "\n" : "");
    out.w("</textarea>");
  }

  @Override
  public void validate(BObject current, HxOp op) throws Exception
  {
    String text = getFormText(op);
    // Without a validator any text is accepted.
    if (text == null || validator == null) return;
    // Runs of commas and line breaks act as one separator: "a, b\r\n\r\nc" gives "a", " b" and
    // "c", and each is trimmed before checking.
    for (String entry : text.split("[,\\r\\n]+"))
      if (entry.trim().length() != 0) validator.validate(entry.trim());
  }

  @Override
  public BObject save(BObject current, HxOp op) throws Exception
  {
    String text = getFormText(op);
    if (text == null) return current;
    // A new vector is built from the posted text alone, so lines removed in the text drop out of
    // the list; text that is all blank gives an empty list.
    BVector list = new BVector();
    for (String entry : text.split("[,\\r\\n]+"))
      if (entry.trim().length() != 0) list.add(null, BString.make(entry.trim()));
    return list;
  }

  private final HxStringValidator validator;
}

/*
 * Writes an input of type text holding the value's text and reads it back as trimmed text.
 * validate runs before save: it checks that an integer field holds a whole number, then hands the
 * text to the optional validator.
 */
package com.tridium.platform.hx.util;

import java.util.Map;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.LocalizableRuntimeException;

/**
 * A text field. Its value is saved as the trimmed text; when it edits an integer, the text must
 * be a whole number.
 */
public class HxStringHelper extends HxViewHelper
{
  public static HxViewHelper makeFE(String name, Map<String, String> attrs)
  {
    return new HxStringHelper(name, null, attrs);
  }

  public static HxViewHelper makeFE(String name, HxStringValidator validator, Map<String, String> attrs)
  {
    return new HxStringHelper(name, validator, attrs);
  }

  protected HxStringHelper(String name, HxStringValidator validator, Map<String, String> attrs)
  {
    super(name, attrs);
    this.validator = validator;
  }

  @Override
  public void write(BObject value, HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w("<input type='text'");
    writeAttributes(op, null);
    // The value is written through toString, so an integer shows as its digits.
    out.w(" value='").safe(value.toString(), false).w("'/>");
  }

  @Override
  public void validate(BObject current, HxOp op) throws Exception
  {
    String text = getFormText(op);
    // Nothing posted, as from a disabled readonly field, passes.
    if (text == null) return;
    // The number check is chosen by the current value's type: "42" passes, while "4.2" or an empty
    // field throws.
    if (current instanceof BInteger)
    {
      try
      {
        Integer.parseInt(text);
      }
      catch (NumberFormatException e)
      {
        throw new LocalizableRuntimeException("platform", "HxStringHelper.notAnInteger", new Object[] { text });
      }
    }
    // The validator sees the trimmed text after the integer check.
    if (validator != null) validator.validate(text);
  }

  @Override
  public BObject save(BObject current, HxOp op) throws Exception
  {
    String text = getFormText(op);
    // When nothing was posted, current is returned unchanged.
    return text == null ? current : BString.make(text);
  }

  private final HxStringValidator validator;
}

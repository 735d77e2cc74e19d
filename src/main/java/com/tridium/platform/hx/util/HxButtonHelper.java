/*
 * Writes an HTML input button whose label is the platform lexicon text HxButtonHelper.<key>. Fixed
 * attributes come from the factory, extra ones from each write call, and readonly adds disabled.
 */
package com.tridium.platform.hx.util;

import java.util.Collections;
import java.util.Map;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.util.LexiconText;

/**
 * A push button; a readonly one is written disabled.
 */
public class HxButtonHelper
{
  /** Reloads the page. */
  public static HxButtonHelper makeRefresh()
  {
    // Fixed attributes set here are written on every call to write.
    return new HxButtonHelper("refresh", Collections.singletonMap("onclick", "location.reload()"));
  }

  /** Its onclick is given when written. */
  public static HxButtonHelper makeSave()
  {
    return new HxButtonHelper("save", null);
  }

  private HxButtonHelper(String key, Map<String, Object> attrs)
  {
    this.key = key;
    this.attrs = attrs;
  }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  public void write(HxOp op) throws Exception
  {
    write(op, null);
  }

  public void write(HxOp op, Map<String, Object> extra) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    // The key save, for example, looks up HxButtonHelper.save; the label is escaped.
    out.w("<input type='button' value='").safe(LexiconText.make("platform", "HxButtonHelper." + key).getText(op), false).w("'");
    HxViewHelper.writeMap(out, attrs);
    // Extra attributes follow the fixed ones, which is how the save button gets its onclick.
    HxViewHelper.writeMap(out, extra);
    if (readonly) out.w(" disabled='disabled'");
    out.w("/>");
  }

  private final String key;
  private final Map<String, Object> attrs;
  private boolean readonly;
}

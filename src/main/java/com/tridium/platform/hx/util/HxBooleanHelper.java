package com.tridium.platform.hx.util;

import java.util.Map;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.util.BFormat;

/**
 * A true/false select. Its option texts are the facets trueText and falseText, formatted (so they
 * may name lexicon texts). A select is used rather than a check box, which is not posted when off.
 */
public class HxBooleanHelper extends HxViewHelper
{
  public static HxViewHelper makeFE(String name, Map<String, String> attrs, BFacets facets)
  {
    return new HxBooleanHelper(name, attrs, facets);
  }

  protected HxBooleanHelper(String name, Map<String, String> attrs, BFacets facets)
  {
    super(name, attrs);
    this.facets = facets;
  }

  @Override
  public void write(BObject value, HxOp op) throws Exception
  {
    boolean b = ((BBoolean) value).getBoolean();
    HtmlWriter out = op.getHtmlWriter();
    out.w("<select");
    writeAttributes(op, null);
    out.w(">");
    out.w("<option value='true'").w(b ? " selected='selected'" : "").w(">").safe(text("trueText", "true", op), false).w("</option>");
    out.w("<option value='false'").w(b ? "" : " selected='selected'").w(">").safe(text("falseText", "false", op), false).w("</option>");
    out.w("</select>");
  }

  @Override
  public BObject save(BObject current, HxOp op) throws Exception
  {
    String text = getFormText(op);
    return text == null ? current : BBoolean.make("true".equals(text));
  }

  private String text(String facet, String def, HxOp op)
  {
    Object pattern = facets == null ? null : facets.get(facet);
    return pattern == null ? def : BFormat.make(pattern.toString()).format(op);
  }

  private final BFacets facets;
}

/*
 * Writes an HTML select of every zone id Java's ZoneId knows, with the current zone selected, and
 * turns the posted id back into a BTimeZone. validate runs the same parse as save, so an unknown
 * id is reported before saving.
 */
package com.tridium.platform.hx.util;

import java.time.ZoneId;
import java.util.Map;
import java.util.TreeSet;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.timezone.BTimeZone;

/**
 * A select of the known time zone ids.
 */
public class HxTimeZoneHelper extends HxViewHelper
{
  public static HxViewHelper makeFE(String name, Map<String, String> attrs, BFacets facets)
  {
    // facets are not used; the parameter keeps the signature of the other makeFE factories.
    return new HxTimeZoneHelper(name, attrs);
  }

  protected HxTimeZoneHelper(String name, Map<String, String> attrs)
  {
    super(name, attrs);
  }

  @Override
  public void write(BObject value, HxOp op) throws Exception
  {
    String current = ((BTimeZone) value).getId();
    HtmlWriter out = op.getHtmlWriter();
    out.w("<select");
    writeAttributes(op, null);
    out.println(">");
    // TreeSet sorts the ids alphabetically, so the option order is stable between page loads.
    for (String id : new TreeSet<>(ZoneId.getAvailableZoneIds()))
      out.w("<option value='").safe(id, false).w(id.equals(current) ? "' selected='selected'>" : "'>").safe(id, false).println("</option>");
    out.w("</select>");
  }

  @Override
  public void validate(BObject current, HxOp op) throws Exception
  {
    // The result is dropped: save is run only for the exception it throws on a bad id.
    save(current, op);
  }

  @Override
  public BObject save(BObject current, HxOp op) throws Exception
  {
    String id = getFormText(op);
    if (id == null) return current;
    // Only ids in the same ZoneId set as the written options are accepted, so a post of any other
    // id throws.
    if (!ZoneId.getAvailableZoneIds().contains(id))
      throw new LocalizableRuntimeException("platform", "HxTimeZoneHelper.unknownTimeZone", new Object[] { id });
    return BTimeZone.make(id);
  }
}

package com.tridium.platform.hx.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Map;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.BObject;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.timezone.BTimeZone;

/**
 * HxViewHelper writes one form field under the op's scoped name, reads the posted value back,
 * validates it and turns it into a value. A readonly field is written disabled, so a browser does
 * not post it and the stored value is kept.
 */
public abstract class HxViewHelper
{
  /**
   * Makes the field editor for a value of the default value's type.
   */
  public static HxViewHelper makeFE(String name, BObject defaultValue, BFacets facets)
  {
    if (defaultValue instanceof BAbsTime) return new AbsTime(name, facets);
    if (defaultValue instanceof BBoolean) return HxBooleanHelper.makeFE(name, (Map<String, String>) null, facets);
    if (defaultValue instanceof BTimeZone) return HxTimeZoneHelper.makeFE(name, (Map<String, String>) null, facets);
    return HxStringHelper.makeFE(name, null);
  }

  protected HxViewHelper(String name, Map<String, ?> attrs)
  {
    this.name = name;
    this.attrs = attrs;
  }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  public boolean isReadonly() { return readonly; }

  public abstract void write(BObject value, HxOp op) throws Exception;

  /**
   * Throws a LocalizableRuntimeException when the posted value is bad; does nothing when none was
   * posted.
   */
  public void validate(BObject current, HxOp op) throws Exception
  {
  }

  /**
   * The posted value, or current when none was posted.
   */
  public abstract BObject save(BObject current, HxOp op) throws Exception;

  public boolean isFormValueAvailable(HxOp op)
  {
    return op.getFormValue(name) != null;
  }

  /**
   * The posted text, trimmed, or null.
   */
  protected String getFormText(HxOp op)
  {
    String v = op.getFormValue(name);
    return v == null ? null : v.trim();
  }

  /**
   * Writes the name, the extra attributes and, when readonly, disabled.
   */
  protected void writeAttributes(HxOp op, Map<String, ?> extra)
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w(" name='").safe(op.scope(name), false).w("'");
    writeMap(out, attrs);
    writeMap(out, extra);
    if (readonly) out.w(" disabled='disabled'");
  }

  static void writeMap(HtmlWriter out, Map<String, ?> map)
  {
    if (map == null) return;
    for (Map.Entry<String, ?> e : map.entrySet())
      out.w(" ").w(e.getKey()).w("='").safe(String.valueOf(e.getValue()), false).w("'");
  }

  ////////////////////////////////////////////////////////////////
  // BAbsTime
  ////////////////////////////////////////////////////////////////

  /**
   * A time as yyyy-MM-ddTHH:mm:ss in the time's own zone; the zone's short name follows unless
   * the facet showTimeZone is false. Saving keeps the posted fields as typed, in UTC (which has no
   * daylight-saving gap): the caller rebuilds them in the zone it means.
   */
  static class AbsTime extends HxViewHelper
  {
    AbsTime(String name, BFacets facets)
    {
      super(name, null);
      showTimeZone = facets == null || !BBoolean.FALSE.equals(facets.get("showTimeZone"));
    }

    @Override
    public void write(BObject value, HxOp op) throws Exception
    {
      BAbsTime t = (BAbsTime) value;
      HtmlWriter out = op.getHtmlWriter();
      out.w("<input type='text' size='20'");
      writeAttributes(op, null);
      out.w(" value='").w(String.format("%04d-%02d-%02dT%02d:%02d:%02d",
          t.getYear(), t.getMonth().getMonthOfYear(), t.getDay(), t.getHour(), t.getMinute(), t.getSecond())).w("'/>");
      if (showTimeZone)
        out.w("&nbsp;").safe(t.getTimeZone().getShortDisplayName(t.inDaylightTime(), op), false);
    }

    @Override
    public void validate(BObject current, HxOp op) throws Exception
    {
      save(current, op);
    }

    @Override
    public BObject save(BObject current, HxOp op) throws Exception
    {
      String text = getFormText(op);
      if (text == null) return current;
      LocalDateTime d;
      try
      {
        d = LocalDateTime.parse(text);
      }
      catch (DateTimeParseException e)
      {
        throw new LocalizableRuntimeException("platform", "HxViewHelper.invalidTime", new Object[] { text });
      }
      return BAbsTime.make(d.getYear(), BMonth.make(d.getMonthValue() - 1), d.getDayOfMonth(), d.getHour(), d.getMinute(),
          d.getSecond(), 0, BTimeZone.UTC);
    }

    private final boolean showTimeZone;
  }

  private final String name;
  private final Map<String, ?> attrs;
  private boolean readonly;
}

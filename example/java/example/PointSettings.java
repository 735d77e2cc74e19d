/*
 * Applies one key=value setting from a station file line to a control point. Keys starting with @
 * merge one facet into the point's facets. out and status replace the out slot with an edited copy
 * of its value; writeValue, writeStatus and faultCause edit the proxy extension installed by an
 * earlier proxy line. historyStatus and record act on the slot an earlier history line added. Text
 * is parsed by the type of the value it replaces.
 */
package example;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.enums.BPriorityLevel;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.history.ext.BCovHistoryExt;
import javax.baja.history.ext.BHistoryExt;
import javax.baja.history.ext.BIntervalHistoryExt;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.units.BUnit;
import javax.baja.units.UnitException;

/**
 * The point settings of a station file line, {@code key=value}:
 * proxy=null|driver, out=VALUE, status=fault,stale..., writeValue=VALUE, faultCause=TEXT,
 * level=1..17, history=interval|cov, historyStatus=..., record=now (records out into the history),
 * and facets as @units=NAME, @range=a,b,c, @trueText=TEXT ...
 */
final class PointSettings
{
  private PointSettings() { }

  static void apply(BControlPoint point, String key, String value)
  {
    if (key.startsWith("@"))
    {
      // BFacets.make with existing facets adds or replaces this one key and keeps the others.
      point.setFacets(BFacets.make(point.getFacets(), key.substring(1), facet(key.substring(1), value)));
    }
    else if (key.equals("proxy"))
    {
      // Only the text null gives a null proxy; any other value installs a plain BProxyExt.
      point.setProxyExt(value.equals("null") ? new BNullProxyExt() : new BProxyExt());
    }
    else if (key.equals("out"))
    {
      // A copy is edited and set back. setValue also resets the status to ok, so order matters:
      // out=5 then status=fault leaves a fault, but status=fault then out=5 leaves ok.
      BStatusValue out = (BStatusValue)point.getOutStatusValue().newCopy();
      setValue(point, out, value);
      point.set("out", out);
    }
    else if (key.equals("status"))
    {
      BStatusValue out = (BStatusValue)point.getOutStatusValue().newCopy();
      out.setStatus(status(value));
      point.set("out", out);
    }
    else if (key.equals("writeValue") || key.equals("writeStatus"))
    {
      BProxyExt ext = (BProxyExt)point.getProxyExt();
      // Same copy-and-set pattern as out, applied to the proxy's write value.
      BStatusValue w = (BStatusValue)ext.getWriteValue().newCopy();
      if (key.equals("writeValue")) setValue(point, w, value);
      else w.setStatus(status(value));
      ext.set(BProxyExt.writeValue, w);
    }
    else if (key.equals("faultCause"))
    {
      ((BProxyExt)point.getProxyExt()).set(BProxyExt.faultCause, BString.make(value));
    }
    else if (key.equals("level") && point instanceof BIWritablePoint)
    {
      // On a point that is not writable, level falls through every branch and is rejected as an
      // unknown setting.
      point.set("activeLevel", BPriorityLevel.make(Integer.parseInt(value)));
    }
    else if (key.equals("history"))
    {
      // cov adds a change-of-value history, any other value an interval history; the slot name
      // history is what historyStatus and record look up.
      point.add("history", value.equals("cov") ? new BCovHistoryExt() : new BIntervalHistoryExt());
    }
    else if (key.equals("historyStatus"))
    {
      ((BHistoryExt)point.get("history")).setStatus(status(value));
    }
    else if (key.equals("record"))
    {
      ((BHistoryExt)point.get("history")).record();
    }
    else
    {
      throw new IllegalArgumentException("unknown point setting " + key);
    }
  }

  private static void setValue(BControlPoint point, BStatusValue v, String text)
  {
    if (v instanceof BStatusNumeric) ((BStatusNumeric)v).setValue(Double.parseDouble(text));
    else if (v instanceof BStatusBoolean) ((BStatusBoolean)v).setValue(Boolean.parseBoolean(text));
    else if (v instanceof BStatusString) ((BStatusString)v).setValue(text);
    else if (v instanceof BStatusEnum)
    {
      // Enum text is matched against the range facet's tags first, otherwise parsed as an ordinal:
      // with @range=off,on, out=on uses the tag, and out=5 makes a dynamic enum of ordinal 5 on
      // that range.
      BEnumRange range = (BEnumRange)point.getFacets().get(BFacets.RANGE, BEnumRange.DEFAULT);
      ((BStatusEnum)v).setValue(range.isDefined(text) ? range.get(text) : BDynamicEnum.make(Integer.parseInt(text), range));
    }
    v.setStatus(BStatus.ok);
  }

  private static BStatus status(String names)
  {
    // Names combine by OR, so fault,stale sets both bits; ok adds nothing, so status=ok alone
    // clears every flag; an unknown name throws.
    int bits = 0;
    for (String n : names.split(","))
    {
      switch (n)
      {
        case "ok": break;
        case "disabled": bits |= BStatus.DISABLED; break;
        case "fault": bits |= BStatus.FAULT; break;
        case "down": bits |= BStatus.DOWN; break;
        case "stale": bits |= BStatus.STALE; break;
        case "null": bits |= BStatus.NULL; break;
        default: throw new IllegalArgumentException("unknown status " + n);
      }
    }
    return BStatus.make(bits);
  }

  /**
   * A units facet that names no unit stays text, as a user could type it.
   */
  private static BObject facet(String name, String value)
  {
    switch (name)
    {
      case BFacets.UNITS:
        try
        {
          return BUnit.getUnit(value);
        }
        catch (UnitException e)
        {
          return BString.make(value);
        }
      case BFacets.RANGE:
        // A range is built from comma-separated tags, e.g. off,on.
        return BEnumRange.make(value.split(","));
      case BFacets.PRECISION:
        // Precision must be an integer; other text throws NumberFormatException.
        return BInteger.make(Integer.parseInt(value));
      default:
        return BString.make(value);
    }
  }
}

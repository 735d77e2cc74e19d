// Stand-in for the host framework's driver proxy extension: only what this project calls.
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Links a point to a value in a driver's device: a read sets the point's out, a write is
 * kept as the write value. The read and write values take the type of the point's out.
 */
public class BProxyExt
  extends BAbstractProxyExt
{
  public static final Property status = newProperty(Flags.READONLY, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }

  public static final Property faultCause = newProperty(Flags.READONLY, "", null);

  public String getFaultCause() { return getString(faultCause); }

  public static final Property readValue = newProperty(Flags.READONLY, new BStatusNumeric(), null);

  public BStatusValue getReadValue() { return matchPoint(readValue); }

  public static final Property writeValue = newProperty(Flags.READONLY, new BStatusNumeric(), null);

  public BStatusValue getWriteValue() { return matchPoint(writeValue); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);

  public Type getDeviceExtType() { return BPointDeviceExt.TYPE; }

  public BReadWriteMode getMode() { return BReadWriteMode.readonly; }

  public BDevice getDevice()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
    {
      if (p instanceof BDevice) return (BDevice)p;
    }
    return null;
  }

  /**
   * A value was read: keep it, clear any fault and copy it to the point's out.
   */
  public void readOk(BStatusValue v)
  {
    BStatusValue copy = (BStatusValue)v.newCopy();
    copy.setStatus(BStatus.ok);
    set(readValue, copy, null);
    set(status, BStatus.ok, null);
    setString(faultCause, "", null);
    BControlPoint point = getParentPoint();
    if (point != null) point.set("out", copy.newCopy(), null);
  }

  /**
   * A read failed: the proxy and the point's out go to fault with the cause.
   */
  public void readFail(String cause)
  {
    set(status, BStatus.fault, null);
    setString(faultCause, cause, null);
    BControlPoint point = getParentPoint();
    if (point != null)
    {
      BStatusValue out = (BStatusValue)point.getOutStatusValue().newCopy();
      out.setStatus(BStatus.fault);
      point.set("out", out, null);
    }
  }

  public void writeFail(String cause)
  {
    set(status, BStatus.fault, null);
    setString(faultCause, cause, null);
  }

  private BStatusValue matchPoint(Property p)
  {
    BStatusValue v = (BStatusValue)get(p);
    BControlPoint point = getParentPoint();
    if (point != null && v.getType() != point.getOutStatusValue().getType())
    {
      v = (BStatusValue)point.getOutStatusValue().newCopy();
      v.setStatus(BStatus.nullStatus);
      set(p, v, null);
    }
    return v;
  }
}

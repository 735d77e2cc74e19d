// Stand-in for the host framework's status value (a value with its status): only what this project calls.
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BStatusValue
  extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }

  public void setStatus(BStatus v) { set(status, v, null); }

  public abstract Property getValueProperty();

  public BValue getValueValue() { return get(getValueProperty()); }

  public String valueToString(Context cx) { return String.valueOf(getValueValue()); }

  public String toString(Context cx)
  {
    BStatus s = getStatus();
    return valueToString(cx) + (s.isOk() && !s.isOverridden() ? "" : " " + s);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusValue.class);

  /**
   * A value whose status is null holds no value.
   */
  public boolean isNull() { return getStatus().isNull(); }
}

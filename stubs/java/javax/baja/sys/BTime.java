// Stand-in for the host framework's time of day: only what this project calls.
package javax.baja.sys;

import java.time.LocalTime;

import javax.baja.data.BIDataValue;

public final class BTime
  extends BSimple
  implements BIDataValue
{
  public static final BTime MIDNIGHT = new BTime(LocalTime.MIDNIGHT);
  public static final BTime DEFAULT = MIDNIGHT;

  private BTime(LocalTime t) { this.t = t; }

  LocalTime toLocalTime() { return t; }

  public boolean equals(Object o) { return o instanceof BTime && ((BTime)o).t.equals(t); }

  public int hashCode() { return t.hashCode(); }

  public String toString() { return t.toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTime.class);

  private final LocalTime t;
}

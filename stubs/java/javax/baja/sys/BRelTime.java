// Stand-in for the host framework's relative time: only what this project calls.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public final class BRelTime
  extends BSimple
  implements BIDataValue, Comparable<Object>
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime SECOND = new BRelTime(1000);

  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }

  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }

  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }

  public static BRelTime makeHours(int h) { return make(h * 3600000L); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }

  public int compareTo(Object o) { return Long.compare(millis, ((BRelTime)o).millis); }

  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).millis == millis; }

  public int hashCode() { return Long.hashCode(millis); }

  public String toString() { return millis + "ms"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);

  private final long millis;
}

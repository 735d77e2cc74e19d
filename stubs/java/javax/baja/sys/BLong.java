// Stand-in for the host framework's long value: only what this project calls.
package javax.baja.sys;

public final class BLong
  extends BNumber
{
  public static final BLong DEFAULT = new BLong(0L);

  public static BLong make(long v) { return v == 0L ? DEFAULT : new BLong(v); }

  public static BLong make(String s) { return make(Long.parseLong(s.trim())); }

  private BLong(long v) { this.v = v; }

  public long getLong() { return v; }

  public String toString() { return String.valueOf(v); }

  public boolean equals(Object o) { return o instanceof BLong && ((BLong)o).v == v; }

  public int hashCode() { return Long.hashCode(v); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLong.class);

  private final long v;
}

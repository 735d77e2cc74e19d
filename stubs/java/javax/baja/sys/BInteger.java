// Stand-in for the host framework's int value: only what this project calls.
package javax.baja.sys;

public final class BInteger
  extends BNumber
{
  public static final BInteger DEFAULT = new BInteger(0);

  public static BInteger make(int v) { return v == 0 ? DEFAULT : new BInteger(v); }

  public static BInteger make(String s) { return make(Integer.parseInt(s.trim())); }

  private BInteger(int v) { this.v = v; }

  public int getInt() { return v; }

  public String toString() { return String.valueOf(v); }

  public boolean equals(Object o) { return o instanceof BInteger && ((BInteger)o).v == v; }

  public int hashCode() { return Integer.hashCode(v); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInteger.class);

  private final int v;
}

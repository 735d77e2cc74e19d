// Stand-in for the host framework's double value: only what this project calls.
package javax.baja.sys;

public final class BDouble
  extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0d);

  public static BDouble make(double v) { return v == 0d ? DEFAULT : new BDouble(v); }

  public static BDouble make(String s) { return make(Double.parseDouble(s.trim())); }

  private BDouble(double v) { this.v = v; }

  public double getDouble() { return v; }

  public String toString() { return String.valueOf(v); }

  public boolean equals(Object o) { return o instanceof BDouble && ((BDouble)o).v == v; }

  public int hashCode() { return Double.hashCode(v); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDouble.class);

  private final double v;
}

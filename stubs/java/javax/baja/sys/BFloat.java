// Stand-in for the host framework's float value: only what this project calls.
package javax.baja.sys;

public final class BFloat
  extends BNumber
{
  public static final BFloat DEFAULT = new BFloat(0f);

  public static BFloat make(float v) { return v == 0f ? DEFAULT : new BFloat(v); }

  public static BFloat make(String s) { return make(Float.parseFloat(s.trim())); }

  private BFloat(float v) { this.v = v; }

  public float getFloat() { return v; }

  public String toString() { return String.valueOf(v); }

  public boolean equals(Object o) { return o instanceof BFloat && ((BFloat)o).v == v; }

  public int hashCode() { return Float.hashCode(v); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFloat.class);

  private final float v;
}

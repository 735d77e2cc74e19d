// Stand-in for the host framework's immutable value base: only what this project calls.
package javax.baja.sys;

public abstract class BSimple
  extends BValue
{
  public BValue newCopy(boolean exact) { return this; }

  public boolean equivalent(Object obj) { return equals(obj); }

  public String encodeToString() { return toString(); }
}

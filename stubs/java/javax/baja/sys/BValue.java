// Stand-in for the host framework's value base: only what this project calls.
package javax.baja.sys;

public abstract class BValue
  extends BObject
{
  public BValue newCopy() { return newCopy(false); }

  public abstract BValue newCopy(boolean exact);
}

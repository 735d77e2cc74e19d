// Stand-in for the host framework's slot flags: only what this project calls.
package javax.baja.sys;

public final class Flags
{
  private Flags() {}

  public static final int READONLY = 0x0001;
  public static final int HIDDEN = 0x0004;

  public static boolean isHidden(BComplex c, Slot s) { return (c.getFlags(s) & HIDDEN) != 0; }
}

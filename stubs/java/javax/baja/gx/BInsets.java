// Stand-in for the host framework's graphics values: only what this project calls.
package javax.baja.gx;

/**
 * Top, right, bottom and left spacing.
 */
public final class BInsets
{
  public static final BInsets DEFAULT = new BInsets(0, 0, 0, 0);

  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(top, right, bottom, left); }

  public static BInsets make(double all) { return new BInsets(all, all, all, all); }

  private BInsets(double top, double right, double bottom, double left)
  {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
  }

  public String toString() { return top + " " + right + " " + bottom + " " + left; }

  public final double top, right, bottom, left;
}

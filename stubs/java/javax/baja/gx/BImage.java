// Stand-in for the host framework's graphics values: only what this project calls.
package javax.baja.gx;

import javax.baja.sys.BIcon;

/**
 * An image by its ord; nothing is loaded headless.
 */
public final class BImage
{
  public static BImage make(BIcon icon) { return new BImage(icon.toString()); }

  public static BImage make(String ord) { return new BImage(ord); }

  private BImage(String ord) { this.ord = ord; }

  public String toString() { return ord; }

  private final String ord;
}

// Stand-in for the host framework's graphics values: only what this project calls.
package javax.baja.gx;

/**
 * A paint by its text form, e.g. a colour "#ffffff".
 */
public final class BBrush
{
  public static BBrush make(String paint) { return new BBrush(paint); }

  private BBrush(String paint) { this.paint = paint; }

  public String toString() { return paint; }

  private final String paint;
}

// Stand-in for the host framework's graphics values: only what this project calls.
package javax.baja.gx;

/**
 * A font by name, size and weight.
 */
public final class BFont
{
  public static BFont make(String name, double size, boolean bold) { return new BFont(name, size, bold); }

  private BFont(String name, double size, boolean bold)
  {
    this.name = name;
    this.size = size;
    this.bold = bold;
  }

  public String toString() { return (bold ? "bold " : "") + size + "pt " + name; }

  private final String name;
  private final double size;
  private final boolean bold;
}

// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

/**
 * A border style.
 */
public final class BBorder
{
  public static final BBorder none = new BBorder("none");
  public static final BBorder inset = new BBorder("inset");

  private BBorder(String name) { this.name = name; }

  public String toString() { return name; }

  private final String name;
}

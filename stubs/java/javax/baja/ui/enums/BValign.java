// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.enums;

/**
 * Vertical alignment.
 */
public final class BValign
{
  public static final BValign top = new BValign("top");

  private BValign(String tag) { this.tag = tag; }

  public String getTag() { return tag; }

  private final String tag;
}

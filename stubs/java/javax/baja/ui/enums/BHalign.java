// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.enums;

/**
 * Horizontal alignment.
 */
public final class BHalign
{
  public static final BHalign left = new BHalign("left");
  public static final BHalign center = new BHalign("center");
  public static final BHalign fill = new BHalign("fill");

  private BHalign(String tag) { this.tag = tag; }

  public String getTag() { return tag; }

  private final String tag;
}

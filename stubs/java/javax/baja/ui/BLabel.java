// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A line of text, with an optional image.
 */
public class BLabel
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabel.class);

  public BLabel() { this(""); }

  public BLabel(String text) { this(null, text, null); }

  public BLabel(BImage image, String text, BFont font)
  {
    this.image = image;
    this.text = text;
    this.font = font;
  }

  public String getText() { return text; }

  public void setText(String text) { this.text = text; }

  private String text;
  private final BImage image;
  private final BFont font;
}

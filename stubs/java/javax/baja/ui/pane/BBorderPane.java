// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.pane;

import javax.baja.gx.BInsets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

/**
 * One widget inside a border, margin and padding.
 */
public class BBorderPane
  extends BWidget
{
  /**
   * Border, margin and padding are only stored in this stub; nothing is laid out or drawn, unlike
   * the real pane.
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorderPane.class);

  public BBorderPane(BWidget content) { this(content, BBorder.none, BInsets.DEFAULT); }

  public BBorderPane(BWidget content, double top, double right, double bottom, double left)
  {
    this(content, BBorder.none, BInsets.make(top, right, bottom, left));
  }

  public BBorderPane(BWidget content, BBorder border, BInsets padding)
  {
    setChildWidget("content", content);
    this.border = border;
    this.padding = padding;
  }

  public void setBorder(BBorder border) { this.border = border; }
  public void setMargin(BInsets margin) { this.margin = margin; }
  public void setPadding(BInsets padding) { this.padding = padding; }

  BBorder border;
  BInsets margin = BInsets.DEFAULT, padding;
}

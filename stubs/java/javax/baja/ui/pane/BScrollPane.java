// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * One widget in a scrolled viewport.
 */
public class BScrollPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScrollPane.class);

  public BScrollPane(BWidget content) { setChildWidget("content", content); }

  public void setViewportBackground(BBrush brush) { this.background = brush; }

  BBrush background;
}

// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A pane with top, center and bottom widgets.
 */
public class BEdgePane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEdgePane.class);

  public void setTop(BWidget w) { setChildWidget("top", w); }

  public void setCenter(BWidget w) { setChildWidget("center", w); }

  public void setBottom(BWidget w) { setChildWidget("bottom", w); }
}

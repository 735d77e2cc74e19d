// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A label widget with content that can be shown or hidden.
 */
public class BExpandablePane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BExpandablePane.class);

  public BExpandablePane(BWidget label, BWidget content)
  {
    setChildWidget("label", label);
    setChildWidget("content", content);
  }

  public void setExpanded(boolean expanded) { this.expanded = expanded; }

  private boolean expanded;
}

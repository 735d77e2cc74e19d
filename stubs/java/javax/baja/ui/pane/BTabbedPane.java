// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * Tabs, each a tab widget followed by its content.
 */
public class BTabbedPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTabbedPane.class);

  public void addPane(BWidget tab, BWidget content)
  {
    add("tab?", tab);
    add("content?", content);
  }
}

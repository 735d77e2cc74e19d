// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

/**
 * A title above one widget.
 */
public class BTitlePane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTitlePane.class);

  public BTitlePane(String title, BWidget content)
  {
    setChildWidget("title", new BLabel(title));
    setChildWidget("content", content);
  }
}

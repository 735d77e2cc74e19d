// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An event of a window, such as its closing.
 */
public class BWindowEvent
  extends BWidgetEvent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWindowEvent.class);
}

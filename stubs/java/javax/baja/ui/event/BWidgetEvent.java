// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.event;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The event a widget fires.
 */
public class BWidgetEvent
  extends BSimple
{
  public static final BWidgetEvent DEFAULT = new BWidgetEvent();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidgetEvent.class);
}

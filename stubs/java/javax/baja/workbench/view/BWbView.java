// Stand-in for the host framework's workbench plug-in model, headless: only what this project calls.
package javax.baja.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbPlugin;

/**
 * A plug-in that is a whole view of its value.
 */
public abstract class BWbView
  extends BWbPlugin
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbView.class);
}

// Stand-in for the host framework's discrete (boolean or enum) point base: only what this project calls.
package javax.baja.control;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDiscretePoint
  extends BControlPoint
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDiscretePoint.class);
}

// Stand-in for the host framework's station component: only what this project calls.
package javax.baja.sys;

public class BStation
  extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}

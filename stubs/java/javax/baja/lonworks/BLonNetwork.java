// Stand-in for the host LonWorks driver's network component: only what this project calls.
package javax.baja.lonworks;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A LonWorks network; a LonIP network holds its channel as the property "ipChannel". */
public class BLonNetwork extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLonNetwork.class);
}

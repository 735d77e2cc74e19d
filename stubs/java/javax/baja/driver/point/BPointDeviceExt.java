// Stand-in for the host framework's points extension of a device: only what this project calls.
package javax.baja.driver.point;

import com.tridium.util.CompUtil;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPointDeviceExt
  extends BDeviceExt
{
  /**
   * The points under this extension, inside point folders too.
   */
  public BControlPoint[] getPoints() { return CompUtil.getDescendants(this, BControlPoint.class); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);
}

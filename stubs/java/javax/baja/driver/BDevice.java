// Stand-in for the host framework's driver device: only what this project calls.
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A device under a network; its extensions (points, ...) are its BDeviceExt children.
 */
public class BDevice
  extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }

  public void setStatus(BStatus v) { set(status, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDevice.class);

  public BDeviceExt[] getDeviceExts() { return getChildren(BDeviceExt.class); }

  /**
   * Check the device is reachable; a driver's device overrides this.
   */
  public void ping() { }
}

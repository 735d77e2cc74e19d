// Stand-in for the host framework's BACnet device component: only what this project calls.
package javax.baja.bacnet;

import javax.baja.bacnet.util.PropertyInfo;
import javax.baja.driver.BDevice;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import stubs.BacnetDevice;

/**
 * The station's view of a BACnet device: how its standard properties are typed, and the
 * device it reads from.
 */
public class BBacnetDevice
  extends BDevice
{
  public BacnetDevice getRemote() { return remote; }

  public void setRemote(BacnetDevice remote) { this.remote = remote; }

  /**
   * The ASN type and framework type of a standard property of an object type, from the
   * standard's definitions; null for a property this table does not describe.
   */
  public PropertyInfo getPropertyInfo(int objectType, int propertyId)
  {
    switch (propertyId)
    {
      case 75: return new PropertyInfo(12, "bacnet:BacnetObjectIdentifier", -1);
      case 4:
      case 28:
      case 46:
      case 77: return new PropertyInfo(7, "baja:String", -1);
      case 36: return new PropertyInfo(9, "bacnet:BacnetEventState", -1);
      case 79: return new PropertyInfo(9, "bacnet:BacnetObjectType", -1);
      case 81: return new PropertyInfo(1, "baja:Boolean", -1);
      case 111: return new PropertyInfo(8, "bacnet:BacnetStatusFlags", -1);
      case 117: return new PropertyInfo(9, "bacnet:BacnetEngineeringUnits", -1);
      case 74: return new PropertyInfo(2, "bacnet:BacnetUnsigned", -1);
      case 76: return new PropertyInfo(-2, "bacnet:BacnetArray", 12);
      case 110: return new PropertyInfo(-2, "bacnet:BacnetArray", 7);
      case 85:
      case 104: return presentValueInfo(objectType);
      case 87:
        PropertyInfo pv = presentValueInfo(objectType);
        return pv == null ? null : new PropertyInfo(-2, "bacnet:BacnetPriorityArray", pv.getAsnType());
      default: return null;
    }
  }

  private static PropertyInfo presentValueInfo(int objectType)
  {
    switch (objectType)
    {
      case 0:
      case 1:
      case 2: return new PropertyInfo(4, "baja:Float", -1);
      case 3:
      case 4:
      case 5: return new PropertyInfo(9, "bacnet:BacnetBinaryPv", -1);
      case 13:
      case 14:
      case 19: return new PropertyInfo(2, "bacnet:BacnetUnsigned", -1);
      default: return null;
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDevice.class);

  private BacnetDevice remote;
}

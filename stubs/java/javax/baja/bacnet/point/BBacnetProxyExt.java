// Stand-in for the host framework's BACnet proxy extension: only what this project calls.
package javax.baja.bacnet.point;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.driver.point.BProxyExt;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Links a point to one property (or one array element) of a BACnet object.
 */
public class BBacnetProxyExt
  extends BProxyExt
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }

  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }

  public static final Property propertyId = newProperty(0, BBacnetPropertyIdentifier.presentValue, null);

  public BEnum getPropertyId() { return (BEnum)get(propertyId); }

  public void setPropertyId(BEnum v) { set(propertyId, v, null); }

  /** -1 for the whole property. */
  public static final Property propertyArrayIndex = newProperty(0, -1, null);

  public int getPropertyArrayIndex() { return getInt(propertyArrayIndex); }

  public void setPropertyArrayIndex(int v) { setInt(propertyArrayIndex, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetProxyExt.class);
}

// Stand-in for the host framework BACnet driver's point discovery job: only what this project calls.
package com.tridium.bacnet.job;

import com.tridium.bacnet.asn.AsnConst;

import java.util.List;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetNull;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.util.PropertyInfo;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import stubs.BacnetDevice;

/**
 * Reads a device's object list and holds one discovery point per object (its present
 * value, else its name); discover reads an object's properties or an array's elements.
 * Values are decoded by the device's property descriptions, as text when there is none.
 */
public class BBacnetDiscoverPointsJob
  extends BJob
{
  public BBacnetDiscoverPointsJob() {}

  public BBacnetDiscoverPointsJob(BBacnetDevice device) { this.device = device; }

  public void doRun(Context cx)
    throws Exception
  {
    setJobState(BJobState.running);
    try
    {
      BacnetDevice remote = device.getRemote();
      for (String id : remote.readObjectList())
      {
        String prop = remote.readPropertyList(id).contains("presentValue") ? "presentValue" : "objectName";
        add("point?", point(id, prop, -1, remote.readProperty(id, prop)));
      }
      setJobState(BJobState.success);
    }
    catch (Exception e)
    {
      setJobState(BJobState.failed);
      throw e;
    }
  }

  public BDiscoveryPointTable discover(BDiscoveryPoint parent)
  {
    BacnetDevice remote = device.getRemote();
    BDiscoveryPointTable table = new BDiscoveryPointTable();
    String id = null;
    for (String o : remote.readObjectList())
      if (BBacnetObjectIdentifier.make(o).equals(parent.getObjectId())) id = o;
    if (!(parent.getParent() instanceof BDiscoveryPointTable))
    {
      for (String prop : remote.readPropertyList(id))
        table.add("point?", point(id, prop, -1, remote.readProperty(id, prop)));
    }
    else if (parent.hasChildren())
    {
      List<?> elements = (List<?>)remote.readProperty(id, parent.getPropertyIdentifier());
      for (int i = 1; i <= elements.size(); i++)
        table.add("point?", point(id, parent.getPropertyIdentifier(), i, elements.get(i - 1)));
    }
    return table;
  }

  private BDiscoveryPoint point(String id, String prop, int index, Object raw)
  {
    BacnetDevice remote = device.getRemote();
    BDiscoveryPoint p = new BDiscoveryPoint();
    BBacnetObjectIdentifier oid = BBacnetObjectIdentifier.make(id);
    p.setObjectName(text(remote.readProperty(id, "objectName")));
    p.setObjectId(oid);
    p.setPropertyIdentifier(prop);
    p.setIndex(index < 0 ? "" : String.valueOf(index));
    p.setDescription(text(remote.readProperty(id, "description")));
    PropertyInfo info = device.getPropertyInfo(oid.getObjectType(), p.getPropertyId());
    if (raw instanceof List)
    {
      List<?> list = (List<?>)raw;
      BValue[] elements = new BValue[list.size()];
      for (int i = 0; i < elements.length; i++) elements[i] = element(info, list.get(i));
      p.setValue(BBacnetArray.make(elements));
    }
    else if (index >= 0)
      p.setValue(element(info, raw));
    else
      p.setValue(decode(info == null ? AsnConst.ASN_UNKNOWN : info.getAsnType(), text(raw)));
    return p;
  }

  private static BValue element(PropertyInfo info, Object raw)
  {
    String s = text(raw);
    return s.isEmpty() ? BBacnetNull.DEFAULT : decode(info == null ? AsnConst.ASN_UNKNOWN : info.getElementAsnType(), s);
  }

  private static BValue decode(int asnType, String s)
  {
    switch (asnType)
    {
      case AsnConst.ASN_BOOLEAN: return BBoolean.make(s);
      case AsnConst.ASN_UNSIGNED: return BLong.make(s);
      case AsnConst.ASN_INTEGER: return BInteger.make(s);
      case AsnConst.ASN_REAL: return BFloat.make(s);
      case AsnConst.ASN_DOUBLE: return BDouble.make(s);
      case AsnConst.ASN_ENUMERATED: return BINARY_PV.isDefined(s) ? BINARY_PV.get(s) : BDynamicEnum.make(Integer.parseInt(s.trim()));
      case AsnConst.ASN_OBJECT_IDENTIFIER: return BBacnetObjectIdentifier.make(s);
      default: return BString.make(s);
    }
  }

  private static String text(Object raw) { return raw == null ? "" : raw.toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDiscoverPointsJob.class);

  private static final BEnumRange BINARY_PV = BEnumRange.make(new String[] { "inactive", "active" });

  private BBacnetDevice device;
}

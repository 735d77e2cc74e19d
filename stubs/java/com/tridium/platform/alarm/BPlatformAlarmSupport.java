// Stand-in for the host framework's platform alarm support: only what this project calls.
package com.tridium.platform.alarm;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Makes the fault and to-normal records of one alarm source from its texts and metadata.
 */
public class BPlatformAlarmSupport extends BStruct
{
  public static final Property toFaultText = newProperty(0, BFormat.make(""), null);
  public void setToFaultText(BFormat v) { set(toFaultText, v, null); }

  public static final Property toNormalText = newProperty(0, BFormat.make(""), null);
  public void setToNormalText(BFormat v) { set(toNormalText, v, null); }

  public static final Property metaData = newProperty(0, BFacets.NULL, null);
  public void setMetaData(BFacets v) { set(metaData, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPlatformAlarmSupport.class);

  public BPlatformServiceAlarmRecord makeNewFaultAlarm()
  {
    return new BPlatformServiceAlarmRecord(true, ((BFormat)get(toFaultText)).format(null), (BFacets)get(metaData));
  }

  public BPlatformServiceAlarmRecord makeToNormal()
  {
    return new BPlatformServiceAlarmRecord(false, ((BFormat)get(toNormalText)).format(null), (BFacets)get(metaData));
  }
}

/*
 * Point folder of two string points, each filled by a demuxed proxy ext bound to the in-tank
 * status message type and to one BTlsInTankStaDataTypeEnum field: the read time and the alarm
 * type. The exts are fitted on each start, replacing any set before.
 */
package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;
import com.tridium.tls.enums.BTlsInTankStaDataTypeEnum;

import javax.baja.control.BStringPoint;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350ItsDemuxedPointsFolder is the point folder for the demuxed
 * proxy points.
 *
 */
public class BTls350ItsDemuxedPointsFolder
  extends BTlsPointFolder {

  //region Property "readTime"

  /**
   * Slot for the <i>readTime</i> property.
   *
   */
  public static final Property readTime = newProperty(0, new BStringPoint(), null);

  public BStringPoint getReadTime() { return (BStringPoint) get (readTime); }

  public void setReadTime(BStringPoint v) { set (readTime, v, null); }

  //endregion Property "readTime"

  //region Property "inTankAlarmType"

  /**
   * Slot for the <i>inTankAlarmType</i> property.
   *
   */
  public static final Property inTankAlarmType = newProperty(0, new BStringPoint(), null);

  public BStringPoint getInTankAlarmType() { return (BStringPoint) get (inTankAlarmType); }

  public void setInTankAlarmType(BStringPoint v) { set (inTankAlarmType, v, null); }

  //endregion Property "inTankAlarmType"

  //region Type

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTls350ItsDemuxedPointsFolder.class);

  //endregion Type

  @Override
  public void started() {
    // Both exts pick their field from the array that the in-tank status proxy ext builds from its
    // newest entry and passes to updateValueFrom.
    getReadTime().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankStaMsgType,
                                             BDynamicEnum.make(BTlsInTankStaDataTypeEnum.READ_TIME, BEnumRange.make(BTlsInTankStaDataTypeEnum.TYPE))));

    getInTankAlarmType().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350InTankStaMsgType,
                                             BDynamicEnum.make(BTlsInTankStaDataTypeEnum.IN_TANK_ALARM_TYPE, BEnumRange.make(BTlsInTankStaDataTypeEnum.TYPE))));

  }
}

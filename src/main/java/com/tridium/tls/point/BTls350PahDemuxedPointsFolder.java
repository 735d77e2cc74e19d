/*
 * Holds seven proxy points, six string and one numeric, for the fields of a Priority Alarm History
 * entry. When the folder starts, each point gets a new demuxed proxy extension. Every extension
 * carries the same priority alarm history message type and a different field selector from the
 * priority alarm history data type enum. The selector decides which field of a split entry that
 * point shows. After the extensions are attached, the numeric point's facets are adjusted so that
 * it shows whole numbers.
 */
package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;
import com.tridium.tls.enums.BTlsPriAlmHisDataTypeEnum;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * Folder holding the points demuxed from the most recent Priority Alarm History entry.
 */

public class BTls350PahDemuxedPointsFolder extends BTlsPointFolder
{
//  Niagara Property "dateTimeRetrieved"

  /*+ <baja:Property name="dateTimeRetrieved" type="baja:StringPoint" flags="" default="new StringPoint()" /> +*/
  public static final Property dateTimeRetrieved = newProperty(0, new BStringPoint(), null);
  public BStringPoint getDateTimeRetrieved() { return (BStringPoint)get(dateTimeRetrieved); }
  public void setDateTimeRetrieved(BStringPoint v) { set(dateTimeRetrieved, v, null); }

//    Niagara Property "alarmWarningCategory"

  /*+ <baja:Property name="alarmWarningCategory" type="baja:StringPoint" flags="" default="new StringPoint()" /> +*/
  public static final Property alarmWarningCategory = newProperty(0, new BStringPoint(), null);
  public BStringPoint getAlarmWarningCategory() { return (BStringPoint)get(alarmWarningCategory); }
  public void setAlarmWarningCategory(BStringPoint v) { set(alarmWarningCategory, v, null); }

//    Niagara Property "sensorCategory"

  /*+ <baja:Property name="sensorCategory" type="baja:StringPoint" flags="" default="new StringPoint()" /> +*/
  public static final Property sensorCategory = newProperty(0, new BStringPoint(), null);
  public BStringPoint getSensorCategory() { return (BStringPoint)get(sensorCategory); }
  public void setSensorCategory(BStringPoint v) { set(sensorCategory, v, null); }

//    Niagara Property "alarmType"

  /*+ <baja:Property name="alarmType" type="baja:StringPoint" flags="" default="new StringPoint()" /> +*/
  public static final Property alarmType = newProperty(0, new BStringPoint(), null);
  public BStringPoint getAlarmType() { return (BStringPoint)get(alarmType); }
  public void setAlarmType(BStringPoint v) { set(alarmType, v, null); }

//    Niagara Property "tankSensorNumber"

  /*+ <baja:Property name="tankSensorNumber" type="baja:NumericPoint" flags="" default="new NumericPoint()" /> +*/
  public static final Property tankSensorNumber = newProperty(0, new BNumericPoint(), null);
  public BNumericPoint getTankSensorNumber() { return (BNumericPoint)get(tankSensorNumber); }
  public void setTankSensorNumber(BNumericPoint v) { set(tankSensorNumber, v, null); }

//    Niagara Property "alarmState"

  /*+ <baja:Property name="alarmState" type="baja:StringPoint" flags="" default="new StringPoint()" /> +*/
  public static final Property alarmState = newProperty(0, new BStringPoint(), null);
  public BStringPoint getAlarmState() { return (BStringPoint)get(alarmState); }
  public void setAlarmState(BStringPoint v) { set(alarmState, v, null); }

//    Niagara Property "dateTimeOccurred"

  /*+ <baja:Property name="dateTimeOccurred" type="baja:StringPoint" flags="" default="new StringPoint()" /> +*/
  public static final Property dateTimeOccurred = newProperty(0, new BStringPoint(), null);
  public BStringPoint getDateTimeOccurred() { return (BStringPoint)get(dateTimeOccurred); }
  public void setDateTimeOccurred(BStringPoint v) { set(dateTimeOccurred, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350PahDemuxedPointsFolder.class);


  /**
   * Runs on each start and gives every point a newly built extension, so an extension set on one
   * of these points some other way is replaced. The seven blocks differ only in the getter and the
   * enum constant, so a new field needs its own property, its own enum constant and its own block
   * here.
   */
  public void started()
  {
     // BDynamicEnum pairs this field's ordinal with the full range of the data type enum; the
     // demuxed extension uses that ordinal to choose which field of the entry this point displays.
     getDateTimeRetrieved().setProxyExt(
         new BTls350DemuxedProxyExt(
             BTls350DataTypeEnum.Tls350PriAlmHisMsgType,
             BDynamicEnum.make(BTlsPriAlmHisDataTypeEnum.DATE_TIME_RETRIEVED, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));

     getAlarmWarningCategory().setProxyExt(
         new BTls350DemuxedProxyExt(
             BTls350DataTypeEnum.Tls350PriAlmHisMsgType,
             BDynamicEnum.make(BTlsPriAlmHisDataTypeEnum.ALARM_WARNING_CATEGORY, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));

     getSensorCategory().setProxyExt(
         new BTls350DemuxedProxyExt(
             BTls350DataTypeEnum.Tls350PriAlmHisMsgType,
             BDynamicEnum.make(BTlsPriAlmHisDataTypeEnum.SENSOR_CATEGORY, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));

     getAlarmType().setProxyExt(
         new BTls350DemuxedProxyExt(
             BTls350DataTypeEnum.Tls350PriAlmHisMsgType,
             BDynamicEnum.make(BTlsPriAlmHisDataTypeEnum.ALARM_TYPE, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));

     // This is the only numeric point in the folder, so it is the only one that needs the facet
     // change at the end of this method.
     getTankSensorNumber().setProxyExt(
         new BTls350DemuxedProxyExt(
             BTls350DataTypeEnum.Tls350PriAlmHisMsgType,
             BDynamicEnum.make(BTlsPriAlmHisDataTypeEnum.TANK_SENSOR_NUMBER, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));

     getAlarmState().setProxyExt(
         new BTls350DemuxedProxyExt(
             BTls350DataTypeEnum.Tls350PriAlmHisMsgType,
             BDynamicEnum.make(BTlsPriAlmHisDataTypeEnum.ALARM_STATE, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));

     getDateTimeOccurred().setProxyExt(
         new BTls350DemuxedProxyExt(
             BTls350DataTypeEnum.Tls350PriAlmHisMsgType,
             BDynamicEnum.make(BTlsPriAlmHisDataTypeEnum.DATE_TIME_OCCURRED, BEnumRange.make(BTlsPriAlmHisDataTypeEnum.TYPE))));

    // If the point still has the default numeric facets, compareNumericFacets turns them into NULL
    // and the result holds only precision 0. If the user has set other facets, they are merged
    // with precision 0 instead of being thrown away.
    getTankSensorNumber().setFacets(BFacets.make(PRECISION_0, compareNumericFacets(getTankSensorNumber().getFacets())));
  }

}

/*
 * Defines a frozen Niagara enum of seven kinds with ordinals 0 to 6, from dateTimeRetrieved to
 * dateTimeOccurred. The instance fields wrap the int constants of the same meaning, the private
 * constructor keeps them as the only instances, and the make methods turn an ordinal or a tag back
 * into one of them.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsPriAlmHisDataTypeEnum extends BFrozenEnum
{

  public static final int DATE_TIME_RETRIEVED = 0;

  public static final int ALARM_WARNING_CATEGORY = 1;

  public static final int SENSOR_CATEGORY = 2;

  public static final int ALARM_TYPE = 3;

  public static final int TANK_SENSOR_NUMBER = 4;

  public static final int ALARM_STATE = 5;

  public static final int DATE_TIME_OCCURRED = 6;

  /**
   * Each instance is built from its own int constant, so the ordinal it holds equals that
   * constant; alarmState, for example, holds 5.
   */
  public static final BTlsPriAlmHisDataTypeEnum dateTimeRetrieved = new BTlsPriAlmHisDataTypeEnum(DATE_TIME_RETRIEVED);

  public static final BTlsPriAlmHisDataTypeEnum alarmWarningCategory = new BTlsPriAlmHisDataTypeEnum(ALARM_WARNING_CATEGORY);

  public static final BTlsPriAlmHisDataTypeEnum sensorCategory = new BTlsPriAlmHisDataTypeEnum(SENSOR_CATEGORY);

  public static final BTlsPriAlmHisDataTypeEnum alarmType = new BTlsPriAlmHisDataTypeEnum(ALARM_TYPE);

  public static final BTlsPriAlmHisDataTypeEnum tankSensorNumber = new BTlsPriAlmHisDataTypeEnum(TANK_SENSOR_NUMBER);

  public static final BTlsPriAlmHisDataTypeEnum alarmState = new BTlsPriAlmHisDataTypeEnum(ALARM_STATE);

  public static final BTlsPriAlmHisDataTypeEnum dateTimeOccurred = new BTlsPriAlmHisDataTypeEnum(DATE_TIME_OCCURRED);

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTlsPriAlmHisDataTypeEnum.class);

  public static BTlsPriAlmHisDataTypeEnum make(int ordinal)
  {
    // dateTimeRetrieved, at ordinal 0, is just the handle used to reach the range shared by all
    // seven constants; make(3) returns alarmType and make(6) returns dateTimeOccurred.
    return (BTlsPriAlmHisDataTypeEnum) BTlsPriAlmHisDataTypeEnum.dateTimeRetrieved.getRange().get(ordinal, false);
  }

  public static BTlsPriAlmHisDataTypeEnum make(String tag)
  {
    return (BTlsPriAlmHisDataTypeEnum) BTlsPriAlmHisDataTypeEnum.dateTimeRetrieved.getRange().get(tag);
  }

  private BTlsPriAlmHisDataTypeEnum( int ordinal)
  {
    super(ordinal);
  }
}

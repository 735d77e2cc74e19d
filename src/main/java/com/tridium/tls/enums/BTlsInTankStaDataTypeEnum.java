/*
 * Defines a frozen Niagara enum of three kinds with ordinals 0 to 2, whose only instances are
 * tank, readTime and inTankAlarmType because the constructor is private. make turns an ordinal or
 * a tag back into the shared instance.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsInTankStaDataTypeEnum extends BFrozenEnum
{

  public static final int TANK = 0;

  public static final int READ_TIME = 1;

  public static final int IN_TANK_ALARM_TYPE = 2;

  public static final BTlsInTankStaDataTypeEnum tank = new BTlsInTankStaDataTypeEnum(TANK);

  public static final BTlsInTankStaDataTypeEnum readTime = new BTlsInTankStaDataTypeEnum(READ_TIME);

  public static final BTlsInTankStaDataTypeEnum inTankAlarmType = new BTlsInTankStaDataTypeEnum(IN_TANK_ALARM_TYPE);

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTlsInTankStaDataTypeEnum.class);

  public static BTlsInTankStaDataTypeEnum make(int ordinal)
  {
    // The range is reached through tank, but it covers all three constants: make(2) returns
    // inTankAlarmType and make(0) returns tank.
    return (BTlsInTankStaDataTypeEnum) tank.getRange().get(ordinal, false);
  }

  public static BTlsInTankStaDataTypeEnum make(String tag)
  {
    return (BTlsInTankStaDataTypeEnum) tank.getRange().get(tag);
  }

  private BTlsInTankStaDataTypeEnum( int ordinal)
  {
    super(ordinal);
  }

}

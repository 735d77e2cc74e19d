/*
 * Defines a frozen Niagara enum of fifteen kinds with ordinals 0 to 14, from readTime to
 * waterLevel. Each int constant sets the ordinal of the instance of matching name, and the private
 * constructor keeps these fifteen as the only instances. The make methods look up an ordinal or a
 * tag in the enum range and cast the result to this class.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsInvRptDataTypeEnum extends BFrozenEnum
{
  /**
   * Ordinals here begin at 0 with READ_TIME, unlike the in-tank inventory enum where TANK holds 0,
   * so the same name can carry a different number in each enum; for example FUEL_LEVEL is 10 here
   * but 9 there.
   */
  public static final int READ_TIME = 0;

  public static final int MESSAGE_TANK = 1;

  public static final int LEAK_TEST = 2;

  public static final int POWER_RESET = 3;

  public static final int EXTERNAL_INPUT = 4;

  public static final int PRODUCT = 5;

  public static final int ACTIVE = 6;

  public static final int CONFIGURED = 7;

  public static final int UNUSED = 8;

  public static final int DELIVERY_IN_PROCESS = 9;

  public static final int FUEL_LEVEL = 10;

  public static final int VOLUME = 11;

  public static final int TEMPERATURE = 12;

  public static final int ULLAGE = 13;

  public static final int WATER_LEVEL = 14;

  public static final BTlsInvRptDataTypeEnum readTime = new BTlsInvRptDataTypeEnum(READ_TIME);

  public static final BTlsInvRptDataTypeEnum messageTank = new BTlsInvRptDataTypeEnum(MESSAGE_TANK);

  public static final BTlsInvRptDataTypeEnum leakTest = new BTlsInvRptDataTypeEnum(LEAK_TEST);

  public static final BTlsInvRptDataTypeEnum powerReset = new BTlsInvRptDataTypeEnum(POWER_RESET);

  public static final BTlsInvRptDataTypeEnum externalInput = new BTlsInvRptDataTypeEnum(EXTERNAL_INPUT);

  public static final BTlsInvRptDataTypeEnum product = new BTlsInvRptDataTypeEnum(PRODUCT);

  public static final BTlsInvRptDataTypeEnum active = new BTlsInvRptDataTypeEnum(ACTIVE);

  public static final BTlsInvRptDataTypeEnum configured = new BTlsInvRptDataTypeEnum(CONFIGURED);

  public static final BTlsInvRptDataTypeEnum unused = new BTlsInvRptDataTypeEnum(UNUSED);

  public static final BTlsInvRptDataTypeEnum deliveryInProcess = new BTlsInvRptDataTypeEnum(DELIVERY_IN_PROCESS);

  public static final BTlsInvRptDataTypeEnum fuelLevel = new BTlsInvRptDataTypeEnum(FUEL_LEVEL);

  public static final BTlsInvRptDataTypeEnum volume = new BTlsInvRptDataTypeEnum(VOLUME);

  public static final BTlsInvRptDataTypeEnum temperature = new BTlsInvRptDataTypeEnum(TEMPERATURE);

  public static final BTlsInvRptDataTypeEnum ullage = new BTlsInvRptDataTypeEnum(ULLAGE);

  public static final BTlsInvRptDataTypeEnum waterLevel = new BTlsInvRptDataTypeEnum(WATER_LEVEL);


  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTlsInvRptDataTypeEnum.class);

  public static BTlsInvRptDataTypeEnum make(int ordinal)
  {
    // readTime, the ordinal-0 instance, is used only to reach the shared range; make(11) yields
    // volume and make(14) yields waterLevel.
    return (BTlsInvRptDataTypeEnum) BTlsInvRptDataTypeEnum.readTime.getRange().get(ordinal, false);
  }

  public static BTlsInvRptDataTypeEnum make(String tag)
  {
    return (BTlsInvRptDataTypeEnum) BTlsInvRptDataTypeEnum.readTime.getRange().get(tag);
  }

  private BTlsInvRptDataTypeEnum( int ordinal)
  {
    super(ordinal);
  }

}

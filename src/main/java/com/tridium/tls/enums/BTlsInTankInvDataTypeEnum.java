/*
 * Defines a frozen Niagara enum of thirteen data field kinds with ordinals 0 to 12, from tank to
 * waterVolume. Each int constant sets the ordinal of the instance that shares its meaning, and the
 * private constructor keeps these thirteen as the only instances. The two make methods map an
 * ordinal or a tag back to one of those shared instances through the enum range.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsInTankInvDataTypeEnum extends BFrozenEnum
{

  public static final int TANK = 0;

  public static final int READ_TIME = 1;

  public static final int PRODUCT_CODE = 2;

  public static final int DEL_IN_PROGRESS = 3;

  public static final int LEAK_TEST_IN_PROG = 4;

  public static final int INVL_FUEL_HGT_ALM = 5;

  public static final int VOLUME = 6;

  public static final int TC_VOLUME = 7;

  public static final int ULLAGE = 8;

  public static final int FUEL_LEVEL = 9;

  public static final int WATER_LEVEL = 10;

  public static final int TEMPERATURE = 11;

  public static final int WATER_VOLUME = 12;

  /**
   * Each instance field below pairs with the int constant of the same meaning, so the ints and the
   * instances must stay in step when a value is added or renumbered.
   */
  public static final BTlsInTankInvDataTypeEnum tank = new BTlsInTankInvDataTypeEnum(TANK);

  public static final BTlsInTankInvDataTypeEnum readTime = new BTlsInTankInvDataTypeEnum(READ_TIME);

  public static final BTlsInTankInvDataTypeEnum productCode = new BTlsInTankInvDataTypeEnum(PRODUCT_CODE);

  public static final BTlsInTankInvDataTypeEnum delInProgress = new BTlsInTankInvDataTypeEnum(DEL_IN_PROGRESS);

  public static final BTlsInTankInvDataTypeEnum leakTestInProg = new BTlsInTankInvDataTypeEnum(LEAK_TEST_IN_PROG);

  public static final BTlsInTankInvDataTypeEnum invlFuelHgtAlm = new BTlsInTankInvDataTypeEnum(INVL_FUEL_HGT_ALM);

  public static final BTlsInTankInvDataTypeEnum volume = new BTlsInTankInvDataTypeEnum(VOLUME);

  public static final BTlsInTankInvDataTypeEnum tcVolume = new BTlsInTankInvDataTypeEnum(TC_VOLUME);

  public static final BTlsInTankInvDataTypeEnum ullage = new BTlsInTankInvDataTypeEnum(ULLAGE);

  public static final BTlsInTankInvDataTypeEnum fuelLevel = new BTlsInTankInvDataTypeEnum(FUEL_LEVEL);

  public static final BTlsInTankInvDataTypeEnum waterLevel = new BTlsInTankInvDataTypeEnum(WATER_LEVEL);

  public static final BTlsInTankInvDataTypeEnum temperature = new BTlsInTankInvDataTypeEnum(TEMPERATURE);

  public static final BTlsInTankInvDataTypeEnum waterVolume = new BTlsInTankInvDataTypeEnum(WATER_VOLUME);

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTlsInTankInvDataTypeEnum.class);

  public static BTlsInTankInvDataTypeEnum make(int ordinal)
  {
    // tank serves only as a handle to reach the range shared by every constant; for example
    // make(6) returns the volume instance and make(12) returns waterVolume.
    return (BTlsInTankInvDataTypeEnum) tank.getRange().get(ordinal, false);
  }

  public static BTlsInTankInvDataTypeEnum make(String tag)
  {
    return (BTlsInTankInvDataTypeEnum) tank.getRange().get(tag);
  }

  private BTlsInTankInvDataTypeEnum( int ordinal)
  {
    super(ordinal);
  }

}

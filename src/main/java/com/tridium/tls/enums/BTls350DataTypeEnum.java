/*
 * Defines a frozen enum of seven ordinals, from 0 for NONE through 6, with one constant for each
 * kind of console message a demuxed point can read. Constants are looked up through the range of
 * None, either by ordinal or by tag.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The console message a demuxed point takes its value from.
 */
public final class BTls350DataTypeEnum extends BFrozenEnum
{
  /**
   * Each int here is passed to exactly one constructor below, and make(int) looks constants up by
   * these numbers.
   */
  public static final int NONE = 0;
  public static final int TLS350_IN_TANK_INV_MSG_TYPE = 1;
  public static final int TLS350_IN_TANK_STA_MSG_TYPE = 2;
  public static final int TLS350_PRI_ALM_HIS_MSG_TYPE = 3;
  public static final int TLS350_BIR_ADJ_DEL_MSG_TYPE = 4;
  public static final int TLS350_DEL_VAR_MSG_TYPE = 5;
  public static final int TLS350_FUEL_MGMT_MSG_TYPE = 6;

  public static final BTls350DataTypeEnum None = new BTls350DataTypeEnum(NONE);
  public static final BTls350DataTypeEnum Tls350InTankInvMsgType = new BTls350DataTypeEnum(TLS350_IN_TANK_INV_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350InTankStaMsgType = new BTls350DataTypeEnum(TLS350_IN_TANK_STA_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350PriAlmHisMsgType = new BTls350DataTypeEnum(TLS350_PRI_ALM_HIS_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350BirAdjDelMsgType = new BTls350DataTypeEnum(TLS350_BIR_ADJ_DEL_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350DelVarMsgType = new BTls350DataTypeEnum(TLS350_DEL_VAR_MSG_TYPE);
  public static final BTls350DataTypeEnum Tls350FuelMgmtMsgType = new BTls350DataTypeEnum(TLS350_FUEL_MGMT_MSG_TYPE);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350DataTypeEnum.class);

  /**
   * Looks up the ordinal in the range that all the constants share, so make(3) returns
   * Tls350PriAlmHisMsgType.
   */
  public static BTls350DataTypeEnum make(int ordinal)
  {
    return (BTls350DataTypeEnum)None.getRange().get(ordinal, false);
  }

  /**
   * Looks up the tag in the same range.
   */
  public static BTls350DataTypeEnum make(String tag)
  {
    return (BTls350DataTypeEnum)None.getRange().get(tag);
  }

  /**
   * The constructor is private, so only the seven constants above exist.
   */
  private BTls350DataTypeEnum(int ordinal) { super(ordinal); }
}

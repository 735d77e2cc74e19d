/*
 * Maps the medium byte of a long header to a named value, the ordinal being the medium code
 * itself. Codes 0 to 15 and 21 to 25 are defined, leaving 16 to 20 and anything above 25 without a
 * value of their own. make folds those into other, so a caller always gets an instance. The
 * decoder passes the raw header byte to make and separately writes that byte into the secondary
 * address, so an unlisted medium still shows there.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The medium (device type) byte of the Mbus header; the ordinal is the medium code.
 */
public final class BMbusDeviceTypeId extends BFrozenEnum
{
  public static final int OTHER = 0;
  public static final int OIL = 1;
  public static final int ELECTRICITY = 2;
  public static final int GAS = 3;
  public static final int HEAT_OUTLET = 4;
  public static final int STEAM = 5;
  public static final int WARM_WATER = 6;
  public static final int WATER = 7;
  public static final int HEAT_COST_ALLOCATOR = 8;
  public static final int COMPRESSED_AIR = 9;
  public static final int COOLING_OUTLET = 10;
  public static final int COOLING_INLET = 11;
  public static final int HEAT_INLET = 12;
  public static final int HEAT_COOLING = 13;
  public static final int BUS_COMPONENT = 14;
  /**
   * Code 15 is a defined value in its own right, distinct from the fallback other.
   */
  public static final int UNKNOWN_MEDIUM = 15;
  /**
   * Ordinals jump here from 15 to 21; codes 16 to 20 reach other through make.
   */
  public static final int HOT_WATER = 21;
  public static final int COLD_WATER = 22;
  public static final int DUAL_REGISTER_WATER = 23;
  public static final int PRESSURE = 24;
  public static final int AD_CONVERTER = 25;

  public static final BMbusDeviceTypeId other = new BMbusDeviceTypeId(OTHER);
  public static final BMbusDeviceTypeId oil = new BMbusDeviceTypeId(OIL);
  public static final BMbusDeviceTypeId electricity = new BMbusDeviceTypeId(ELECTRICITY);
  public static final BMbusDeviceTypeId gas = new BMbusDeviceTypeId(GAS);
  public static final BMbusDeviceTypeId heatOutlet = new BMbusDeviceTypeId(HEAT_OUTLET);
  public static final BMbusDeviceTypeId steam = new BMbusDeviceTypeId(STEAM);
  public static final BMbusDeviceTypeId warmWater = new BMbusDeviceTypeId(WARM_WATER);
  public static final BMbusDeviceTypeId water = new BMbusDeviceTypeId(WATER);
  public static final BMbusDeviceTypeId heatCostAllocator = new BMbusDeviceTypeId(HEAT_COST_ALLOCATOR);
  public static final BMbusDeviceTypeId compressedAir = new BMbusDeviceTypeId(COMPRESSED_AIR);
  public static final BMbusDeviceTypeId coolingOutlet = new BMbusDeviceTypeId(COOLING_OUTLET);
  public static final BMbusDeviceTypeId coolingInlet = new BMbusDeviceTypeId(COOLING_INLET);
  public static final BMbusDeviceTypeId heatInlet = new BMbusDeviceTypeId(HEAT_INLET);
  public static final BMbusDeviceTypeId heatCooling = new BMbusDeviceTypeId(HEAT_COOLING);
  public static final BMbusDeviceTypeId busComponent = new BMbusDeviceTypeId(BUS_COMPONENT);
  public static final BMbusDeviceTypeId unknownMedium = new BMbusDeviceTypeId(UNKNOWN_MEDIUM);
  public static final BMbusDeviceTypeId hotWater = new BMbusDeviceTypeId(HOT_WATER);
  public static final BMbusDeviceTypeId coldWater = new BMbusDeviceTypeId(COLD_WATER);
  public static final BMbusDeviceTypeId dualRegisterWater = new BMbusDeviceTypeId(DUAL_REGISTER_WATER);
  public static final BMbusDeviceTypeId pressure = new BMbusDeviceTypeId(PRESSURE);
  public static final BMbusDeviceTypeId adConverter = new BMbusDeviceTypeId(AD_CONVERTER);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusDeviceTypeId.class);

  /**
   * Example: make(7) returns water, while make(18) and make(255) return other.
   */
  public static BMbusDeviceTypeId make(int ordinal)
  {
    // Medium codes without a value of their own are other.
    if (!other.getRange().isOrdinal(ordinal)) return other;
    // Reached only with a defined ordinal, so the lookup yields one of the instances above.
    return (BMbusDeviceTypeId)other.getRange().get(ordinal, false);
  }

  /**
   * Private, so make and the constants are the only source of instances.
   */
  private BMbusDeviceTypeId(int ordinal) { super(ordinal); }

}

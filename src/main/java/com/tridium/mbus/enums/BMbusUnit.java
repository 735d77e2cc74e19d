/*
 * Names the unit a decoded record's value is expressed in. The decoder scales raw values by the
 * VIF's exponent into the base unit given here, so the unit carries no prefix. For example,
 * primary VIF 0x06, energy with exponent 3, turns a raw 1234 into 1234000 watt hours rather than
 * 1234 kilowatt hours.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The unit of a decoded Mbus value, after scaling by the VIF's exponent.
 */
public final class BMbusUnit extends BFrozenEnum
{
  /**
   * For records with no physical unit, such as dates, identifiers, counters and anything decoded
   * as other.
   */
  public static final int NONE = 0;
  public static final int WATT_HOURS = 1;
  public static final int JOULES = 2;
  public static final int CUBIC_METERS = 3;
  public static final int KILOGRAMS = 4;
  /**
   * SECONDS to DAYS come from the last two bits of a duration code; the decoder maps those by
   * name, not by ordinal.
   */
  public static final int SECONDS = 5;
  public static final int MINUTES = 6;
  public static final int HOURS = 7;
  public static final int DAYS = 8;
  /**
   * Months and years occur only as storage interval units, from FD codes 0x28 and 0x29.
   */
  public static final int MONTHS = 9;
  public static final int YEARS = 10;
  public static final int WATTS = 11;
  public static final int JOULES_PER_HOUR = 12;
  public static final int CUBIC_METERS_PER_HOUR = 13;
  public static final int CUBIC_METERS_PER_MINUTE = 14;
  public static final int CUBIC_METERS_PER_SECOND = 15;
  public static final int KILOGRAMS_PER_HOUR = 16;
  public static final int DEGREES_CELSIUS = 17;
  /**
   * Used only for temperature difference; the other temperatures are in degrees Celsius.
   */
  public static final int KELVIN = 18;
  public static final int BAR = 19;
  public static final int VOLTS = 20;
  public static final int AMPERES = 21;

  public static final BMbusUnit none = new BMbusUnit(NONE);
  public static final BMbusUnit wattHours = new BMbusUnit(WATT_HOURS);
  public static final BMbusUnit joules = new BMbusUnit(JOULES);
  public static final BMbusUnit cubicMeters = new BMbusUnit(CUBIC_METERS);
  public static final BMbusUnit kilograms = new BMbusUnit(KILOGRAMS);
  public static final BMbusUnit seconds = new BMbusUnit(SECONDS);
  public static final BMbusUnit minutes = new BMbusUnit(MINUTES);
  public static final BMbusUnit hours = new BMbusUnit(HOURS);
  public static final BMbusUnit days = new BMbusUnit(DAYS);
  public static final BMbusUnit months = new BMbusUnit(MONTHS);
  public static final BMbusUnit years = new BMbusUnit(YEARS);
  public static final BMbusUnit watts = new BMbusUnit(WATTS);
  public static final BMbusUnit joulesPerHour = new BMbusUnit(JOULES_PER_HOUR);
  public static final BMbusUnit cubicMetersPerHour = new BMbusUnit(CUBIC_METERS_PER_HOUR);
  public static final BMbusUnit cubicMetersPerMinute = new BMbusUnit(CUBIC_METERS_PER_MINUTE);
  public static final BMbusUnit cubicMetersPerSecond = new BMbusUnit(CUBIC_METERS_PER_SECOND);
  public static final BMbusUnit kilogramsPerHour = new BMbusUnit(KILOGRAMS_PER_HOUR);
  public static final BMbusUnit degreesCelsius = new BMbusUnit(DEGREES_CELSIUS);
  public static final BMbusUnit kelvin = new BMbusUnit(KELVIN);
  public static final BMbusUnit bar = new BMbusUnit(BAR);
  public static final BMbusUnit volts = new BMbusUnit(VOLTS);
  public static final BMbusUnit amperes = new BMbusUnit(AMPERES);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusUnit.class);

  /**
   * Private, so these instances are the only ones, which lets code compare units with ==, as the
   * storage date stepping does.
   */
  private BMbusUnit(int ordinal) { super(ordinal); }

}

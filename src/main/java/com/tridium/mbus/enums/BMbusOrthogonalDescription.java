/*
 * Names the extra meaning a VIF extension gives a record's value, such as a rate per time unit, a
 * limit or an accumulation direction. The decoder resets it to none for each record and keeps only
 * the first descriptive VIFE, while factor and offset VIFEs leave it untouched. make turns an
 * ordinal into its instance.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * What a data record's VIFE adds to the VIF's meaning.
 */
public final class BMbusOrthogonalDescription extends BFrozenEnum
{
  /**
   * What a record keeps when it has no descriptive VIFE.
   */
  public static final int NONE = 0;
  public static final int START_DATE = 1;
  /**
   * PER_SECOND to PER_YEAR must stay consecutive and in this order: the decoder computes them as
   * PER_SECOND + (VIFE - 0x20), so VIFE 0x23 gives 2 + 3 = 5, perDay.
   */
  public static final int PER_SECOND = 2;
  public static final int PER_MINUTE = 3;
  public static final int PER_HOUR = 4;
  public static final int PER_DAY = 5;
  public static final int PER_WEEK = 6;
  public static final int PER_MONTH = 7;
  public static final int PER_YEAR = 8;
  public static final int UNCORRECTED_UNIT = 9;
  public static final int ACCUMULATION_POSITIVE = 10;
  public static final int ACCUMULATION_NEGATIVE = 11;
  public static final int LOWER_LIMIT = 12;
  public static final int UPPER_LIMIT = 13;
  public static final int FUTURE_VALUE = 14;
  /**
   * Any VIFE code the decoder does not list that is not a factor or offset correction.
   */
  public static final int OTHER = 15;

  public static final BMbusOrthogonalDescription none = new BMbusOrthogonalDescription(NONE);
  public static final BMbusOrthogonalDescription startDate = new BMbusOrthogonalDescription(START_DATE);
  public static final BMbusOrthogonalDescription perSecond = new BMbusOrthogonalDescription(PER_SECOND);
  public static final BMbusOrthogonalDescription perMinute = new BMbusOrthogonalDescription(PER_MINUTE);
  public static final BMbusOrthogonalDescription perHour = new BMbusOrthogonalDescription(PER_HOUR);
  public static final BMbusOrthogonalDescription perDay = new BMbusOrthogonalDescription(PER_DAY);
  public static final BMbusOrthogonalDescription perWeek = new BMbusOrthogonalDescription(PER_WEEK);
  public static final BMbusOrthogonalDescription perMonth = new BMbusOrthogonalDescription(PER_MONTH);
  public static final BMbusOrthogonalDescription perYear = new BMbusOrthogonalDescription(PER_YEAR);
  public static final BMbusOrthogonalDescription uncorrectedUnit = new BMbusOrthogonalDescription(UNCORRECTED_UNIT);
  public static final BMbusOrthogonalDescription accumulationPositive = new BMbusOrthogonalDescription(ACCUMULATION_POSITIVE);
  public static final BMbusOrthogonalDescription accumulationNegative = new BMbusOrthogonalDescription(ACCUMULATION_NEGATIVE);
  public static final BMbusOrthogonalDescription lowerLimit = new BMbusOrthogonalDescription(LOWER_LIMIT);
  public static final BMbusOrthogonalDescription upperLimit = new BMbusOrthogonalDescription(UPPER_LIMIT);
  public static final BMbusOrthogonalDescription futureValue = new BMbusOrthogonalDescription(FUTURE_VALUE);
  public static final BMbusOrthogonalDescription other = new BMbusOrthogonalDescription(OTHER);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusOrthogonalDescription.class);

  /**
   * Callers must pass a defined ordinal from 0 to 15; the decoder only passes 2 to 8.
   */
  public static BMbusOrthogonalDescription make(int ordinal)
  {
    return (BMbusOrthogonalDescription)none.getRange().get(ordinal, false);
  }

  /**
   * Private, so the instances above are the only ones and comparisons by identity, such as against
   * none in the decoder, hold.
   */
  private BMbusOrthogonalDescription(int ordinal) { super(ordinal); }

}

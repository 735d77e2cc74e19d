/*
 * Holds one adjusted delivery of a tank as framework properties: store and tank, start and end
 * times, volumes, fuel heights, six temperatures at each end, the amount dispensed during the
 * delivery and the average temperatures. createCommaDelimitedString flattens every property into
 * one line, and toDebugString puts the type name in front of it. getHTKey builds a key from just
 * two of the values. The two time defaults each come from one BAbsTime.make() call made when the
 * class loads, so every new entry starts with that same time until it is set.
 */
package com.tridium.tls.datatypes;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One adjusted delivery of a tank.
 */
public class BBirAdjustedDeliveryEntry
  extends BComponent
{
  public static final Property store = newProperty(0, "", null);
  public String getStore() { return getString(store); }
  public void setStore(String v) { setString(store, v, null); }

  public static final Property tank = newProperty(0, 0, null);
  public int getTank() { return getInt(tank); }
  public void setTank(int v) { setInt(tank, v, null); }

  /**
   * The default is evaluated once with the static property, not per instance.
   */
  public static final Property startDateTime = newProperty(0, BAbsTime.make(), null);
  public BAbsTime getStartDateTime() { return (BAbsTime)get(startDateTime); }
  public void setStartDateTime(BAbsTime v) { set(startDateTime, v, null); }

  /**
   * The end time is what the table sorts on and one of the two inputs to getHTKey.
   */
  public static final Property endDateTime = newProperty(0, BAbsTime.make(), null);
  public BAbsTime getEndDateTime() { return (BAbsTime)get(endDateTime); }
  public void setEndDateTime(BAbsTime v) { set(endDateTime, v, null); }

  public static final Property startVolume = newProperty(0, 0f, null);
  public float getStartVolume() { return getFloat(startVolume); }
  public void setStartVolume(float v) { setFloat(startVolume, v, null); }

  public static final Property endVolume = newProperty(0, 0f, null);
  public float getEndVolume() { return getFloat(endVolume); }
  public void setEndVolume(float v) { setFloat(endVolume, v, null); }

  /**
   * The adjusted delivery volume is the other input to getHTKey.
   */
  public static final Property adjustedDelVolume = newProperty(0, 0f, null);
  public float getAdjustedDelVolume() { return getFloat(adjustedDelVolume); }
  public void setAdjustedDelVolume(float v) { setFloat(adjustedDelVolume, v, null); }

  public static final Property adjustedTcDelVolume = newProperty(0, 0f, null);
  public float getAdjustedTcDelVolume() { return getFloat(adjustedTcDelVolume); }
  public void setAdjustedTcDelVolume(float v) { setFloat(adjustedTcDelVolume, v, null); }

  /**
   * The start height and the six start temperatures below are separate properties, written to the
   * string in this order: height, then temperatures 1 to 6.
   */
  public static final Property startFuelHeight = newProperty(0, 0f, null);
  public float getStartFuelHeight() { return getFloat(startFuelHeight); }
  public void setStartFuelHeight(float v) { setFloat(startFuelHeight, v, null); }

  public static final Property startFuelTemp1 = newProperty(0, 0f, null);
  public float getStartFuelTemp1() { return getFloat(startFuelTemp1); }
  public void setStartFuelTemp1(float v) { setFloat(startFuelTemp1, v, null); }

  public static final Property startFuelTemp2 = newProperty(0, 0f, null);
  public float getStartFuelTemp2() { return getFloat(startFuelTemp2); }
  public void setStartFuelTemp2(float v) { setFloat(startFuelTemp2, v, null); }

  public static final Property startFuelTemp3 = newProperty(0, 0f, null);
  public float getStartFuelTemp3() { return getFloat(startFuelTemp3); }
  public void setStartFuelTemp3(float v) { setFloat(startFuelTemp3, v, null); }

  public static final Property startFuelTemp4 = newProperty(0, 0f, null);
  public float getStartFuelTemp4() { return getFloat(startFuelTemp4); }
  public void setStartFuelTemp4(float v) { setFloat(startFuelTemp4, v, null); }

  public static final Property startFuelTemp5 = newProperty(0, 0f, null);
  public float getStartFuelTemp5() { return getFloat(startFuelTemp5); }
  public void setStartFuelTemp5(float v) { setFloat(startFuelTemp5, v, null); }

  public static final Property startFuelTemp6 = newProperty(0, 0f, null);
  public float getStartFuelTemp6() { return getFloat(startFuelTemp6); }
  public void setStartFuelTemp6(float v) { setFloat(startFuelTemp6, v, null); }

  /**
   * The end height and end temperatures 1 to 6 mirror the start group and follow it in the string.
   */
  public static final Property endFuelHeight = newProperty(0, 0f, null);
  public float getEndFuelHeight() { return getFloat(endFuelHeight); }
  public void setEndFuelHeight(float v) { setFloat(endFuelHeight, v, null); }

  public static final Property endFuelTemp1 = newProperty(0, 0f, null);
  public float getEndFuelTemp1() { return getFloat(endFuelTemp1); }
  public void setEndFuelTemp1(float v) { setFloat(endFuelTemp1, v, null); }

  public static final Property endFuelTemp2 = newProperty(0, 0f, null);
  public float getEndFuelTemp2() { return getFloat(endFuelTemp2); }
  public void setEndFuelTemp2(float v) { setFloat(endFuelTemp2, v, null); }

  public static final Property endFuelTemp3 = newProperty(0, 0f, null);
  public float getEndFuelTemp3() { return getFloat(endFuelTemp3); }
  public void setEndFuelTemp3(float v) { setFloat(endFuelTemp3, v, null); }

  public static final Property endFuelTemp4 = newProperty(0, 0f, null);
  public float getEndFuelTemp4() { return getFloat(endFuelTemp4); }
  public void setEndFuelTemp4(float v) { setFloat(endFuelTemp4, v, null); }

  public static final Property endFuelTemp5 = newProperty(0, 0f, null);
  public float getEndFuelTemp5() { return getFloat(endFuelTemp5); }
  public void setEndFuelTemp5(float v) { setFloat(endFuelTemp5, v, null); }

  public static final Property endFuelTemp6 = newProperty(0, 0f, null);
  public float getEndFuelTemp6() { return getFloat(endFuelTemp6); }
  public void setEndFuelTemp6(float v) { setFloat(endFuelTemp6, v, null); }

  /**
   * The amount dispensed during the delivery is kept as given; nothing here relates it to the
   * start and end volumes.
   */
  public static final Property totDispensedDurDel = newProperty(0, 0f, null);
  public float getTotDispensedDurDel() { return getFloat(totDispensedDurDel); }
  public void setTotDispensedDurDel(float v) { setFloat(totDispensedDurDel, v, null); }

  /**
   * The averages are stored values; no code here derives them from the six readings.
   */
  public static final Property startFuelTempAvg = newProperty(0, 0f, null);
  public float getStartFuelTempAvg() { return getFloat(startFuelTempAvg); }
  public void setStartFuelTempAvg(float v) { setFloat(startFuelTempAvg, v, null); }

  public static final Property endFuelTempAvg = newProperty(0, 0f, null);
  public float getEndFuelTempAvg() { return getFloat(endFuelTempAvg); }
  public void setEndFuelTempAvg(float v) { setFloat(endFuelTempAvg, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBirAdjustedDeliveryEntry.class);

  /**
   * Gives the fields in property order, store first.
   */
  public String createCommaDelimitedString()
  {
    // Produces 25 values joined by 24 commas. Floats go through Java string conversion, so 1200f
    // prints as "1200.0" and 0.5f as "0.5", and each BAbsTime prints through its own toString. An
    // entry whose store is "S1", tank is 2 and float values are all zero therefore gives "S1,2,"
    // then the two times, then 21 fields of "0.0".
    return getStore() + "," +
      getTank() + "," +
      getStartDateTime() + "," +
      getEndDateTime() + "," +
      getStartVolume() + "," +
      getEndVolume() + "," +
      getAdjustedDelVolume() + "," +
      getAdjustedTcDelVolume() + "," +
      getStartFuelHeight() + "," +
      getStartFuelTemp1() + "," +
      getStartFuelTemp2() + "," +
      getStartFuelTemp3() + "," +
      getStartFuelTemp4() + "," +
      getStartFuelTemp5() + "," +
      getStartFuelTemp6() + "," +
      getEndFuelHeight() + "," +
      getEndFuelTemp1() + "," +
      getEndFuelTemp2() + "," +
      getEndFuelTemp3() + "," +
      getEndFuelTemp4() + "," +
      getEndFuelTemp5() + "," +
      getEndFuelTemp6() + "," +
      getTotDispensedDurDel() + "," +
      getStartFuelTempAvg() + "," +
      getEndFuelTempAvg();
  }

  public String toDebugString()
  {
    // Gives the type name, one space, then the comma-delimited fields.
    return getType().getTypeName() + " " + createCommaDelimitedString();
  }

  /** The end time to the minute and the adjusted delivery volume. */
  public Long getHTKey()
  {
    // Only the end time and the adjusted volume are passed in. Store and tank are not, so entries
    // for different tanks with equal end times and adjusted volumes give the key the same inputs.
    return TlsEntryUtil.htKey(getEndDateTime(), getAdjustedDelVolume());
  }
}

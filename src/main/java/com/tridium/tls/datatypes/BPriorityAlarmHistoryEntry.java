/*
 * Holds one priority alarm history record as a component with eight properties: the store, the
 * time the record was fetched, five integer codes and the time it occurred. The eight-argument
 * constructor fills each property through its setter. createCommaDelimitedString joins the fields
 * in property order, and toDebugString puts the type name in front of that string.
 * getValueHashCode hashes every field except the retrieval time, so two entries that differ only
 * in when they were fetched give the same value.
 */
package com.tridium.tls.datatypes;

import java.util.Objects;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One record of the console's priority alarm history.
 */
public class BPriorityAlarmHistoryEntry
  extends BComponent
{
  /**
   * Free text that becomes the first field of the comma-delimited string; it starts empty.
   */
  public static final Property store = newProperty(0, "", null);
  public String getStore() { return getString(store); }
  public void setStore(String v) { setString(store, v, null); }

  /**
   * The default time is built once, when the class defines the property, and stays until a setter
   * replaces it.
   */
  public static final Property dateTimeRetrieved = newProperty(0, BAbsTime.make(), null);
  public BAbsTime getDateTimeRetrieved() { return (BAbsTime)get(dateTimeRetrieved); }
  public void setDateTimeRetrieved(BAbsTime v) { set(dateTimeRetrieved, v, null); }

  /**
   * This property and the four integer properties after it start at 0 and take any int, with no
   * range check.
   */
  public static final Property alarmWarningCategory = newProperty(0, 0, null);
  public int getAlarmWarningCategory() { return getInt(alarmWarningCategory); }
  public void setAlarmWarningCategory(int v) { setInt(alarmWarningCategory, v, null); }

  public static final Property sensorCategory = newProperty(0, 0, null);
  public int getSensorCategory() { return getInt(sensorCategory); }
  public void setSensorCategory(int v) { setInt(sensorCategory, v, null); }

  public static final Property alarmType = newProperty(0, 0, null);
  public int getAlarmType() { return getInt(alarmType); }
  public void setAlarmType(int v) { setInt(alarmType, v, null); }

  public static final Property tankSensorNumber = newProperty(0, 0, null);
  public int getTankSensorNumber() { return getInt(tankSensorNumber); }
  public void setTankSensorNumber(int v) { setInt(tankSensorNumber, v, null); }

  public static final Property alarmState = newProperty(0, 0, null);
  public int getAlarmState() { return getInt(alarmState); }
  public void setAlarmState(int v) { setInt(alarmState, v, null); }

  public static final Property dateTimeOccurred = newProperty(0, BAbsTime.make(), null);
  public BAbsTime getDateTimeOccurred() { return (BAbsTime)get(dateTimeOccurred); }
  public void setDateTimeOccurred(BAbsTime v) { set(dateTimeOccurred, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPriorityAlarmHistoryEntry.class);

  public BPriorityAlarmHistoryEntry() { }

  /**
   * Each argument goes through its setter in property order, and every set passes a null context.
   */
  public BPriorityAlarmHistoryEntry(String store, BAbsTime dateTimeRetrieved, int alarmWarningCategory, int sensorCategory, int alarmType, int tankSensorNumber, int alarmState, BAbsTime dateTimeOccurred)
  {
    setStore(store);
    setDateTimeRetrieved(dateTimeRetrieved);
    setAlarmWarningCategory(alarmWarningCategory);
    setSensorCategory(sensorCategory);
    setAlarmType(alarmType);
    setTankSensorNumber(tankSensorNumber);
    setAlarmState(alarmState);
    setDateTimeOccurred(dateTimeOccurred);
  }

  /**
   * Gives the fields in property order, store first.
   */
  public String createCommaDelimitedString()
  {
    // Numbers print in decimal and times in BAbsTime's own string form. For example, store S1 with
    // codes 1, 2, 3, 4 and state 1 gives S1,<retrieved>,1,2,3,4,1,<occurred>.
    return getStore() + "," +
      getDateTimeRetrieved() + "," +
      getAlarmWarningCategory() + "," +
      getSensorCategory() + "," +
      getAlarmType() + "," +
      getTankSensorNumber() + "," +
      getAlarmState() + "," +
      getDateTimeOccurred();
  }

  public String toDebugString()
  {
    return getType().getTypeName() + " " + createCommaDelimitedString();
  }

  /**
   * Identifies the record without the time it was retrieved, which changes with every poll.
   */
  public long getValueHashCode()
  {
    // Objects.hash returns an int, which is widened to long here, and the occurred time goes in as
    // epoch millis.
    return Objects.hash(getStore(), getAlarmWarningCategory(), getSensorCategory(), getAlarmType(),
      getTankSensorNumber(), getAlarmState(), getDateTimeOccurred().getMillis());
  }
}

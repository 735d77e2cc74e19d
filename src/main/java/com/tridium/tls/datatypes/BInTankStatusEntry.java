/*
 * Holds one active tank alarm: store, tank, read time and an integer alarm type. The full
 * constructor fills all four properties, createCommaDelimitedString and toDebugString render them,
 * and getValueHashCode gives a value that ignores the read time, so the same alarm seen on two
 * polls can be matched.
 */
package com.tridium.tls.datatypes;

import java.util.Objects;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One active alarm of a tank, as the in-tank status reply gave it.
 */
public class BInTankStatusEntry
  extends BComponent
{
  public static final Property store = newProperty(0, "", null);
  public String getStore() { return getString(store); }
  public void setStore(String v) { setString(store, v, null); }

  public static final Property tank = newProperty(0, 0, null);
  public int getTank() { return getInt(tank); }
  public void setTank(int v) { setInt(tank, v, null); }

  public static final Property readTime = newProperty(0, BAbsTime.make(), null);
  public BAbsTime getReadTime() { return (BAbsTime)get(readTime); }
  public void setReadTime(BAbsTime v) { set(readTime, v, null); }

  /**
   * The alarm type is kept as a bare integer code.
   */
  public static final Property inTankAlarmType = newProperty(0, 0, null);
  public int getInTankAlarmType() { return getInt(inTankAlarmType); }
  public void setInTankAlarmType(int v) { setInt(inTankAlarmType, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInTankStatusEntry.class);

  public BInTankStatusEntry() { }

  /**
   * Sets the properties in the same order as the parameters; the no-argument constructor leaves
   * the defaults in place.
   */
  public BInTankStatusEntry(String store, int tank, BAbsTime readTime, int inTankAlarmType)
  {
    setStore(store);
    setTank(tank);
    setReadTime(readTime);
    setInTankAlarmType(inTankAlarmType);
  }

  /**
   * Gives the fields in property order, store first.
   */
  public String createCommaDelimitedString()
  {
    // Produces four values, for example "S1,2," then the read time, then ",5" for alarm type 5.
    return getStore() + "," +
      getTank() + "," +
      getReadTime() + "," +
      getInTankAlarmType();
  }

  public String toDebugString()
  {
    return getType().getTypeName() + " " + createCommaDelimitedString();
  }

  /**
   * Identifies the alarm without the read time, which changes with every poll.
   */
  public long getValueHashCode()
  {
    // Objects.hash returns an int that is widened to long. A null store still hashes, and
    // different alarms can share a value.
    return Objects.hash(getStore(), getTank(), getInTankAlarmType());
  }
}

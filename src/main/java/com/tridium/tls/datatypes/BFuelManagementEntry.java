/*
 * Holds the fuel management figures of one tank at one moment: store, tank, time, product code,
 * days remaining, present inventory and ullage, and one sales figure for each weekday.
 * createCommaDelimitedString writes all fourteen values in property order, toDebugString adds the
 * type name in front, and getHTKey keys the entry on its time and present inventory alone. The
 * time default is created once, when the class loads, and is shared as the starting value of every
 * new entry.
 */
package com.tridium.tls.datatypes;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The fuel management figures of a tank at one time.
 */
public class BFuelManagementEntry
  extends BComponent
{
  public static final Property store = newProperty(0, "", null);
  public String getStore() { return getString(store); }
  public void setStore(String v) { setString(store, v, null); }

  public static final Property tank = newProperty(0, 0, null);
  public int getTank() { return getInt(tank); }
  public void setTank(int v) { setInt(tank, v, null); }

  /**
   * The current time is what the table sorts on and one input to getHTKey.
   */
  public static final Property currentDateTime = newProperty(0, BAbsTime.make(), null);
  public BAbsTime getCurrentDateTime() { return (BAbsTime)get(currentDateTime); }
  public void setCurrentDateTime(BAbsTime v) { set(currentDateTime, v, null); }

  public static final Property productCode = newProperty(0, 0, null);
  public int getProductCode() { return getInt(productCode); }
  public void setProductCode(int v) { setInt(productCode, v, null); }

  /**
   * Days remaining is a float, so fractional days are kept and print as, for example, "3.5".
   */
  public static final Property daysRemaining = newProperty(0, 0f, null);
  public float getDaysRemaining() { return getFloat(daysRemaining); }
  public void setDaysRemaining(float v) { setFloat(daysRemaining, v, null); }

  /**
   * Present inventory is the second input to getHTKey.
   */
  public static final Property presentInventory = newProperty(0, 0f, null);
  public float getPresentInventory() { return getFloat(presentInventory); }
  public void setPresentInventory(float v) { setFloat(presentInventory, v, null); }

  public static final Property presentUllage = newProperty(0, 0f, null);
  public float getPresentUllage() { return getFloat(presentUllage); }
  public void setPresentUllage(float v) { setFloat(presentUllage, v, null); }

  /**
   * The seven daily sales properties run from Sunday to Saturday, and the string keeps that order.
   */
  public static final Property sundaySales = newProperty(0, 0f, null);
  public float getSundaySales() { return getFloat(sundaySales); }
  public void setSundaySales(float v) { setFloat(sundaySales, v, null); }

  public static final Property mondaySales = newProperty(0, 0f, null);
  public float getMondaySales() { return getFloat(mondaySales); }
  public void setMondaySales(float v) { setFloat(mondaySales, v, null); }

  public static final Property tuesdaySales = newProperty(0, 0f, null);
  public float getTuesdaySales() { return getFloat(tuesdaySales); }
  public void setTuesdaySales(float v) { setFloat(tuesdaySales, v, null); }

  public static final Property wednesdaySales = newProperty(0, 0f, null);
  public float getWednesdaySales() { return getFloat(wednesdaySales); }
  public void setWednesdaySales(float v) { setFloat(wednesdaySales, v, null); }

  public static final Property thursdaySales = newProperty(0, 0f, null);
  public float getThursdaySales() { return getFloat(thursdaySales); }
  public void setThursdaySales(float v) { setFloat(thursdaySales, v, null); }

  public static final Property fridaySales = newProperty(0, 0f, null);
  public float getFridaySales() { return getFloat(fridaySales); }
  public void setFridaySales(float v) { setFloat(fridaySales, v, null); }

  public static final Property saturdaySales = newProperty(0, 0f, null);
  public float getSaturdaySales() { return getFloat(saturdaySales); }
  public void setSaturdaySales(float v) { setFloat(saturdaySales, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFuelManagementEntry.class);

  /**
   * Gives the fields in property order, store first.
   */
  public String createCommaDelimitedString()
  {
    // Produces fourteen values joined by thirteen commas; floats print in Java form, so 2500f
    // prints as "2500.0", and the seven sales values close the line, Sunday first.
    return getStore() + "," +
      getTank() + "," +
      getCurrentDateTime() + "," +
      getProductCode() + "," +
      getDaysRemaining() + "," +
      getPresentInventory() + "," +
      getPresentUllage() + "," +
      getSundaySales() + "," +
      getMondaySales() + "," +
      getTuesdaySales() + "," +
      getWednesdaySales() + "," +
      getThursdaySales() + "," +
      getFridaySales() + "," +
      getSaturdaySales();
  }

  /**
   * Gives the type name, one space, then the comma-delimited fields.
   */
  public String toDebugString()
  {
    return getType().getTypeName() + " " + createCommaDelimitedString();
  }

  /** The time to the minute and the present inventory. */
  public Long getHTKey()
  {
    // Store, tank and product code are not passed, so two tanks with the same time and present
    // inventory give the key the same inputs.
    return TlsEntryUtil.htKey(getCurrentDateTime(), getPresentInventory());
  }
}

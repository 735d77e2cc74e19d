/*
 * Holds one tank inventory reading as a Baja component: store and tank identity, the time it was
 * read, status flags, product code, and the measured fuel, volume, temperature, ullage and water
 * values. Each value is a typed property with a getter and setter, and the level, volume and
 * temperature properties carry unit facets. Two methods derive output from these properties: a
 * packed numeric key built from the read time and volume, and a single comma-separated text line.
 */
package com.tridium.tls.datatypes;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * A complex Baja property specific to VeederRoot TLS systems.
 * 
 */
public class BInventoryReportEntry
  extends BComponent
{

  public static final Property store = newProperty(0, "", null);
  public String getStore() { return getString(store); }
  public void setStore(String v) { setString(store, v, null); }

  public static final Property tank = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));
  public int getTank() { return getInt(tank); }
  public void setTank(int v) { setInt(tank, v, null); }

  /**
   * Defaults to BAbsTime.make(), so an entry that was never set carries that default time, which
   * feeds straight into getHTKey and the text line.
   */
  public static final Property readTime = newProperty(0, BAbsTime.make(), null);
  public BAbsTime getReadTime() { return (BAbsTime)get(readTime); }
  public void setReadTime(BAbsTime v) { set(readTime, v, null); }

  public static final Property leakTest = newProperty(0, false, null);
  public boolean getLeakTest() { return getBoolean(leakTest); }
  public void setLeakTest(boolean v) { setBoolean(leakTest, v, null); }

  public static final Property powerReset = newProperty(0, false, null);
  public boolean getPowerReset() { return getBoolean(powerReset); }
  public void setPowerReset(boolean v) { setBoolean(powerReset, v, null); }

  public static final Property externalInput = newProperty(0, false, null);
  public boolean getExternalInput() { return getBoolean(externalInput); }
  public void setExternalInput(boolean v) { setBoolean(externalInput, v, null); }

  public static final Property productCode = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));
  public int getProductCode() { return getInt(productCode); }
  public void setProductCode(int v) { setInt(productCode, v, null); }

  public static final Property active = newProperty(0, false, null);
  public boolean getActive() { return getBoolean(active); }
  public void setActive(boolean v) { setBoolean(active, v, null); }

  public static final Property configured = newProperty(0, false, null);
  public boolean getConfigured() { return getBoolean(configured); }
  public void setConfigured(boolean v) { setBoolean(configured, v, null); }

  public static final Property deliveryInProcess = newProperty(0, false, null);
  public boolean getDeliveryInProcess() { return getBoolean(deliveryInProcess); }
  public void setDeliveryInProcess(boolean v) { setBoolean(deliveryInProcess, v, null); }
  
  
  /**
   * The precision facet of 0 asks displays to show no decimal places; the stored float still keeps
   * its fraction.
   */
  public static final Property fuelLevel = newProperty(0, 0.0f, BFacets.make("units", BUnit.getUnit("inch"), "precision", BInteger.make(0)));
  public float getFuelLevel() { return getFloat(fuelLevel); }
  public void setFuelLevel(float v) { setFloat(fuelLevel, v, null); }

  public static final Property volume = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));
  public float getVolume() { return getFloat(volume); }
  public void setVolume(float v) { setFloat(volume, v, null); }

  public static final Property temperature = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("fahrenheit"), "precision", BInteger.make(0)));
  public float getTemperature() { return getFloat(temperature); }
  public void setTemperature(float v) { setFloat(temperature, v, null); }

  public static final Property ullage = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));
  public float getUllage() { return getFloat(ullage); }
  public void setUllage(float v) { setFloat(ullage, v, null); }

  public static final Property waterLevel = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("inch"), "precision", BInteger.make(0)));
  public float getWaterLevel() { return getFloat(waterLevel); }
  public void setWaterLevel(float v) { setFloat(waterLevel, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInventoryReportEntry.class);


  /**
   * Builds the key from the read time down to the minute, so seconds are ignored, and from the
   * volume with its fraction truncated. Two entries with the same minute and the same whole-number
   * volume therefore get equal keys.
   */
  public Long getHTKey()
  {
    int yy = getReadTime().getYear();
    int mm = getReadTime().getMonth().getMonthOfYear();
    int dd = getReadTime().getDay();
    int hh = getReadTime().getHour();
    int mi = getReadTime().getMinute();

    // Packs the fields from the highest bits down: years since 2000, then 4 bits of month, 5 of
    // day, 5 of hour and 6 of minute. For 2021-03-15 10:30 the time part is
    // ((((21<<4)+3)<<5+15)<<5+10)<<6+30 = 22248094.
    long hTKey = yy-2000;
    hTKey = hTKey << 4;
    hTKey = hTKey + mm;
    hTKey = hTKey << 5;
    hTKey = hTKey + dd;
    hTKey = hTKey << 5;
    hTKey = hTKey + hh;
    hTKey = hTKey << 6;
    hTKey = hTKey + mi;
    // Moves the time fields into the upper 32 bits so the low 32 bits hold the volume. For a
    // volume of 1234.7, the key is 22248094<<32 plus 1234.
    hTKey = hTKey << 32;
    hTKey = hTKey + new Float(getVolume()).longValue();
    return new Long(hTKey);
  }


  /**
   * Writes 15 fields in a fixed order that matches the property order: store, tank, read time, the
   * three alarm flags, product code, the three state flags, then the five measurements. Booleans
   * print as true or false, and floats print through Float.toString, so 1234.0 prints as "1234.0".
   * Nothing in the values is quoted or escaped.
   */
  public String createCommaDelimitedString()
  {
    return "" +
      getStore() + "," +
      Integer.toString(getTank()) + "," + 
      getReadTime().toString() + "," +
      new Boolean(getLeakTest()).toString() + "," + 
      new Boolean(getPowerReset()).toString() + "," + 
      new Boolean(getExternalInput()).toString() + "," + 
      Integer.toString(getProductCode()) + "," + 
      new Boolean(getActive()).toString() + "," + 
      new Boolean(getConfigured()).toString() + "," + 
      new Boolean(getDeliveryInProcess()).toString() + "," +
      Float.toString(getFuelLevel()) +"," + 
      Float.toString(getVolume()) + "," + 
      Float.toString(getTemperature()) + "," + 
      Float.toString(getUllage()) + "," + 
      Float.toString(getWaterLevel());
  }
}

/*
 * Holds one in-tank inventory reading of a tank: store, tank, read time, product code, three
 * status flags and six measured quantities. Unit and precision facets on the numeric properties
 * control how the values are shown. createCommaDelimitedString lays out every value in an order
 * that an enum's ordinals index into. Unlike the other entry types, this one defines neither
 * toDebugString nor getHTKey.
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
 * One in-tank inventory reading of a tank.
 */
public class BInTankInventoryEntry
  extends BComponent
{
  public static final Property store = newProperty(0, "", null);
  public String getStore() { return getString(store); }
  public void setStore(String v) { setString(store, v, null); }

  /**
   * A precision of 0 makes tank numbers display without decimals; the stored value is an int in
   * any case.
   */
  public static final Property tank = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));
  public int getTank() { return getInt(tank); }
  public void setTank(int v) { setInt(tank, v, null); }

  /**
   * The read time is what the table sorts on.
   */
  public static final Property readTime = newProperty(0, BAbsTime.make(), null);
  public BAbsTime getReadTime() { return (BAbsTime)get(readTime); }
  public void setReadTime(BAbsTime v) { set(readTime, v, null); }

  public static final Property productCode = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));
  public int getProductCode() { return getInt(productCode); }
  public void setProductCode(int v) { setInt(productCode, v, null); }

  /**
   * The three flags (delivery in progress, leak test in progress, invalid fuel height alarm) print
   * as "true" or "false" in the string.
   */
  public static final Property delInProgress = newProperty(0, false, null);
  public boolean getDelInProgress() { return getBoolean(delInProgress); }
  public void setDelInProgress(boolean v) { setBoolean(delInProgress, v, null); }

  public static final Property leakTestInProg = newProperty(0, false, null);
  public boolean getLeakTestInProg() { return getBoolean(leakTestInProg); }
  public void setLeakTestInProg(boolean v) { setBoolean(leakTestInProg, v, null); }

  public static final Property invlFuelHgtAlm = newProperty(0, false, null);
  public boolean getInvlFuelHgtAlm() { return getBoolean(invlFuelHgtAlm); }
  public void setInvlFuelHgtAlm(boolean v) { setBoolean(invlFuelHgtAlm, v, null); }

  /**
   * The gallon unit with precision 1 only shapes how the value is shown; the stored float keeps
   * its full value. tcVolume, ullage and waterVolume use the same facets.
   */
  public static final Property volume = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(1)));
  public float getVolume() { return getFloat(volume); }
  public void setVolume(float v) { setFloat(volume, v, null); }

  public static final Property tcVolume = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(1)));
  public float getTcVolume() { return getFloat(tcVolume); }
  public void setTcVolume(float v) { setFloat(tcVolume, v, null); }

  public static final Property ullage = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(1)));
  public float getUllage() { return getFloat(ullage); }
  public void setUllage(float v) { setFloat(ullage, v, null); }

  /**
   * Fuel and water levels carry the inch unit, shown to one decimal place.
   */
  public static final Property fuelLevel = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("inch"), "precision", BInteger.make(1)));
  public float getFuelLevel() { return getFloat(fuelLevel); }
  public void setFuelLevel(float v) { setFloat(fuelLevel, v, null); }

  public static final Property waterLevel = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("inch"), "precision", BInteger.make(1)));
  public float getWaterLevel() { return getFloat(waterLevel); }
  public void setWaterLevel(float v) { setFloat(waterLevel, v, null); }

  /**
   * The temperature carries the fahrenheit unit, shown to one decimal place.
   */
  public static final Property temperature = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("fahrenheit"), "precision", BInteger.make(1)));
  public float getTemperature() { return getFloat(temperature); }
  public void setTemperature(float v) { setFloat(temperature, v, null); }

  public static final Property waterVolume = newProperty(0, 0f, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(1)));
  public float getWaterVolume() { return getFloat(waterVolume); }
  public void setWaterVolume(float v) { setFloat(waterVolume, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInTankInventoryEntry.class);

  /**
   * Gives the fields in property order, store first; field n+1 is the one that
   * BTlsInTankInvDataTypeEnum ordinal n names.
   */
  public String createCommaDelimitedString()
  {
    // Produces fourteen values joined by thirteen commas, with booleans as "true" or "false" and
    // floats in Java form. A reading with a delivery in progress and a volume of 812.5f, for
    // example, has "true" as its fifth field and "812.5" as its eighth.
    return getStore() + "," +
      getTank() + "," +
      getReadTime() + "," +
      getProductCode() + "," +
      getDelInProgress() + "," +
      getLeakTestInProg() + "," +
      getInvlFuelHgtAlm() + "," +
      getVolume() + "," +
      getTcVolume() + "," +
      getUllage() + "," +
      getFuelLevel() + "," +
      getWaterLevel() + "," +
      getTemperature() + "," +
      getWaterVolume();
  }
}

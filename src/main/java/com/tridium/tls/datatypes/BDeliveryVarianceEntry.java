/*
 * Holds one delivery of a tank: store, tank, product, probe, delivery time, and the ticket volume,
 * gauged volume and variance. createCommaDelimitedString joins all eight values in property order,
 * toDebugString prefixes the type name, and getHTKey uses only the delivery time and the ticket
 * volume.
 */
package com.tridium.tls.datatypes;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One delivery of a tank with its ticket and gauged volumes.
 */
public class BDeliveryVarianceEntry
  extends BComponent
{
  public static final Property store = newProperty(0, "", null);
  public String getStore() { return getString(store); }
  public void setStore(String v) { setString(store, v, null); }

  public static final Property tank = newProperty(0, 0, null);
  public int getTank() { return getInt(tank); }
  public void setTank(int v) { setInt(tank, v, null); }

  /**
   * Product and probe are plain integer numbers with no units or facets.
   */
  public static final Property product = newProperty(0, 0, null);
  public int getProduct() { return getInt(product); }
  public void setProduct(int v) { setInt(product, v, null); }

  public static final Property probe = newProperty(0, 0, null);
  public int getProbe() { return getInt(probe); }
  public void setProbe(int v) { setInt(probe, v, null); }

  /**
   * The delivery time is what the table sorts on and one of the two inputs to getHTKey.
   */
  public static final Property deliveryTime = newProperty(0, BAbsTime.make(), null);
  public BAbsTime getDeliveryTime() { return (BAbsTime)get(deliveryTime); }
  public void setDeliveryTime(BAbsTime v) { set(deliveryTime, v, null); }

  public static final Property ticketVolume = newProperty(0, 0f, null);
  public float getTicketVolume() { return getFloat(ticketVolume); }
  public void setTicketVolume(float v) { setFloat(ticketVolume, v, null); }

  /**
   * The property name is spelled guagedVolume, and both the getter and the setter use that
   * spelling.
   */
  public static final Property guagedVolume = newProperty(0, 0f, null);
  public float getGuagedVolume() { return getFloat(guagedVolume); }
  public void setGuagedVolume(float v) { setFloat(guagedVolume, v, null); }

  /**
   * The variance is stored as given; nothing here computes it from the ticket and gauged volumes.
   */
  public static final Property deliveryVariance = newProperty(0, 0f, null);
  public float getDeliveryVariance() { return getFloat(deliveryVariance); }
  public void setDeliveryVariance(float v) { setFloat(deliveryVariance, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDeliveryVarianceEntry.class);

  /**
   * Gives the fields in property order, store first.
   */
  public String createCommaDelimitedString()
  {
    // Produces eight values joined by seven commas; for example, store "S1", tank 1, product 3,
    // probe 0 and ticket volume 500f give "S1,1,3,0," then the time, then "500.0," and the two
    // remaining floats.
    return getStore() + "," +
      getTank() + "," +
      getProduct() + "," +
      getProbe() + "," +
      getDeliveryTime() + "," +
      getTicketVolume() + "," +
      getGuagedVolume() + "," +
      getDeliveryVariance();
  }

  public String toDebugString()
  {
    return getType().getTypeName() + " " + createCommaDelimitedString();
  }

  /** The delivery time to the minute and the ticket volume. */
  public Long getHTKey()
  {
    // Store, tank and the gauged volume are not passed, so only the delivery time and the ticket
    // volume shape the key.
    return TlsEntryUtil.htKey(getDeliveryTime(), getTicketVolume());
  }
}

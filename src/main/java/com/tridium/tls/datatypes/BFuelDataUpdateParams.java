/*
 * A struct that carries a station name together with a component whose children are the newly read
 * entries, so that one value can hand both to the central manager.
 */
package com.tridium.tls.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A fuel data update for the central manager: the station and the newly read entries.
 */
public class BFuelDataUpdateParams
  extends BStruct
{
  public static final Property stationName = newProperty(0, "", null);
  public String getStationName() { return getString(stationName); }
  public void setStationName(String v) { setString(stationName, v, null); }

  /**
   * The default is one BComponent, created with the static property when the class loads.
   * setUpdateList replaces it instead of adding to it.
   */
  public static final Property updateList = newProperty(0, new BComponent(), null);
  public BComponent getUpdateList() { return (BComponent)get(updateList); }
  public void setUpdateList(BComponent v) { set(updateList, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFuelDataUpdateParams.class);
}

/*
 * Gives one fuel tank device a tank number and six point extensions: its plain points plus one
 * extension each for the demuxed sources named iti, its, dv, fm and bad. Each extension has a
 * typed getter that casts the stored value, so putting another class in a slot breaks its getter.
 */
package com.tridium.tls.devices;

import com.tridium.tls.BTlsDevice;
import com.tridium.tls.point.BTls350FuelTankPointDeviceExt;
import com.tridium.tls.point.BTls350BadDemuxedPointDeviceExt;
import com.tridium.tls.point.BTls350DvDemuxedPointDeviceExt;
import com.tridium.tls.point.BTls350FmDemuxedPointDeviceExt;
import com.tridium.tls.point.BTls350ItiDemuxedPointDeviceExt;
import com.tridium.tls.point.BTls350ItsDemuxedPointDeviceExt;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One fuel tank of a console. A tank number of 0 means not configured; its points do not poll.
 */
public class BTls350FuelTankDevice
  extends BTlsDevice
{
  /**
   * Starts at 0, so a new tank device begins unconfigured; any int is accepted, with no range
   * check.
   */
  public static final Property tankNumber = newProperty(0, 0, null);
  public int getTankNumber() { return getInt(tankNumber); }
  public void setTankNumber(int v) { setInt(tankNumber, v, null); }

  public static final Property points = newProperty(0, new BTls350FuelTankPointDeviceExt(), null);
  public BTls350FuelTankPointDeviceExt getPoints() { return (BTls350FuelTankPointDeviceExt)get(points); }

  /**
   * The five demuxed extensions below differ only in class, and none of them has a typed setter.
   */
  public static final Property itiDemuxedPoints = newProperty(0, new BTls350ItiDemuxedPointDeviceExt(), null);
  public BTls350ItiDemuxedPointDeviceExt getItiDemuxedPoints() { return (BTls350ItiDemuxedPointDeviceExt)get(itiDemuxedPoints); }

  public static final Property itsDemuxedPoints = newProperty(0, new BTls350ItsDemuxedPointDeviceExt(), null);
  public BTls350ItsDemuxedPointDeviceExt getItsDemuxedPoints() { return (BTls350ItsDemuxedPointDeviceExt)get(itsDemuxedPoints); }

  public static final Property dvDemuxedPoints = newProperty(0, new BTls350DvDemuxedPointDeviceExt(), null);
  public BTls350DvDemuxedPointDeviceExt getDvDemuxedPoints() { return (BTls350DvDemuxedPointDeviceExt)get(dvDemuxedPoints); }

  public static final Property fmDemuxedPoints = newProperty(0, new BTls350FmDemuxedPointDeviceExt(), null);
  public BTls350FmDemuxedPointDeviceExt getFmDemuxedPoints() { return (BTls350FmDemuxedPointDeviceExt)get(fmDemuxedPoints); }

  public static final Property badDemuxedPoints = newProperty(0, new BTls350BadDemuxedPointDeviceExt(), null);
  public BTls350BadDemuxedPointDeviceExt getBadDemuxedPoints() { return (BTls350BadDemuxedPointDeviceExt)get(badDemuxedPoints); }

  /**
   * Returns TYPE, which is loaded from this class when the class is initialised.
   */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350FuelTankDevice.class);
}

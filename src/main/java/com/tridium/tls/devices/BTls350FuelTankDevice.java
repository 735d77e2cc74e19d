package com.tridium.tls.devices;

import com.tridium.tls.BTlsDevice;
import com.tridium.tls.point.BTls350FuelTankPointDeviceExt;
import com.tridium.tls.point.BTls350ItiDemuxedPointDeviceExt;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One fuel tank of a console. A tank number of 0 means not configured; its points do not poll.
 */
public class BTls350FuelTankDevice
  extends BTlsDevice
{
  public static final Property tankNumber = newProperty(0, 0, null);
  public int getTankNumber() { return getInt(tankNumber); }
  public void setTankNumber(int v) { setInt(tankNumber, v, null); }

  public static final Property points = newProperty(0, new BTls350FuelTankPointDeviceExt(), null);
  public BTls350FuelTankPointDeviceExt getPoints() { return (BTls350FuelTankPointDeviceExt)get(points); }

  public static final Property itiDemuxedPoints = newProperty(0, new BTls350ItiDemuxedPointDeviceExt(), null);
  public BTls350ItiDemuxedPointDeviceExt getItiDemuxedPoints() { return (BTls350ItiDemuxedPointDeviceExt)get(itiDemuxedPoints); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350FuelTankDevice.class);
}

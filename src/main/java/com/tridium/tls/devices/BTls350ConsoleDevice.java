/*
 * Gives a console device two point extensions, one for its own points and one named
 * pahDemuxedPoints, each read back through a typed getter.
 */
package com.tridium.tls.devices;

import com.tridium.tls.BTlsDevice;
import com.tridium.tls.point.BTls350ConsoleDevicePointDeviceExt;
import com.tridium.tls.point.BTls350PahDemuxedPointDeviceExt;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The console itself, for its console-wide points such as the priority alarm history.
 */
public class BTls350ConsoleDevice
  extends BTlsDevice
{
  /**
   * The getter casts the slot's value, so the slot must keep holding a
   * BTls350ConsoleDevicePointDeviceExt.
   */
  public static final Property points = newProperty(0, new BTls350ConsoleDevicePointDeviceExt(), null);
  public BTls350ConsoleDevicePointDeviceExt getPoints() { return (BTls350ConsoleDevicePointDeviceExt)get(points); }

  public static final Property pahDemuxedPoints = newProperty(0, new BTls350PahDemuxedPointDeviceExt(), null);
  public BTls350PahDemuxedPointDeviceExt getPahDemuxedPoints() { return (BTls350PahDemuxedPointDeviceExt)get(pahDemuxedPoints); }

  /**
   * Returns the type registered below by Sys.loadType.
   */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350ConsoleDevice.class);
}

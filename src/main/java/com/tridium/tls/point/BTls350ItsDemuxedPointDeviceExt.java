/*
 * Adds one folder property to the TLS-350 point device extension to hold its points; each new
 * instance gets its own folder, and the getter casts the slot's value back to that folder class.
 */
package com.tridium.tls.point;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points fed from a tank's newest in-tank status entry.
 */
public class BTls350ItsDemuxedPointDeviceExt
  extends BTls350PointDeviceExt
{
  public static final Property itsDemuxedPoints = newProperty(0, new BTls350ItsDemuxedPointsFolder(), null);
  public BTls350ItsDemuxedPointsFolder getItsDemuxedPoints() { return (BTls350ItsDemuxedPointsFolder)get(itsDemuxedPoints); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350ItsDemuxedPointDeviceExt.class);
}

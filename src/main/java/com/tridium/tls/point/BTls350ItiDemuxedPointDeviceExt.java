/*
 * Adds one folder property to the TLS-350 point device extension to hold its points; each instance
 * gets its own new folder, and the getter casts the slot's value back to the folder class.
 */
package com.tridium.tls.point;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points fed from a tank's newest in-tank inventory entry.
 */
public class BTls350ItiDemuxedPointDeviceExt
  extends BTls350PointDeviceExt
{
  public static final Property itiDemuxedPoints = newProperty(0, new BTls350ItiDemuxedPointsFolder(), null);
  public BTls350ItiDemuxedPointsFolder getItiDemuxedPoints() { return (BTls350ItiDemuxedPointsFolder)get(itiDemuxedPoints); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350ItiDemuxedPointDeviceExt.class);
}

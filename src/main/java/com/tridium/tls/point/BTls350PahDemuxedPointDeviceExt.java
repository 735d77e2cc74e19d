/*
 * Extends the TLS-350 point device extension with a single folder property for its points; each
 * instance starts with its own new folder, and the typed getter casts the slot's value back to the
 * folder class.
 */
package com.tridium.tls.point;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points fed from the console's newest priority alarm history entry.
 */
public class BTls350PahDemuxedPointDeviceExt
  extends BTls350PointDeviceExt
{
  public static final Property pahDemuxedPoints = newProperty(0, new BTls350PahDemuxedPointsFolder(), null);
  public BTls350PahDemuxedPointsFolder getPahDemuxedPoints() { return (BTls350PahDemuxedPointsFolder)get(pahDemuxedPoints); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350PahDemuxedPointDeviceExt.class);
}

package com.tridium.tls.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points fed from the console's newest priority alarm history entry.
 */
public class BTls350PahDemuxedPointDeviceExt
  extends BTls350PointDeviceExt
{

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350PahDemuxedPointDeviceExt.class);
}

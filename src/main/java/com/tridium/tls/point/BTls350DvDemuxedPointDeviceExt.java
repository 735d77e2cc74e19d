package com.tridium.tls.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Points fed from a tank's newest delivery variance entry.
 */
public class BTls350DvDemuxedPointDeviceExt
  extends BTls350PointDeviceExt
{

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350DvDemuxedPointDeviceExt.class);
}

package com.tridium.tls.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Points fed from a tank's newest adjusted delivery entry.
 */
public class BTls350BadDemuxedPointDeviceExt
  extends BTls350PointDeviceExt
{

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350BadDemuxedPointDeviceExt.class);
}

package com.tridium.tls.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points of a TLS-350 device.
 */
public class BTls350PointDeviceExt
  extends BTlsPointDeviceExt
{

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350PointDeviceExt.class);
}

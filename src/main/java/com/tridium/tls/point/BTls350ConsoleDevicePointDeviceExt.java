package com.tridium.tls.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The polled points of the console itself.
 */
public class BTls350ConsoleDevicePointDeviceExt
  extends BTls350PointDeviceExt
{

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350ConsoleDevicePointDeviceExt.class);
}

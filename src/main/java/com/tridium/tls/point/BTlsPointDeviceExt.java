/*
 * Point device extension for tank-gauge devices; it adds nothing to the framework's
 * BPointDeviceExt beyond registering its own type.
 */
package com.tridium.tls.point;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points of a tank-gauge device.
 */
public class BTlsPointDeviceExt
  extends BPointDeviceExt
{

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsPointDeviceExt.class);
}

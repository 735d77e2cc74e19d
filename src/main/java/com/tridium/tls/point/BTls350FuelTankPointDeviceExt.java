package com.tridium.tls.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The polled points of a fuel tank.
 */
public class BTls350FuelTankPointDeviceExt
  extends BTls350PointDeviceExt
{

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350FuelTankPointDeviceExt.class);
}

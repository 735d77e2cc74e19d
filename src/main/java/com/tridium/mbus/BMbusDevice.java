package com.tridium.mbus;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BMbusDevice is a meter on an Mbus network.
 */
public class BMbusDevice extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusDevice.class);
}

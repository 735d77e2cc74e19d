package com.tridium.mbus;

import com.tridium.mbus.utils.MbusToolkit;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BAbstractMbusNetwork is the base of the Mbus networks.
 */
public abstract class BAbstractMbusNetwork extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractMbusNetwork.class);

  /** Hand the network's log to the driver's helpers. */
  @Override
  public void started()
    throws Exception
  {
    MbusToolkit.setLog(Log.getLog("MBusNetwork_" + getName()));
  }

  /** Record the primary address that last answered, for the address scan. */
  public void setPrimarySearchAddress(int address)
  {
    primarySearchAddress = address;
  }

  public int getPrimarySearchAddress()
  {
    return primarySearchAddress;
  }

  private int primarySearchAddress = -1;
}

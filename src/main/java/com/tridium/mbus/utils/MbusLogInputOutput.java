package com.tridium.mbus.utils;

import javax.baja.log.Log;

/** The log for the frames passing in and out of the MBus driver. */

public final class MbusLogInputOutput
{
  public static Log log = Log.getLog("mbus.inputOutput");
}

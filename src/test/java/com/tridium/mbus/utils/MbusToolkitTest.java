/*
 * Checks that setLog skips a log named null_none, leaving the earlier network log as the toolkit's
 * log.
 */
package com.tridium.mbus.utils;

import javax.baja.log.Log;

import org.junit.Test;

import static org.junit.Assert.*;

public class MbusToolkitTest
{
  @Test
  public void setLogIgnoresNullNone()
  {
    MbusToolkit.setLog(Log.getLog("MBusNetwork_1"));
    MbusToolkit.setLog(Log.getLog("null_none"));
    assertEquals("MBusNetwork_1", MbusToolkit.getLog().getLogName());
  }
}

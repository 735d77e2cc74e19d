// Stand-in for the host framework's basic-driver proxy extension: only what this project calls.
package com.tridium.basicdriver.point;

import javax.baja.driver.point.BProxyExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBasicProxyExt
  extends BProxyExt
{
  /** True when a poll may go out now; the default lets every poll through. */
  public boolean pollIntervalCheck(long minimumPollInterval)
  {
    return true;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicProxyExt.class);
}

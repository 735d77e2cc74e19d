package com.tridium.tls.util;

import com.tridium.tls.point.BTlsProxyExt;

/**
 * A queued clear of one proxy extension's saved entries.
 */
public class ClearDataAsyncRequest
  implements Runnable
{
  public ClearDataAsyncRequest(BTlsProxyExt proxy)
  {
    this.proxy = proxy;
  }

  public void run()
  {
    proxy.clearDataNow();
  }

  private final BTlsProxyExt proxy;
}

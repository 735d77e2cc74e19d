package com.tridium.tls.util;

import com.tridium.tls.point.BTlsProxyExt;

/**
 * A queued manual read of one proxy extension.
 */
public class ReadDataAsyncRequest
  implements Runnable
{
  public ReadDataAsyncRequest(BTlsProxyExt proxy)
  {
    this.proxy = proxy;
  }

  public void run()
  {
    proxy.readDataNow();
  }

  private final BTlsProxyExt proxy;
}

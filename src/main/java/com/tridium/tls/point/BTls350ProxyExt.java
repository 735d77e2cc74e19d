/*
 * Abstract proxy-extension base that ties its points to the TLS-350 point device extension by
 * returning that type from getDeviceExtType.
 */
package com.tridium.tls.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the TLS-350 proxy extensions.
 */
public abstract class BTls350ProxyExt
  extends BTlsProxyExt
{
  @Override
  public Type getDeviceExtType() { return BTls350PointDeviceExt.TYPE; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350ProxyExt.class);
}

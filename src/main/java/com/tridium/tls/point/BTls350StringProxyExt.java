package com.tridium.tls.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the polling proxy extensions, whose point shows the newest entry as text.
 */
public abstract class BTls350StringProxyExt
  extends BTls350ProxyExt
{

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350StringProxyExt.class);
}

// Stand-in for the host framework's platform daemon SSL settings: only what this project calls.
package com.tridium.platform;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Whether the platform daemon serves TLS, and on which port.
 */
public class BPlatformSSLSettings
  extends BComponent
{
  public static final Property sslEnabled = newProperty(0, true, null);
  public boolean getSslEnabled() { return getBoolean(sslEnabled); }
  public void setSslEnabled(boolean v) { setBoolean(sslEnabled, v, null); }

  public static final Property port = newProperty(0, 5011, null);
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPlatformSSLSettings.class);
}

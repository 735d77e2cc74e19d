// Stand-in for the host framework's session information: only what this project calls.
package com.tridium.util;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Who a session is connected to, as whom, and since when.
 */
public class BSessionInfo
  extends BObject
{
  public BSessionInfo(String hostName, BAbsTime lastConnected, String userName, String remoteHostName, boolean fips)
  {
    this.hostName = hostName;
    this.lastConnected = lastConnected;
    this.userName = userName;
    this.remoteHostName = remoteHostName;
    this.fips = fips;
  }

  public String getUserName() { return userName; }

  public String toString()
  {
    return "host=" + hostName + " user=" + userName + " remote=" + remoteHostName + " fips=" + fips
      + " lastConnected=" + (lastConnected == null ? "never" : lastConnected.encodeToString());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSessionInfo.class);

  private final String hostName;
  private final BAbsTime lastConnected;
  private final String userName;
  private final String remoteHostName;
  private final boolean fips;
}

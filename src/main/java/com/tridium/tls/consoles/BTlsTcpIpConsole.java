package com.tridium.tls.consoles;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.tls.BTlsConsole;
import com.tridium.tls.comm.TlsTcpIpComm;
import com.tridium.tls.comm.TlsTcpIpCommReceiver;
import com.tridium.tls.comm.TlsTcpIpCommTransmitter;
import com.tridium.tls.enums.BTlsSocketStateEnum;

import java.net.InetAddress;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A console reached over TCP/IP. With a shared connection the socket is opened for each
 * request and closed after its reply; otherwise it stays open.
 */
public class BTlsTcpIpConsole
  extends BTlsConsole
{
  public static final Property ipAddress = newProperty(0, "", null);
  public String getIpAddress() { return getString(ipAddress); }
  public void setIpAddress(String v) { setString(ipAddress, v, null); }

  public static final Property port = newProperty(0, 10001, null);
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  public static final Property shareTcpipConnection = newProperty(0, false, null);
  public boolean getShareTcpipConnection() { return getBoolean(shareTcpipConnection); }
  public void setShareTcpipConnection(boolean v) { setBoolean(shareTcpipConnection, v, null); }

  public static final Property statusTcpipConnection = newProperty(Flags.READONLY, BTlsSocketStateEnum.Closed, null);
  public BTlsSocketStateEnum getStatusTcpipConnection() { return (BTlsSocketStateEnum)get(statusTcpipConnection); }
  public void setStatusTcpipConnection(BTlsSocketStateEnum v) { set(statusTcpipConnection, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsTcpIpConsole.class);

  @Override
  protected Comm makeComm()
  {
    return new TlsTcpIpComm(this, new TlsTcpIpCommReceiver(), new TlsTcpIpCommTransmitter());
  }

  /** The console's address, or null if it is not set or does not resolve. */
  public InetAddress getInetAddr()
  {
    String a = getIpAddress().trim();
    if (a.isEmpty()) return null;
    try
    {
      return InetAddress.getByName(a);
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /** True when the next request must open the socket first. */
  public boolean isCommActive()
  {
    return getShareTcpipConnection() || getStatusTcpipConnection() != BTlsSocketStateEnum.Connected;
  }
}

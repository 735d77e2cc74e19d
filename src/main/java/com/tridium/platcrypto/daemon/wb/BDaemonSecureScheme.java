package com.tridium.platcrypto.daemon.wb;

import com.tridium.platform.daemon.BDaemonSession;

import javax.baja.naming.BHost;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDaemonSecureScheme is the "platformssl" ord scheme: "platformssl:" names the secure daemon
 * session of a host on port 5011, "platformssl:5012" the one on another port.
 */
public class BDaemonSecureScheme
  extends BObject
{
  public static final BDaemonSecureScheme INSTANCE = new BDaemonSecureScheme();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDaemonSecureScheme.class);

  public String getId()
  {
    return BDaemonSecureSession.PLATFORM_SSL_ORD;
  }

  /**
   * Parse the body of a "platformssl" query; a body that is no port is refused.
   */
  public DaemonQuery parse(String body)
  {
    return new DaemonQuery(body.isEmpty() ? 5011 : Integer.parseInt(body));
  }

  /**
   * The host's secure session the query names.
   */
  public BDaemonSession resolve(BHost host, DaemonQuery query)
  {
    return BDaemonSecureSession.make(host, query.getPort());
  }

  /**
   * The query part of the ord of a secure daemon session.
   */
  public static class DaemonQuery
    implements OrdQuery
  {
    public DaemonQuery(int port)
    {
      this.port = port;
    }

    public int getPort() { return port; }

    public String getScheme() { return BDaemonSecureSession.PLATFORM_SSL_ORD; }

    public String getBody() { return port == 5011 ? "" : String.valueOf(port); }

    public String toString() { return getScheme() + ":" + getBody(); }

    private final int port;
  }
}

/*
 * Opens HTTPS connections to a platform daemon and keeps one secure session per host and port as a
 * navigation child of that host, with make reusing it and makeIgnoringCache building a detached
 * one. Each connection is built under a lock with the current socket factory. The default factory
 * is chosen lazily, setSSLSocketFactory can replace it, and disconnect clears it. connect records
 * the socket, which getSessionInfo later reports. WebSocket TLS uses a context whose trust
 * managers come from the remote host name and port.
 */
package com.tridium.platcrypto.daemon.wb;

import com.tridium.crypto.core.io.CoreCryptoManager;
import com.tridium.crypto.core.io.CryptoSupport;
import com.tridium.crypto.core.io.TrustManagerBuilder;
import com.tridium.nre.security.ISecurityInfoProvider;
import com.tridium.nre.security.SecurityInitializer;
import com.tridium.platcrypto.util.BSslSessionInfo;
import com.tridium.platform.BPlatformSSLSettings;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.util.BSessionInfo;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.baja.naming.BHost;
import javax.baja.naming.BOrd;
import javax.baja.net.HttpConnection;
import javax.baja.net.HttpsConnection;
import javax.baja.nre.security.ClientTlsParameters;
import javax.baja.security.BIUserCredentials;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.LexiconText;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * BDaemonSecureSession provides logic for maintaining a secure
 * daemon session.
 *
 */
public class BDaemonSecureSession
  extends BDaemonSession
{

  /**
   * Prefix of every session name built here, giving names such as "platformssl" on the default
   * port or "platformssl:4911" on another.
   */
  public static final String PLATFORM_SSL_ORD = "platformssl";

@Override
public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDaemonSecureSession.class);

  /**
   * Goes through make, so an existing session registered under the host is returned instead of a
   * new one.
   */
  protected BDaemonSession makeNewSession(BHost host, int port)
  {
    return make(host, port);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Construction
  ///////////////////////////////////////////////////////////////////////////

  public static BDaemonSession makeIgnoringCache(BHost host, int port)
  {
    // The "noCache:" prefix and the empty ord keep this session apart from the cached one, and it
    // is never added to the host, so each call yields a fresh session; port 4911 gives
    // "noCache:platformssl:4911".
    StringBuilder nameb = new StringBuilder("noCache:");
    nameb.append(PLATFORM_SSL_ORD);
    if(port != 5011) nameb.append(":").append(port);
    final BOrd ordInHost = BOrd.make("");
    return new BDaemonSecureSession(nameb.toString(), host, port, ordInHost);
  }

  public static BDaemonSession make(BHost host, int port)
  {
    StringBuilder nameb = new StringBuilder(PLATFORM_SSL_ORD);
    // The port is left out of the name only when it equals the value getDefaultPort returns,
    // matching the name a caller sees for a default session.
    if(port != 5011) nameb.append(":").append(port);
    String name = nameb.toString();
    BDaemonSession session = (BDaemonSession)host.getNavChild(name);
    // A new secure session is created and registered when the host has no child under this name or
    // the child found is of another session class.
    if (session == null || !(session instanceof BDaemonSecureSession)) {
      final BOrd ordInHost = BOrd.make(new BDaemonSecureScheme.DaemonQuery(port));
      session = new BDaemonSecureSession(name, host, port, ordInHost);
      host.addNavChild(session);
    }
    return session;
  }

  protected BDaemonSecureSession(String name, BHost host, int port, BOrd ordInHost)
  {
    super(name, host, port, ordInHost, LexiconText.make("platCrypto", "daemon.secure.session"));
    this.ordInHost = ordInHost;
    // Computed once here, so getAbsoluteOrd and getNavOrd always return the host's absolute ord
    // joined with the ord given at construction.
    this.absOrd = BOrd.make(host.getAbsoluteOrd(), this.ordInHost);
  }

  @Override
  protected HttpConnection createNewConnection(String pMethod, long contentLength, int timeout, int connectionFlags, String uri)
    throws SocketException
  {
    try
    {
      // The factory is read and the connection built inside the same lock, so setSSLSocketFactory
      // or disconnect cannot swap the factory halfway through building it.
      synchronized (this.SOCKET_FACTORY_LOCK)
      {
        if (this.socketFactory == null)
        {
          // Falls back to the default HTTPS factory when none was set or after disconnect cleared
          // it.
          this.socketFactory = HttpsConnection.getDefaultSocketFactory();
        }
        HttpsConnection conn = new HttpsConnection(getHost(), getPort(), uri, this.socketFactory);
        return initConnection(conn, pMethod, contentLength, timeout, connectionFlags);
      }
    }
    catch (Exception e)
    {
      // Any failure in building or initialising the connection is reported as null, so callers
      // must check for null.
      return null;
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // SSL Socket Factory
  ///////////////////////////////////////////////////////////////////////////

  protected void setDefaultAgent()
  {
    // Replaces the plain daemon agent with the secure one and puts it first in the agent list.
    getAgentList().remove("platform:DaemonSessionAgent");
    getAgentList().toTop("platformssl:DaemonSecureSessionAgent");
  }

  /**
   * The new factory is used from the next connection onward, and disconnect discards it.
   */
  public final void setSSLSocketFactory(SSLSocketFactory socketFactory)
  {
    synchronized (this.SOCKET_FACTORY_LOCK)
    {
      this.socketFactory = socketFactory;
    }
  }

  /**
   * @see com.tridium.platform.daemon.BDaemonSession#getWebSocketSslContextFactory()
   */
  protected SslContextFactory getWebSocketSslContextFactory()
  {
    try
    {
      return AccessController.doPrivileged((PrivilegedExceptionAction<SslContextFactory>)()->
      {
        // The inner privileged block fetches the security info provider; any checked exception in
        // the outer block reaches the caller wrapped in PrivilegedActionException.
        ISecurityInfoProvider provider = AccessController.doPrivileged((PrivilegedAction<ISecurityInfoProvider>)() ->
          SecurityInitializer.getInstance().getSecurityInfoProvider());
        CoreCryptoManager ccm = CoreCryptoManager.get(provider);
        SslContextFactory factory = ccm.getSslContextFactory(ClientTlsParameters.DEFAULT);
        SSLContext sslContext = SSLContext.getInstance((String)CryptoSupport.TYPES.get("tlsv1"));
        // Trust is decided per remote host key, and init gets no key managers and the default
        // random source.
        X509TrustManager[] tm = new TrustManagerBuilder(provider).getTrustManagers(getHostKey());
        sslContext.init(null, tm, null);
        factory.setSslContext(sslContext);
        return factory;
      });
    }
    catch (PrivilegedActionException pae)
    {
      // Failures are logged with the cause's message and give a null factory.
      log.warning("Error creating websocket SSL context factory: " + pae.getCause().getMessage());
      return null;
    }
  }

  @Override
  protected boolean useTlsWebSockets()
  {
    return true;
  }

  private String getHostKey() throws UnknownHostException
  {
    // Try to get hostname
    InetAddress address = InetAddress.getByName(getRemoteHost().getHostname());
    String host = address.getHostName();
    return host + ":" + getRemotePort();
  }

  @Override
  protected int connect(HttpConnection conn) throws ConnectException
  {
    int rc = super.connect(conn);
    // Kept so getSessionInfo can report TLS details of the most recent connection.
    this.lastSocket = conn.getSocket();
    return rc;
  }

  @Override
  public BSessionInfo getSessionInfo()
  {
    BHost host = this.getHost();
    if (host != null)
    {
      String userName = null;
      if (this.getCredentials() instanceof BIUserCredentials)
      {
        userName = ((BIUserCredentials)this.getCredentials()).getUsername();
      }
      // The user name is set only for user-credential types and is otherwise null; with no host
      // the method returns null.
      return BSslSessionInfo.make(host.getHostname(), this.getLastConnectedAbsTime(), this.lastSocket,
                                  userName, host.getHostname(), this.getHostProperties().isFips());
    }
    return null;
  }

  @Override
  public boolean shouldDowngrade(BPlatformSSLSettings newSettings)
  {
    // A secure session downgrades only when the new settings turn SSL off.
    return !newSettings.getSslEnabled();
  }

  @Override
  public boolean isSecure()
  {
    return true;
  }

  @Override
  protected String getLexiconPrefix()
  {
    return "DaemonSecureSession.";
  }

  @Override
  protected int getDefaultPort()
  {
    return 5011;
  }

  private static final BIcon secureBadgeConnected = BIcon.std("badges/lock.png");
  private static final BIcon secureBadgeDisconnected = BIcon.std("badges/lockDisconnected.png");
  @Override
  public BIcon getIcon()
  {
    // Overlays a lock badge whose image shows whether the session is connected.
    return BIcon.make(super.getIcon(), isConnected() ? secureBadgeConnected : secureBadgeDisconnected);
  }

  @Override
  public synchronized void disconnect(boolean clearCredentials)
  {
    super.disconnect(clearCredentials);
    synchronized (this.SOCKET_FACTORY_LOCK)
    {
      // Clearing the factory makes the next connection pick the default again unless
      // setSSLSocketFactory is called first.
      this.socketFactory = null;
    }
  }

  @Override
  public BOrd getNavOrd()
  {
    return getAbsoluteOrd();
  }

  public BOrd getOrdInHost()
  {
    return this.ordInHost;
  }

  @Override
  public BOrd getAbsoluteOrd()
  {
    return this.absOrd;
  }


///////////////////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////////////////

  private Socket lastSocket = null;
  /**
   * Guards every read and write of socketFactory.
   */
  private final Object SOCKET_FACTORY_LOCK = new Object();
  private SocketFactory socketFactory;
  private BOrd ordInHost;
  private BOrd absOrd;

}

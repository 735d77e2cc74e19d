// Stand-in for the host framework's platform daemon client session: only what this project calls.
package com.tridium.platform.daemon;

import com.tridium.util.BSessionInfo;

import java.io.IOException;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.baja.naming.BHost;
import javax.baja.naming.BINavNode;
import javax.baja.naming.BOrd;
import javax.baja.net.HttpConnection;
import javax.baja.security.AuthenticationException;
import javax.baja.security.BIUserCredentials;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.LexiconText;

import com.tridium.platform.BPlatformSSLSettings;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * A session with the platform daemon of a host, over HTTP: each request is one connection with
 * the session's credentials. connect() signs in and reads the host's properties.
 */
public class BDaemonSession
  extends BObject
  implements BINavNode
{
  public static final String PLATFORM_ORD = "platform";

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDaemonSession.class);

  /** The plain session to the host's daemon on a port, cached on the host. */
  public static BDaemonSession make(BHost host, int port)
  {
    String name = port == 3011 ? PLATFORM_ORD : PLATFORM_ORD + ":" + port;
    BObject session = host.getNavChild(name);
    if (!(session instanceof BDaemonSession) || session.getClass() != BDaemonSession.class)
    {
      session = new BDaemonSession(name, host, port, BOrd.make(PLATFORM_ORD + ":" + (port == 3011 ? "" : String.valueOf(port))),
        LexiconText.make("platform", "daemon.session"));
      host.addNavChild((BDaemonSession)session);
    }
    return (BDaemonSession)session;
  }

  protected BDaemonSession(String navName, BHost host, int port, BOrd ordInHost, LexiconText displayName)
  {
    this.navName = navName;
    this.host = host;
    this.port = port;
    this.ordInHostBase = ordInHost;
    this.displayName = displayName;
    setDefaultAgent();
  }

  protected BDaemonSession makeNewSession(BHost host, int port) { return make(host, port); }

////////////////////////////////////////////////////////////////
// Connection
////////////////////////////////////////////////////////////////

  public void setCredentials(BIUserCredentials credentials) { this.credentials = credentials; }

  public BIUserCredentials getCredentials() { return credentials; }

  /**
   * Sign in: read the host's properties with the session's credentials.
   */
  public synchronized void connect() throws Exception
  {
    String text = new String(send("GET", "/hostProperties", null), StandardCharsets.UTF_8);
    Properties p = new Properties();
    p.load(new StringReader(text));
    hostProperties = new HostProperties(Boolean.parseBoolean(p.getProperty("fullAccess")), Boolean.parseBoolean(p.getProperty("fips")));
    connected = true;
    lastConnected = BAbsTime.now();
  }

  /**
   * One request to the daemon; the answer's body, or an exception for a failed request.
   */
  public byte[] send(String method, String uri, byte[] body) throws Exception
  {
    HttpConnection conn = createNewConnection(method, body == null ? 0 : body.length, 10000, 0, uri);
    if (conn == null)
      throw new ConnectException("Cannot connect to " + host.getHostname() + ":" + port);
    try
    {
      conn.setRequestBody(body);
      int rc = connect(conn);
      if (rc == 401)
        throw new AuthenticationException("The daemon refused the credentials");
      if (rc != 200)
        throw new IOException("The daemon answered " + rc + " to " + method + " " + uri);
      return conn.getResponseBody();
    }
    finally
    {
      conn.close();
    }
  }

  protected HttpConnection createNewConnection(String method, long contentLength, int timeout, int connectionFlags, String uri)
    throws SocketException
  {
    try
    {
      return initConnection(new HttpConnection(getHost(), getPort(), uri), method, contentLength, timeout, connectionFlags);
    }
    catch (Exception e)
    {
      return null;
    }
  }

  protected HttpConnection initConnection(HttpConnection conn, String method, long contentLength, int timeout, int connectionFlags)
    throws Exception
  {
    conn.setRequestMethod(method);
    conn.setTimeout(timeout);
    if (credentials instanceof BUsernameAndPassword)
    {
      BUsernameAndPassword up = (BUsernameAndPassword)credentials;
      String basic = up.getUsername() + ":" + up.getPassword().getValue();
      conn.setRequestHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(basic.getBytes(StandardCharsets.UTF_8)));
    }
    return conn;
  }

  /** Send the request; a connection that cannot be made is a ConnectException. */
  protected int connect(HttpConnection conn) throws ConnectException
  {
    try
    {
      return conn.connect();
    }
    catch (IOException e)
    {
      ConnectException ce = new ConnectException(e.toString());
      ce.initCause(e);
      throw ce;
    }
  }

  public synchronized void disconnect(boolean clearCredentials)
  {
    connected = false;
    hostProperties = null;
    if (clearCredentials) credentials = null;
  }

  public boolean isConnected() { return connected; }

  public BAbsTime getLastConnectedAbsTime() { return lastConnected; }

  public HostProperties getHostProperties() { return hostProperties; }

  public BSessionInfo getSessionInfo()
  {
    String user = credentials == null ? null : credentials.getUsername();
    return new BSessionInfo(host.getHostname(), lastConnected, user, host.getHostname(), hostProperties != null && hostProperties.isFips());
  }

////////////////////////////////////////////////////////////////
// Kinds of session
////////////////////////////////////////////////////////////////

  protected void setDefaultAgent() { getAgentList().toTop("platform:DaemonSessionAgent"); }

  public AgentList getAgentList() { return agentList; }

  protected SslContextFactory getWebSocketSslContextFactory() { return null; }

  protected boolean useTlsWebSockets() { return false; }

  /** Whether new SSL settings mean a client should move to a plain session. */
  public boolean shouldDowngrade(BPlatformSSLSettings newSettings) { return false; }

  public boolean isSecure() { return false; }

  protected String getLexiconPrefix() { return "DaemonSession."; }

  protected int getDefaultPort() { return 3011; }

////////////////////////////////////////////////////////////////
// Naming
////////////////////////////////////////////////////////////////

  public BHost getHost() { return host; }

  public int getPort() { return port; }

  public BHost getRemoteHost() { return host; }

  public int getRemotePort() { return port; }

  public String getNavName() { return navName; }

  public BOrd getNavOrd() { return getAbsoluteOrd(); }

  public BOrd getAbsoluteOrd() { return BOrd.make(host.getAbsoluteOrd(), ordInHostBase); }

  public BIcon getIcon() { return BIcon.std("platform.png"); }

  public String toString() { return navName + "@" + host.getHostname() + ":" + port; }

  /**
   * What the signed-in user may do on the host.
   */
  public static final class HostProperties
  {
    HostProperties(boolean fullAccess, boolean fips)
    {
      this.fullAccess = fullAccess;
      this.fips = fips;
    }

    public boolean hasFullAccess() { return fullAccess; }

    public boolean isFips() { return fips; }

    private final boolean fullAccess;
    private final boolean fips;
  }

  /**
   * The session agents by id, the default first.
   */
  public static final class AgentList
  {
    public synchronized void remove(String id) { ids.remove(id); }

    public synchronized void toTop(String id)
    {
      ids.remove(id);
      ids.add(0, id);
    }

    private final List<String> ids = new ArrayList<>();
  }

  protected final Logger log = Logger.getLogger("platform.daemon");

  private final AgentList agentList = new AgentList();
  private final String navName;
  private final BHost host;
  private final int port;
  private final BOrd ordInHostBase;
  private final LexiconText displayName;
  private BIUserCredentials credentials;
  private HostProperties hostProperties;
  private boolean connected;
  private BAbsTime lastConnected;
}

// Stand-in for a host's platform daemon: TCP/IP settings, SSL settings and reboot, over HTTP and HTTPS on localhost.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tridium.crypto.core.cert.CertUtils;
import com.tridium.crypto.core.cert.KeyPurpose;
import com.tridium.crypto.core.cert.NCertificateParameters;
import com.tridium.crypto.core.io.CoreCryptoManager;
import com.tridium.crypto.core.io.CoreKeyStore;
import com.tridium.nre.security.ISecurityInfoProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves, to users given as "name:password:full" or "name:password:read":
 * GET /hostProperties, GET /tcpip and POST /tcpip (GET /tcpip/received: the last post), POST /reboot, and
 * GET /sslSettings (whether TLS is on, its port and certificate). With a TLS port it serves the
 * same over HTTPS with a certificate for localhost made by the crypto core.
 * <pre>
 *   java stubs.PlatformDaemon PORT TLS_PORT SETTINGS_FILE [USER:PASSWORD:full|read ...]
 * </pre>
 * TLS_PORT -1 leaves TLS off; the default user is admin:admin:full. The TCP/IP settings are lines
 * "property=value" and "adapter.property=value": a post's host lines replace the same lines held,
 * and its adapter lines, when it has any, replace all adapter lines held.
 */
public class PlatformDaemon
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 3)
    {
      System.out.println("usage: PORT TLS_PORT SETTINGS_FILE [USER:PASSWORD:full|read ...]");
      return;
    }
    PlatformDaemon d = new PlatformDaemon(new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8));
    for (int i = 3; i < args.length; i++)
      d.addUser(args[i]);
    if (args.length == 3)
      d.addUser("admin:admin:full");
    d.start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
    System.out.println("platform daemon on localhost:" + d.getPort() + (d.getTlsPort() > 0 ? ", TLS on localhost:" + d.getTlsPort() : ""));
  }

  public PlatformDaemon(String settingsText)
  {
    this.settingsText = settingsText;
  }

  /** Add a user as "name:password:full" or "name:password:read". */
  public void addUser(String spec)
  {
    String[] p = spec.split(":");
    users.put(p[0], new String[] { p[1], p[2] });
  }

  /** Listen on localhost; a port 0 picks a free one, a tlsPort -1 leaves TLS off. */
  public void start(int port, int tlsPort) throws Exception
  {
    if (tlsPort >= 0)
    {
      CoreCryptoManager crypto = CoreCryptoManager.get(new ISecurityInfoProvider() {});
      String dn = CertUtils.assembleDN("localhost", null, "Platform Daemon", null, null, null);
      long now = System.currentTimeMillis();
      crypto.generateSelfSignedCert(new NCertificateParameters("daemon", dn, dn, new Date(now - 86400000L),
        new Date(now + 365L * 86400000L), 2048, KeyPurpose.SERVER_CERT, "localhost 127.0.0.1", null, null));
      certificate = (X509Certificate)crypto.getKeyStore().getCertificate("daemon");
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(crypto.getKeyStore().getKeyStore(), CoreKeyStore.DEFAULT_PASSWORD);
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(kmf.getKeyManagers(), null, null);
      HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 0);
      tls.setHttpsConfigurator(new HttpsConfigurator(context));
      tls.createContext("/", this::handle);
      tls.start();
      tlsServer = tls;
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public void stop()
  {
    server.stop(0);
    if (tlsServer != null) tlsServer.stop(0);
  }

  public int getPort() { return server.getAddress().getPort(); }

  public int getTlsPort() { return tlsServer == null ? 0 : tlsServer.getAddress().getPort(); }

  public X509Certificate getCertificate() { return certificate; }

  public synchronized String getSettingsText() { return settingsText; }

  public synchronized String getLastReceived() { return lastReceived; }

  public synchronized int getRebootRequests() { return rebootRequests; }

  private synchronized void handle(HttpExchange x) throws IOException
  {
    try
    {
      String path = x.getRequestURI().getPath();
      String method = x.getRequestMethod();
      byte[] body = x.getRequestBody().readAllBytes();
      String[] user = user(x);
      if (user == null)
      {
        answer(x, 401, "bad credentials");
        return;
      }
      boolean full = user[1].equals("full");
      if (path.equals("/hostProperties") && method.equals("GET"))
      {
        answer(x, 200, "fullAccess=" + full + "\nfips=false\n");
      }
      else if (path.equals("/sslSettings") && method.equals("GET"))
      {
        answer(x, 200, "sslEnabled=" + (tlsServer != null) + "\nport=" + getTlsPort() + "\ncertificate="
          + (certificate == null ? "" : Base64.getEncoder().encodeToString(certificate.getEncoded())) + "\n");
      }
      else if (path.equals(TCPIP) && method.equals("GET"))
      {
        answer(x, 200, settingsText);
      }
      else if (path.equals(TCPIP + "/received") && method.equals("GET"))
      {
        answer(x, 200, lastReceived == null ? "" : lastReceived);
      }
      else if (path.equals(TCPIP) && method.equals("POST") && full)
      {
        lastReceived = new String(body, StandardCharsets.UTF_8);
        System.out.println("[daemon] received TCP/IP settings:\n" + lastReceived);
        // Posted settings are only merged into the held text and kept for the next GET; no network
        // adapter is reconfigured, unlike a real platform daemon, which applies TCP/IP settings to
        // the host.
        settingsText = merge(settingsText, lastReceived);
        answer(x, 200, "ok");
      }
      else if (path.equals("/reboot") && method.equals("POST") && full)
      {
        // The request is only counted and logged and nothing restarts, unlike a real platform
        // daemon, whose reboot restarts the host.
        ++rebootRequests;
        System.out.println("[daemon] reboot requested");
        answer(x, 200, "ok");
      }
      else
      {
        answer(x, full ? 404 : 403, "no " + method + " " + path);
      }
    }
    catch (Exception e)
    {
      answer(x, 500, e.toString());
    }
  }

  static String merge(String held, String posted)
  {
    Map<String, String> lines = lines(held);
    Map<String, String> post = lines(posted);
    if (post.keySet().stream().anyMatch(k -> k.indexOf('.') > 0))
      lines.keySet().removeIf(k -> k.indexOf('.') > 0);
    lines.putAll(post);
    StringBuilder s = new StringBuilder();
    for (Map.Entry<String, String> e : lines.entrySet())
      s.append(e.getKey()).append('=').append(e.getValue()).append('\n');
    return s.toString();
  }

  private static Map<String, String> lines(String text)
  {
    Map<String, String> lines = new LinkedHashMap<>();
    for (String line : text.split("\r?\n"))
    {
      int eq = line.indexOf('=');
      if (eq > 0 && !line.startsWith("#"))
        lines.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
    }
    return lines;
  }

  private String[] user(HttpExchange x)
  {
    String auth = x.getRequestHeaders().getFirst("Authorization");
    if (auth == null || !auth.startsWith("Basic "))
      return null;
    String[] up = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
    String[] known = users.get(up[0]);
    return known != null && up.length == 2 && known[0].equals(up[1]) ? new String[] { up[0], known[1] } : null;
  }

  private static void answer(HttpExchange x, int code, String text) throws IOException
  {
    byte[] b = text.getBytes(StandardCharsets.UTF_8);
    x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
    x.getResponseBody().write(b);
    x.close();
  }

  static final String TCPIP = "/tcpip";

  private final Map<String, String[]> users = new HashMap<>();
  private String settingsText;
  private String lastReceived;
  private int rebootRequests;
  private HttpServer server;
  private HttpsServer tlsServer;
  private X509Certificate certificate;
}

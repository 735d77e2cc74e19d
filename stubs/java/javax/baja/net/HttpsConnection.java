// Stand-in for the host framework's HTTPS client connection: only what this project calls.
package javax.baja.net;

import com.tridium.crypto.core.io.TrustManagerBuilder;
import com.tridium.nre.security.SecurityInitializer;

import java.io.IOException;
import java.net.Socket;

import javax.baja.naming.BHost;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * An HTTP connection over TLS sockets from a socket factory.
 */
public class HttpsConnection
  extends HttpConnection
{
  public HttpsConnection(BHost host, int port, String uri, SocketFactory socketFactory)
  {
    super(host, port, uri);
    this.socketFactory = socketFactory;
  }

  /**
   * TLS sockets that trust the certificates of the host's system and user trust stores.
   */
  public static SocketFactory getDefaultSocketFactory() throws Exception
  {
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(null, new TrustManagerBuilder(SecurityInitializer.getInstance().getSecurityInfoProvider()).getTrustManagers(null), null);
    return context.getSocketFactory();
  }

  protected Socket createSocket() throws IOException
  {
    return socketFactory.createSocket();
  }

  protected void startHandshake(Socket s) throws IOException
  {
    if (s instanceof SSLSocket)
      ((SSLSocket)s).startHandshake();
  }

  private final SocketFactory socketFactory;
}

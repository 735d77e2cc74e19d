/*
 * Starts a stub daemon with TLS and checks that a secure session connects and reports its TLS
 * details and user. It also checks that a session stays disconnected when nothing listens, and
 * that sessions are cached per host and port. The first test trusts the daemon's certificate
 * before connecting. makeIgnoringCache keeps the sessions of the first two tests out of the shared
 * cache.
 */
package com.tridium.platcrypto.daemon.wb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tridium.crypto.core.io.CoreCryptoManager;
import com.tridium.nre.security.SecurityInitializer;
import com.tridium.platcrypto.util.BSslSessionInfo;
import com.tridium.platform.BPlatformSSLSettings;
import com.tridium.platform.daemon.BDaemonSession;

import java.net.ConnectException;
import java.net.ServerSocket;

import javax.baja.naming.BHost;
import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;

import org.junit.Test;
import stubs.PlatformDaemon;

public class BDaemonSecureSessionTest
{
  @Test
  public void connectsWithTlsAndReportsTheSession() throws Exception
  {
    PlatformDaemon daemon = new PlatformDaemon("hostName=station1\n");
    daemon.addUser("admin:pw:full");
    daemon.start(0, 0);
    try
    {
      // Adding the daemon certificate to the user trust store lets the handshake accept it.
      CoreCryptoManager.get(SecurityInitializer.getInstance().getSecurityInfoProvider()).getUserTrustStore()
        .setCertificateEntry("daemon", daemon.getCertificate());
      BDaemonSession session = BDaemonSecureSession.makeIgnoringCache(BHost.make("localhost"), daemon.getTlsPort());
      session.setCredentials(new BUsernameAndPassword("admin", BPassword.make("pw")));
      session.connect();

      assertTrue(session.isConnected());
      BSslSessionInfo info = (BSslSessionInfo)session.getSessionInfo();
      assertTrue(info.getProtocol().startsWith("TLS"));
      // The session info exposes the negotiated protocol, the peer certificate and the logged-in
      // user.
      assertEquals(daemon.getCertificate(), info.getPeerCertificate());
      assertEquals("admin", info.getUserName());
      // The WebSocket SSL context must be exactly TLSv1.2, while the session protocol only has to
      // start with TLS.
      assertEquals("TLSv1.2", ((BDaemonSecureSession)session).getWebSocketSslContextFactory().getSslContext().getProtocol());
    }
    finally
    {
      daemon.stop();
    }
  }

  @Test
  public void closedPortLeavesTheSessionDisconnected() throws Exception
  {
    int port;
    // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it.
    try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    BDaemonSession session = BDaemonSecureSession.makeIgnoringCache(BHost.make("localhost"), port);
    try
    {
      // A ConnectException is the expected outcome; any other exception fails the test.
      session.connect();
    }
    catch (ConnectException expected)
    {
    }
    assertFalse(session.isConnected());
  }

  @Test
  public void sessionsAreCachedPerHostAndPort()
  {
    BHost host = BHost.make("localhost");
    BDaemonSession s = BDaemonSecureSession.make(host, 5011);
    // Port 5011 gives the bare nav name, while 5012 appends the port.
    assertEquals("platformssl", s.getNavName());
    assertSame(s, BDaemonSecureSession.make(host, 5011));
    assertEquals("platformssl:5012", BDaemonSecureSession.make(host, 5012).getNavName());
    assertNotSame(s, BDaemonSecureSession.make(host, 5012));
    // makeIgnoringCache returns a new session on each call, with a noCache prefix in its nav name.
    assertNotSame(BDaemonSecureSession.makeIgnoringCache(host, 5011), BDaemonSecureSession.makeIgnoringCache(host, 5011));
    assertEquals("noCache:platformssl", BDaemonSecureSession.makeIgnoringCache(host, 5011).getNavName());
    // Resolving the scheme for the host with an empty body returns the cached 5011 session.
    assertSame(s, BDaemonSecureScheme.INSTANCE.resolve(host, BDaemonSecureScheme.INSTANCE.parse("")));

    BPlatformSSLSettings ssl = new BPlatformSSLSettings();
    // A session should downgrade only once SSL is disabled in the settings.
    assertFalse(s.shouldDowngrade(ssl));
    ssl.setSslEnabled(false);
    assertTrue(s.shouldDowngrade(ssl));
  }
}

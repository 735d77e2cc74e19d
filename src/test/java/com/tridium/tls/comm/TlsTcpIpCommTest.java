/*
 * Runs a TLS network against a local fake gauge console and against plain sockets, and checks the
 * replies and the connection status. The network helper stores the console it builds in the net
 * field, so the @After method stops the network created most recently.
 */
package com.tridium.tls.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.enums.BTlsSocketStateEnum;
import com.tridium.tls.messages.Tls350InventoryReport;
import com.tridium.tls.messages.Tls350InventoryReportResponse;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.baja.sys.BRelTime;

import org.junit.After;
import org.junit.Test;

import stubs.TankGaugeConsole;

public class TlsTcpIpCommTest
{
  /**
   * Sets the host, port, sharing flag and response timeout before start.
   */
  private BTlsTcpIpConsole network(int port, boolean shared, int timeoutSeconds)
  {
    net = new BTlsTcpIpConsole();
    net.setIpAddress("localhost");
    net.setPort(port);
    net.setShareTcpipConnection(shared);
    net.setResponseTimeout(BRelTime.makeSeconds(timeoutSeconds));
    net.start();
    return net;
  }

  @After
  public void stop()
  {
    if (net != null) net.stop();
  }

  @Test
  public void sharedConnectionClosesAfterEachExchange()
    throws Exception
  {
    // Port 0 lets the fake console take a free port, which getPort reports afterwards.
    TankGaugeConsole console = new TankGaugeConsole(0);
    console.addTank("1:1:0001:6000,5950.5,4000,45.5,0.5,60.2,12");
    console.start();
    try
    {
      BTlsTcpIpConsole n = network(console.getPort(), true, 8);
      // A second round checks that a shared link, closed after the first exchange, is opened again
      // for the next one.
      for (int i = 0; i < 2; i++)
      {
        Tls350InventoryReportResponse r = (Tls350InventoryReportResponse)n.sendSync(new Tls350InventoryReport(1, null));
        assertTrue(r.getSuccessfulResponse());
        assertEquals(6000f, r.getVolume(), 0);
        assertEquals(BTlsSocketStateEnum.Closed, n.getStatusTcpipConnection());
      }
    }
    finally
    {
      console.stop();
    }
  }

  @Test
  public void silentConsoleTimesOutAndRefusedPortGivesNoResponse()
    throws Exception
  {
    // This socket accepts connections through its backlog but never answers, so the one second
    // timeout runs out with no reply.
    try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
    {
      BTlsTcpIpConsole n = network(silent.getLocalPort(), false, 1);
      assertNull(n.sendSync(new Tls350InventoryReport(1, null)));
      // Without sharing, the link stays open after a timeout.
      assertEquals(BTlsSocketStateEnum.Connected, n.getStatusTcpipConnection());
      // Stopped here because the net field is replaced by the next network call.
      n.stop();
    }
    int freePort;
    // Binding a socket to port 0 and closing it again gives a port that nothing is listening on.
    try (ServerSocket s = new ServerSocket(0)) { freePort = s.getLocalPort(); }
    BTlsTcpIpConsole n = network(freePort, false, 1);
    assertNull(n.sendSync(new Tls350InventoryReport(1, null)));
    // A refused connection gives no response and leaves the status Closed.
    assertEquals(BTlsSocketStateEnum.Closed, n.getStatusTcpipConnection());
  }

  private BTlsTcpIpConsole net;
}

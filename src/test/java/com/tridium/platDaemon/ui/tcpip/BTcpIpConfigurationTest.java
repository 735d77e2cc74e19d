/*
 * Starts a stub platform daemon that holds settings text and two users, opens a session as one of
 * them and loads the TCP/IP view from it. The tests check that saving sends only the changed
 * settings and asks for a reboot. They also check that a read-only user can edit nothing and that
 * unparsable settings raise a lexicon parse error. open stores the daemon in the field so tearDown
 * can stop it.
 */
package com.tridium.platDaemon.ui.tcpip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.ui.tcpip.BTcpIpAdapterEditor;

import javax.baja.naming.BHost;
import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.PlatformDaemon;

public class BTcpIpConfigurationTest
{
  static final String SETTINGS = "hostName=station1\nhostFileContents=127.0.0.1 localhost\n"
    + "eth0.adapterId=eth0\neth0.ipAddress=192.168.1.10\neth0.subnetMask=255.255.255.0\n";

  @Before
  public void setUp() throws Exception
  {
    // Clears dialog answers queued by earlier tests.
    BDialog.resetScript();
    // Audit records are written under the temp directory, so the audit check reads a known file.
    System.setProperty("platform.audit.dir", System.getProperty("java.io.tmpdir") + "/tcpip-test-audit");
  }

  @After
  public void tearDown()
  {
    // The field is null only when a test fails before open creates the daemon.
    if (daemon != null) daemon.stop();
  }

  private BTcpIpConfiguration open(String settings, String user) throws Exception
  {
    daemon = new PlatformDaemon(settings);
    // Each user is given as name:password:access; admin has full access and guest only read
    // access.
    daemon.addUser("admin:pw:full");
    daemon.addUser("guest:pw:read");
    daemon.start(0, -1);
    BDaemonSession session = BDaemonSession.make(BHost.make("localhost"), daemon.getPort());
    session.disconnect(true);
    session.setCredentials(new BUsernameAndPassword(user, BPassword.make("pw")));
    BTcpIpConfiguration view = new BTcpIpConfiguration();
    view.loadValue(session);
    return view;
  }

  @Test
  public void loadsEditsAndSendsToTheDaemon() throws Exception
  {
    BTcpIpConfiguration view = open(SETTINGS, "admin");
    BTextField hostName = view.findLabeled("TcpIpHostEditor.hostName", BTextField.class);
    assertEquals("station1", hostName.getText());
    assertTrue(hostName.type("station2"));
    // Queues YES for the confirmation that saving raises.
    BDialog.answer(BDialog.YES);
    view.saveValue();

    // Only the changed host name is sent, while the unchanged hosts file text stays as the daemon
    // held it.
    assertTrue(daemon.getLastReceived().contains("hostName=station2\n"));
    assertFalse(daemon.getLastReceived().contains("hostFileContents"));
    assertTrue(daemon.getSettingsText().contains("hostFileContents=127.0.0.1 localhost"));
    // The confirmed save leads to exactly one reboot request.
    assertEquals(1, daemon.getRebootRequests());
    // The audit entry records the old and the new host name.
    assertTrue(new String(java.nio.file.Files.readAllBytes(com.tridium.platform.ui.util.AuditUtil.auditFile("ipchanges").toPath()))
      .contains("hostName: station1 -> station2"));
  }

  @Test
  public void withoutFullAccessEveryFieldRefusesEdits() throws Exception
  {
    BTcpIpConfiguration view = open(SETTINGS, "guest");
    // The guest's read access makes the whole view, including the adapter editor, refuse typing
    // and clicks.
    assertTrue(view.isReadonly());
    for (BWidget w : view.getDescendantWidgets())
    {
      if (w instanceof BTextField) assertFalse(((BTextField)w).type("x"));
      if (w instanceof BCheckBox) assertFalse(((BCheckBox)w).click());
    }
    assertTrue(view.findFirst(BTcpIpAdapterEditor.class).isReadonly());
    view.saveValue();
    // Saving a read-only view sends nothing to the daemon.
    assertEquals(null, daemon.getLastReceived());
  }

  @Test
  public void unparsableSettingsGiveTheParseError() throws Exception
  {
    try
    {
      // A line without = cannot be parsed, so loading throws before open returns.
      open("hostName=station1\nnot a setting\n", "admin");
      fail("loaded");
    }
    catch (LocalizableRuntimeException e)
    {
      assertEquals("TcpIpConfiguration.parseError", e.getLexiconKey());
    }
  }

  private PlatformDaemon daemon;
}

/*
 * Tests the Workbench adapter and host editors through their widgets: fields are found by lexicon
 * label, typed into and saved. A refused save shows up as a silent CannotSaveException plus an
 * error message recorded by BDialog. The BDialog recording is reset before each test, so the
 * newest error always belongs to the current test. Adapter tests load one BTcpIpAdapterSettings
 * into a standalone adapter editor. Host tests load a host, whose editor holds an adapter editor
 * for each adapter, and check the rules that span adapters.
 */
package com.tridium.platform.ui.tcpip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;

import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.text.BTextEditor;
import javax.baja.workbench.CannotSaveException;

import org.junit.Before;
import org.junit.Test;

public class BTcpIpHostEditorTest
{
  @Before
  public void setUp()
  {
    BDialog.resetScript();
  }

  /**
   * Adds the adapter to the host under its id before setting its fields, and sets no enabled flag.
   */
  static BTcpIpAdapterSettings adapter(BTcpIpHostSettings host, String id, String ip, String mask)
  {
    BTcpIpAdapterSettings a = new BTcpIpAdapterSettings();
    host.getAdapters().add(id, a);
    a.setAdapterId(id);
    a.setIpAddress(ip);
    a.setSubnetMask(mask);
    return a;
  }

  /**
   * Returns what BTextField.type returns; the tests treat false as a locked field that refused the
   * text.
   */
  static boolean type(BWidget root, String label, String text)
  {
    return root.findLabeled(label, BTextField.class).type(text);
  }

  /**
   * Expects saveValue to fail with a silent CannotSaveException and returns the newest message
   * BDialog recorded. As the tests show, that message is the title, the adapter id, then the
   * failing key. Any other exception fails the test as an AssertionError.
   */
  static String saveError(BWidget editor)
  {
    try
    {
      ((javax.baja.workbench.BWbPlugin)editor).saveValue();
      fail("saved");
    }
    catch (CannotSaveException e)
    {
      assertTrue(e.isSilent());
    }
    catch (Exception e)
    {
      throw new AssertionError(e);
    }
    // The save was silent, so the message is read from BDialog's record instead of from the
    // exception.
    return BDialog.getErrors().get(BDialog.getErrors().size() - 1);
  }

////////////////////////////////////////////////////////////////
// Adapter editor
////////////////////////////////////////////////////////////////

  private BTcpIpAdapterEditor adapterEditor(BTcpIpAdapterSettings a)
  {
    BTcpIpAdapterEditor e = new BTcpIpAdapterEditor();
    e.loadValue(a);
    return e;
  }

  @Test
  public void adapterEditorLoadsEditsAndSaves() throws Exception
  {
    BTcpIpHostSettings host = new BTcpIpHostSettings();
    // Adapter-level settings put the gateway and DNS fields on this editor.
    host.setUsesAdapterLevelSettings(true);
    BTcpIpAdapterSettings a = adapter(host, "eth0", "192.168.1.10", "255.255.255.0");
    a.setDefaultGateway("192.168.1.1");
    BTcpIpAdapterEditor e = adapterEditor(a);

    // Loading copies the adapter's address into its field.
    assertEquals("192.168.1.10", e.findLabeled("TcpIpAdapterEditor.ipAddress", BTextField.class).getText());
    assertTrue(type(e, "TcpIpAdapterEditor.ipAddress", "192.168.1.11"));
    // Typing marks the editor modified before anything is saved.
    assertTrue(e.isModified());
    assertTrue(type(e, "TcpIpAdapterEditor.dnsHost", "192.168.1.2"));
    e.saveValue();

    assertEquals("192.168.1.11", a.getIpAddress());
    // The single typed DNS host becomes one slot of the adapter's DNS vector.
    assertEquals(1, a.getDnsHosts().getSlotCount());
  }

  @Test
  public void adapterEditorRefusesBadFieldsAndSavesNothing()
  {
    BTcpIpHostSettings host = new BTcpIpHostSettings();
    host.setUsesAdapterLevelSettings(true);
    BTcpIpAdapterSettings a = adapter(host, "eth0", "192.168.1.10", "255.255.255.0");
    a.setDefaultGateway("192.168.1.1");
    BTcpIpAdapterEditor e = adapterEditor(a);

    type(e, "TcpIpAdapterEditor.subnetMask", "255.0.255.0");
    // The full message joins the dialog title, the adapter id and the failing key with colons.
    assertEquals("TcpIpAdapterEditor.invalidDataTitle: eth0: TcpIpAdapterEditor.invalidSubnetMaskValue", saveError(e));
    type(e, "TcpIpAdapterEditor.subnetMask", "255.255.255.0");
    // Each blank required field has its own key. The previous error is corrected first, so the one
    // reported is the new one.
    type(e, "TcpIpAdapterEditor.ipAddress", "");
    assertTrue(saveError(e).endsWith("TcpIpAdapterEditor.nullIpAddress"));
    type(e, "TcpIpAdapterEditor.ipAddress", "192.168.1.12");
    type(e, "TcpIpAdapterEditor.gateway", "");
    assertTrue(saveError(e).endsWith("TcpIpAdapterEditor.nullGateway"));
    // None of the refused saves changed the adapter.
    assertEquals("192.168.1.10", a.getIpAddress());
    assertEquals("255.255.255.0", a.getSubnetMask());

    type(e, "TcpIpAdapterEditor.gateway", "999.1.1.1");
    try
    {
      e.saveValue();
      fail("saved");
    }
    catch (Exception expected)
    {
      assertEquals("192.168.1.1", a.getDefaultGateway());
    }
  }

  @Test
  public void dhcpLocksTheStaticFields() throws Exception
  {
    BTcpIpHostSettings host = new BTcpIpHostSettings();
    BTcpIpAdapterSettings a = adapter(host, "eth0", "192.168.1.10", "255.255.255.0");
    BTcpIpAdapterEditor e = adapterEditor(a);

    // Ticking DHCP works on an enabled adapter and locks the address and mask, so typing into them
    // returns false.
    assertTrue(e.dhcpEnabledCheckBox.click());
    assertFalse(type(e, "TcpIpAdapterEditor.ipAddress", "1.2.3.4"));
    assertFalse(type(e, "TcpIpAdapterEditor.subnetMask", "255.0.0.0"));
    // Saving with DHCP on keeps the last static address on the adapter.
    e.saveValue();
    assertTrue(a.getIsDhcpEnabled());
    assertEquals("192.168.1.10", a.getIpAddress());

    // Once the adapter is disabled, the DHCP box can no longer be clicked.
    e.adapterEnabledCheckBox.click();
    assertFalse(e.dhcpEnabledCheckBox.click());
  }

  @Test
  public void ipv6RowsFollowTheirCheckBoxes()
  {
    BTcpIpHostSettings host = new BTcpIpHostSettings();
    BTcpIpAdapterSettings a = adapter(host, "eth0", "192.168.1.10", "255.255.255.0");
    a.setIsIpv6Supported(true);
    BTcpIpAdapterEditor e = adapterEditor(a);

    // The IPv6 rows are locked until IPv6 is ticked.
    assertFalse(type(e, "TcpIpAdapterEditor.ipv6Address", "fd00::1"));
    e.findLabeled("TcpIpAdapterEditor.isIpv6Enabled", javax.baja.ui.BCheckBox.class).click();
    assertTrue(type(e, "TcpIpAdapterEditor.ipv6Address", "fd00::1"));
    // IPv6 DHCP locks the prefix length, and unticking it unlocks the field again.
    e.findLabeled("TcpIpAdapterEditor.isIpv6DhcpEnabled", javax.baja.ui.BCheckBox.class).click();
    assertFalse(type(e, "TcpIpAdapterEditor.ipv6SubnetPrefixLength", "48"));
    e.findLabeled("TcpIpAdapterEditor.isIpv6DhcpEnabled", javax.baja.ui.BCheckBox.class).click();
    assertTrue(type(e, "TcpIpAdapterEditor.ipv6SubnetPrefixLength", "abc"));
    // A prefix length that is not a number is refused on save.
    assertTrue(saveError(e).endsWith("TcpIpAdapterEditor.invalidIpv6SubnetPrefixLength"));
    // The padded value is trimmed and parsed to 48.
    type(e, "TcpIpAdapterEditor.ipv6SubnetPrefixLength", " 48 ");
    // The test declares no checked exceptions, so any failure here is rethrown as an
    // AssertionError.
    try { e.saveValue(); } catch (Exception x) { throw new AssertionError(x); }
    assertEquals(48, a.getIpv6SubnetPrefixLength());
    assertTrue(a.getIsIpv6Enabled());
  }

  @Test
  public void ipv6DnsTypedAfterTickingIpv6IsSaved() throws Exception
  {
    BTcpIpHostSettings host = new BTcpIpHostSettings();
    host.setUsesAdapterLevelSettings(true);
    BTcpIpAdapterSettings a = adapter(host, "wan", "192.168.1.10", "255.255.255.0");
    a.setDefaultGateway("192.168.1.1");
    a.setIsIpv6Supported(true);
    BTcpIpAdapterEditor e = adapterEditor(a);

    // The IPv6 DNS field is typed only after IPv6 is ticked, and its value must still reach the
    // adapter.
    e.findLabeled("TcpIpAdapterEditor.isIpv6Enabled", javax.baja.ui.BCheckBox.class).click();
    type(e, "TcpIpAdapterEditor.ipv6Address", "2001:db8:5::10");
    type(e, "TcpIpAdapterEditor.ipv6Gateway", "2001:db8:5::1");
    assertTrue(type(e, "TcpIpAdapterEditor.ipv6DnsHost", "2001:db8:5::53"));
    e.saveValue();
    // Reads the first property of the IPv6 DNS vector as a string.
    assertEquals("2001:db8:5::53", a.getIpv6DnsHosts().get(a.getIpv6DnsHosts().getPropertiesArray()[0]).toString());
  }

  @Test
  public void ipv6LeaseArrivingAfterABlankHostAtLoadIsIgnored()
  {
    // IPv6 is enabled with no DHCP host at load, and a later ipv6DhcpHost change event reaches the
    // editor. The test passes if handling that event throws nothing.
    BTcpIpAdapterSettings a = adapter(new BTcpIpHostSettings(), "eth0", "192.168.1.10", "255.255.255.0");
    a.setIsIpv6Supported(true);
    a.setIsIpv6Enabled(true);
    BTcpIpAdapterEditor e = adapterEditor(a);
    a.setIpv6DhcpHost("fd00::1");
    e.processComponentEvent(new javax.baja.sys.BComponentEvent(0, a, BTcpIpAdapterSettings.ipv6DhcpHost, null));
  }

  @Test
  public void ipv6ThatMayNotBeDisabledKeepsItsCheckBoxLocked()
  {
    BTcpIpAdapterSettings a = adapter(new BTcpIpHostSettings(), "eth0", "192.168.1.10", "255.255.255.0");
    a.setIsIpv6Supported(true);
    a.setIsIpv6Enabled(true);
    // When IPv6 may not be disabled, its check box refuses clicks even though IPv6 is on.
    a.setCanDisableIpv6(false);
    assertFalse(adapterEditor(a).findLabeled("TcpIpAdapterEditor.isIpv6Enabled", javax.baja.ui.BCheckBox.class).click());
  }

////////////////////////////////////////////////////////////////
// Host editor
////////////////////////////////////////////////////////////////

  private static BTcpIpHostSettings twoAdapters()
  {
    BTcpIpHostSettings host = new BTcpIpHostSettings();
    host.setHostName("station1");
    // Hosts file content is set so the test can see whether editing it marks the file dirty.
    host.setHostFileContents("127.0.0.1 localhost");
    adapter(host, "eth0", "192.168.1.10", "255.255.255.0");
    adapter(host, "eth1", "10.0.0.5", "255.0.0.0").setCanUseDhcp(false);
    return host;
  }

  @Test
  public void hostEditorSavesHostNameAndTracksTheHostsFile() throws Exception
  {
    BTcpIpHostSettings host = twoAdapters();
    BTcpIpHostEditor e = new BTcpIpHostEditor();
    e.loadValue(host);

    assertTrue(type(e, "TcpIpHostEditor.hostName", "station2"));
    // Typing the host name leaves the hosts file clean; only editing the text editor marks it
    // dirty.
    assertFalse(e.isHostFileDirty());
    e.findFirst(BTextEditor.class).type("127.0.0.1 localhost\n10.0.0.9 nas");
    assertTrue(e.isHostFileDirty());
    // Saving writes the hosts file and clears its dirty flag.
    e.saveValue();

    assertEquals("station2", host.getHostName());
    assertEquals("127.0.0.1 localhost\n10.0.0.9 nas", host.getHostFileContents());
    assertFalse(e.isHostFileDirty());
  }

  @Test
  public void hostEditorSaveChecks()
  {
    BTcpIpHostSettings host = twoAdapters();
    BTcpIpHostEditor e = new BTcpIpHostEditor();
    e.loadValue(host);
    // Finds eth1's nested adapter editor among the host editor's descendants by its adapter id.
    BTcpIpAdapterEditor eth1 = e.getDescendantWidgets().stream().filter(w -> w instanceof BTcpIpAdapterEditor)
      .map(w -> (BTcpIpAdapterEditor)w).filter(w -> w.getAdapter().getAdapterId().equals("eth1")).findFirst().get();

    type(eth1, "TcpIpAdapterEditor.ipAddress", "192.168.1.20");
    type(eth1, "TcpIpAdapterEditor.subnetMask", "255.255.255.0");
    assertTrue(saveError(e).endsWith("TcpIpHostEditor.duplicateNetworkPrefixes"));
    // Restores eth1 so that the next refusal comes from the host name alone.
    type(eth1, "TcpIpAdapterEditor.ipAddress", "10.0.0.5");
    type(eth1, "TcpIpAdapterEditor.subnetMask", "255.0.0.0");

    // Underscore and ! are not allowed in a host name, and the refused save leaves the stored name
    // unchanged.
    type(e, "TcpIpHostEditor.hostName", "bad_name!");
    assertTrue(saveError(e).endsWith("TcpIpHostEditor.invalidHostNameSyntax"));
    assertEquals("station1", host.getHostName());
    type(e, "TcpIpHostEditor.hostName", "station1");

    // Clicking each adapter's enabled box disables both adapters.
    for (BWidget w : e.getDescendantWidgets())
      if (w instanceof BTcpIpAdapterEditor) ((BTcpIpAdapterEditor)w).adapterEnabledCheckBox.click();
    assertTrue(saveError(e).endsWith("TcpIpHostEditor.noEnabledAdapters"));
  }

  @Test
  public void ipv6HostSettingsNeedAnIpv6Adapter()
  {
    BTcpIpHostSettings host = twoAdapters();
    ((BTcpIpAdapterSettings)host.getAdapters().get("eth0")).setIsIpv6Supported(true);
    BTcpIpHostEditor e = new BTcpIpHostEditor();
    e.loadValue(host);

    type(e, "TcpIpAdapterEditor.ipv6Gateway", "fd00::1");
    assertTrue(saveError(e).endsWith("TcpIpHostEditor.nonEmptyIPv6Gateway"));
    assertEquals("", host.getIpv6DefaultGateway());
    assertEquals(0, host.getIpv6DnsHosts().getSlotCount());
  }

  @Test
  public void readonlyBeforeTheFirstLoad()
  {
    // Setting readonly on an editor that has never loaded a value must not throw.
    new BTcpIpHostEditor().setReadonly(true);
  }
}

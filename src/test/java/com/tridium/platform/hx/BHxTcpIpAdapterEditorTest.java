/*
 * Exercises the hx editor for one adapter, on adapter settings owned by a host that uses
 * adapter-level settings. write renders the HTML, validate checks a posted form, and save copies
 * its fields onto the adapter. A refusal is a LocalizableRuntimeException, and the tests compare
 * its lexicon key. Fixtures and forms come from the host editor test's helpers, so both tests
 * build adapters the same way.
 */
package com.tridium.platform.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;

import javax.baja.hx.HxOp;
import javax.baja.sys.BString;
import javax.baja.sys.LocalizableRuntimeException;

import org.junit.Test;

public class BHxTcpIpAdapterEditorTest
{
  static BTcpIpAdapterSettings adapterLevel()
  {
    BTcpIpHostSettings host = new BTcpIpHostSettings();
    host.setUsesAdapterLevelSettings(true);
    return BHxTcpIpHostEditorTest.adapter(host, "eth0", true, "192.168.1.10");
  }

  @Test
  public void savesAdapterLevelFields() throws Exception
  {
    BTcpIpAdapterSettings a = adapterLevel();
    HxOp op = new HxOp(a, BHxTcpIpHostEditorTest.form("dhcpEnabled", "false", "ipAddress", "10.1.2.3", "subnetMask", "255.255.0.0",
        "gateway", "10.1.0.1", "dnsHosts", "10.1.0.2", "domain", "lab"), true);
    // Calls validate before save, the order a real post follows.
    BHxTcpIpAdapterEditor.INSTANCE.validate(op);
    BHxTcpIpAdapterEditor.INSTANCE.save(op);
    assertEquals("10.1.2.3", a.getIpAddress());
    assertEquals("255.255.0.0", a.getSubnetMask());
    assertEquals("10.1.0.1", a.getDefaultGateway());
    assertEquals("lab", a.getDomain());
    // The single DNS host lands as the first BString child of the adapter's DNS vector.
    assertEquals("10.1.0.2", a.getDnsHosts().getChildren(BString.class)[0].getString());
  }

  @Test
  public void readonlyAdapterIsWrittenDisabledAndKeepsItsValues() throws Exception
  {
    BTcpIpAdapterSettings a = adapterLevel();
    a.setIsAdapterReadonly(true);
    // A null form is enough for write, which only renders.
    HxOp op = new HxOp(a, null, true);
    BHxTcpIpAdapterEditor.INSTANCE.write(op);
    // A readonly adapter still shows its current address, but the field is disabled.
    assertTrue(op.getHtmlWriter().toString().contains("name='ipAddress' disabled='disabled' value='192.168.1.10'"));

    a.setIsAdapterReadonly(false);
    // When disabling is not allowed, a posted adapterEnabled of false leaves the adapter enabled.
    a.setCanDisableAdapter(false);
    BHxTcpIpAdapterEditor.INSTANCE.save(new HxOp(a, BHxTcpIpHostEditorTest.form("adapterEnabled", "false"), true));
    assertTrue(a.getIsAdapterEnabled());
  }

  @Test
  public void dhcpSkipsTheAddressChecksAndABadMaskOrPrefixIsRefused() throws Exception
  {
    BTcpIpAdapterSettings a = adapterLevel();
    // With DHCP on, the invalid ipAddress passes because the static address checks are skipped, so
    // this call throws nothing.
    BHxTcpIpAdapterEditor.INSTANCE.validate(new HxOp(a, BHxTcpIpHostEditorTest.form("dhcpEnabled", "true", "ipAddress", "bad"), true));
    assertEquals("TcpIpAdapterEditor.invalidSubnetMaskValue",
        refusal(a, BHxTcpIpHostEditorTest.form("subnetMask", "255.0.255.0")));
    // The IPv6 fields are checked only once the adapter reports IPv6 support.
    a.setIsIpv6Supported(true);
    assertEquals("HxStringHelper.notAnInteger",
        refusal(a, BHxTcpIpHostEditorTest.form("ipv6Enabled", "true", "ipv6Address", "fd00::1", "ipv6SubnetPrefixLength", "abc")));
    // The refused validation leaves ipv6Enabled unchanged.
    assertFalse(a.getIsIpv6Enabled());
  }

  /**
   * Returns the lexicon key of the refusal, or null when validate accepts the form.
   */
  static String refusal(BTcpIpAdapterSettings a, java.util.Map<String, String> form) throws Exception
  {
    try
    {
      BHxTcpIpAdapterEditor.INSTANCE.validate(new HxOp(a, form, true));
      return null;
    }
    catch (LocalizableRuntimeException e)
    {
      return e.getLexiconKey();
    }
  }
}

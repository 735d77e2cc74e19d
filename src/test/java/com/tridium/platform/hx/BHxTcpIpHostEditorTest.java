/*
 * Drives the hx host editor the way a browser would. write renders the host fields plus one block
 * of fields per adapter, and each input name is prefixed with the adapter id. save then applies a
 * posted form to the host and its adapters. Each test builds a fixture host with one enabled and
 * one disabled adapter on different networks. Refusals are read back as lexicon keys from
 * LocalizableRuntimeException, and the static helpers are shared with the adapter editor test.
 */
package com.tridium.platform.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;

import java.util.HashMap;
import java.util.Map;

import javax.baja.hx.HxOp;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.LocalizableRuntimeException;

import org.junit.Test;

public class BHxTcpIpHostEditorTest
{
  /**
   * Adds the adapter using its id as the slot name, so form keys such as eth0.ipAddress line up
   * with it. Every adapter built here gets mask 255.255.255.0.
   */
  static BTcpIpAdapterSettings adapter(BTcpIpHostSettings host, String id, boolean enabled, String ip)
  {
    BTcpIpAdapterSettings a = new BTcpIpAdapterSettings();
    a.setAdapterId(id);
    a.setIsAdapterEnabled(enabled);
    a.setIpAddress(ip);
    a.setSubnetMask("255.255.255.0");
    host.getAdapters().add(id, a);
    return a;
  }

  static BTcpIpHostSettings host()
  {
    BTcpIpHostSettings host = new BTcpIpHostSettings();
    host.setHostName("ctrl1");
    host.setDefaultGateway("192.168.1.1");
    adapter(host, "eth0", true, "192.168.1.10");
    adapter(host, "eth1", false, "10.0.0.5");
    return host;
  }

  /**
   * Turns alternating key and value arguments into a form map. A repeated key keeps its last
   * value, and an odd count throws ArrayIndexOutOfBoundsException.
   */
  static Map<String, String> form(String... pairs)
  {
    Map<String, String> form = new HashMap<>();
    for (int i = 0; i < pairs.length; i += 2) form.put(pairs[i], pairs[i + 1]);
    return form;
  }

  /**
   * Serves the page, then posts the form, as a browser does.
   */
  static void post(BTcpIpHostSettings host, Map<String, String> form) throws Exception
  {
    BHxTcpIpHostEditor.INSTANCE.write(new HxOp(host, null, true));
    BHxTcpIpHostEditor.INSTANCE.save(new HxOp(host, form, true));
  }

  /**
   * Posts the form and returns the refusal's lexicon key. fail turns an accepted form into a test
   * failure, so the return after it is never reached.
   */
  static String refusal(BTcpIpHostSettings host, Map<String, String> form) throws Exception
  {
    try
    {
      post(host, form);
      fail("saved");
      return null;
    }
    catch (LocalizableRuntimeException e)
    {
      return e.getLexiconKey();
    }
  }

  @Test
  public void writesHostFieldsAndOneBlockPerAdapter() throws Exception
  {
    HxOp op = new HxOp(host(), null, true);
    BHxTcpIpHostEditor.INSTANCE.write(op);
    String html = op.getHtmlWriter().toString();
    assertTrue(html.contains("name='hostName' value='ctrl1'"));
    assertTrue(html.contains("name='gateway' value='192.168.1.1'"));
    assertTrue(html.contains("name='eth0.ipAddress' value='192.168.1.10'"));
    assertTrue(html.contains("name='eth1.ipAddress' value='10.0.0.5'"));
    // No adapter here supports IPv6, so the page leaves out the IPv6 gateway field.
    assertFalse(html.contains("ipv6Gateway"));
  }

  @Test
  public void savesHostAndAdapterFields() throws Exception
  {
    BTcpIpHostSettings host = host();
    // Two newline-separated DNS hosts become two slots, and the padded eth1 address is stored
    // trimmed.
    post(host, form("hostName", "ctrl2", "dnsHosts", "192.168.1.2\n192.168.1.3",
        "eth1.adapterEnabled", "true", "eth1.ipAddress", " 10.0.1.5 "));
    assertEquals("ctrl2", host.getHostName());
    assertEquals(2, host.getDnsHosts().getSlotCount());
    BTcpIpAdapterSettings eth1 = (BTcpIpAdapterSettings)host.getAdapters().get("eth1");
    assertTrue(eth1.getIsAdapterEnabled());
    assertEquals("10.0.1.5", eth1.getIpAddress());
  }

  @Test
  public void refusesFormsAndWritesNothing() throws Exception
  {
    BTcpIpHostSettings host = host();
    // Disabling eth0 leaves no enabled adapter, since eth1 starts disabled.
    assertEquals("TcpIpHostEditor.noEnabledAdapters", refusal(host, form("hostName", "x", "eth0.adapterEnabled", "false")));
    assertEquals("TcpIpHostEditor.duplicateNetworkPrefixes",
        refusal(host, form("hostName", "x", "eth1.adapterEnabled", "true", "eth1.ipAddress", "192.168.1.20")));
    // The IPv6 gateway and DNS hosts are refused while no adapter has IPv6 enabled.
    assertEquals("TcpIpHostEditor.nonEmptyIPv6Gateway", refusal(host, form("hostName", "x", "ipv6Gateway", "fe80::1")));
    assertEquals("TcpIpHostEditor.nonEmptyIPv6DNSHosts", refusal(host, form("hostName", "x", "ipv6DnsHosts", "fe80::1")));
    // An error in an adapter field surfaces under the adapter editor's key; here 300 is out of
    // range for an octet.
    assertEquals("TcpIpAdapterEditor.invalidIpAddress", refusal(host, form("hostName", "x", "eth0.ipAddress", "192.168.1.300")));
    // A host name that starts with a hyphen is refused.
    assertEquals("TcpIpHostEditor.invalidHostNameSyntax", refusal(host, form("hostName", "-x")));
    // After all six refusals, the host name, eth1's enabled flag and eth0's address keep their
    // fixture values, so a refused post writes nothing.
    assertEquals("ctrl1", host.getHostName());
    assertFalse(((BTcpIpAdapterSettings)host.getAdapters().get("eth1")).getIsAdapterEnabled());
    assertEquals("192.168.1.10", ((BTcpIpAdapterSettings)host.getAdapters().get("eth0")).getIpAddress());
  }

  @Test
  public void ipv6FieldsNeedAnEnabledIpv6Adapter() throws Exception
  {
    BTcpIpHostSettings host = host();
    // Marking both adapters as IPv6-capable makes the host-level IPv6 fields appear.
    for (BTcpIpAdapterSettings a : host.getAdapters().getChildren(BTcpIpAdapterSettings.class)) a.setIsIpv6Supported(true);
    HxOp op = new HxOp(host, null, true);
    BHxTcpIpHostEditor.INSTANCE.write(op);
    assertTrue(op.getHtmlWriter().toString().contains("name='ipv6Gateway'"));

    // Enabling IPv6 on eth0 in the same post meets the rule that IPv6 host fields need an adapter
    // with IPv6 enabled.
    post(host, form("eth0.ipv6Enabled", "true", "eth0.ipv6Address", "fd00::10", "ipv6Gateway", "fd00::1", "ipv6DnsHosts", "fd00::2"));
    assertEquals("fd00::1", host.getIpv6DefaultGateway());
    BVector dns = host.getIpv6DnsHosts();
    assertEquals("fd00::2", dns.getChildren(BString.class)[0].getString());
  }
}

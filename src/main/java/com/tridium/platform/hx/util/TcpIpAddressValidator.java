package com.tridium.platform.hx.util;

import com.tridium.nre.util.IPAddressUtil;

import java.net.Inet6Address;
import java.net.InetAddress;

import javax.baja.sys.LocalizableRuntimeException;

/**
 * Checks a literal IPv4 address, IPv4 subnet mask or IPv6 address. Names are never resolved.
 */
public class TcpIpAddressValidator
  implements HxStringValidator
{
  /** IPv4 address, required. */
  public static final TcpIpAddressValidator INSTANCE = new TcpIpAddressValidator(false, false, false);
  /** IPv4 address or empty. */
  public static final TcpIpAddressValidator INSTANCE_PERMIT_NULL = new TcpIpAddressValidator(false, true, false);
  /** IPv4 subnet mask, required. */
  public static final TcpIpAddressValidator INSTANCE_SUBNET = new TcpIpAddressValidator(false, false, true);
  /** IPv6 address, required. */
  public static final TcpIpAddressValidator INSTANCEv6 = new TcpIpAddressValidator(true, false, false);
  /** IPv6 address or empty. */
  public static final TcpIpAddressValidator INSTANCEv6_PERMIT_NULL = new TcpIpAddressValidator(true, true, false);

  private TcpIpAddressValidator(boolean v6, boolean permitNull, boolean subnet)
  {
    this.v6 = v6;
    this.permitNull = permitNull;
    this.subnet = subnet;
  }

  @Override
  public void validate(String value)
  {
    if (value.length() == 0)
    {
      if (permitNull) return;
      throw new LocalizableRuntimeException("platform", subnet ? "TcpIpAdapterEditor.nullSubnetMask" : "TcpIpAdapterEditor.nullIpAddress");
    }
    if (subnet)
    {
      if (!IPAddressUtil.isIpv4SubnetMask(value))
        throw new LocalizableRuntimeException("platform", "TcpIpAdapterEditor.invalidSubnetMaskValue", new Object[] { value });
    }
    else if (v6 ? !isIpv6Literal(value) : !IPAddressUtil.isIpv4Address(value))
    {
      throw new LocalizableRuntimeException("platform", "TcpIpAdapterEditor.invalidIpAddress", new Object[] { value });
    }
  }

  private static boolean isIpv6Literal(String value)
  {
    // A text with a colon is parsed as a literal by InetAddress, never looked up.
    if (value.indexOf(':') < 0) return false;
    try
    {
      return InetAddress.getByName(value) instanceof Inet6Address;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  private final boolean v6;
  private final boolean permitNull;
  private final boolean subnet;
}

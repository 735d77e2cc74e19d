package com.tridium.platform.tcpip;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTcpIpAdapterSettings holds the settings of one network adapter. It lives in the
 * {@code adapters} component of a BTcpIpHostSettings, which decides whether domain, gateway
 * and DNS servers are set per adapter or host-wide.
 */
public class BTcpIpAdapterSettings extends BComponent
{
  //region Property "adapterId"

  /**
   * Slot for the {@code adapterId} property.
   * @see #getAdapterId
   * @see #setAdapterId
   */
  public static final Property adapterId = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code adapterId} property.
   * @see #adapterId
   */
  public String getAdapterId() { return getString(adapterId); }

  /**
   * Set the {@code adapterId} property.
   * @see #adapterId
   */
  public void setAdapterId(String v) { setString(adapterId, v, null); }

  //endregion Property "adapterId"

  //region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code description} property.
   * @see #description
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the {@code description} property.
   * @see #description
   */
  public void setDescription(String v) { setString(description, v, null); }

  //endregion Property "description"

  //region Property "mediaAccessControlAddress"

  /**
   * Slot for the {@code mediaAccessControlAddress} property.
   * @see #getMediaAccessControlAddress
   * @see #setMediaAccessControlAddress
   */
  public static final Property mediaAccessControlAddress = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code mediaAccessControlAddress} property.
   * @see #mediaAccessControlAddress
   */
  public String getMediaAccessControlAddress() { return getString(mediaAccessControlAddress); }

  /**
   * Set the {@code mediaAccessControlAddress} property.
   * @see #mediaAccessControlAddress
   */
  public void setMediaAccessControlAddress(String v) { setString(mediaAccessControlAddress, v, null); }

  //endregion Property "mediaAccessControlAddress"

  //region Property "isAdapterEnabled"

  /**
   * Slot for the {@code isAdapterEnabled} property.
   * @see #getIsAdapterEnabled
   * @see #setIsAdapterEnabled
   */
  public static final Property isAdapterEnabled = newProperty(0, true, null);

  /**
   * Get the {@code isAdapterEnabled} property.
   * @see #isAdapterEnabled
   */
  public boolean getIsAdapterEnabled() { return getBoolean(isAdapterEnabled); }

  /**
   * Set the {@code isAdapterEnabled} property.
   * @see #isAdapterEnabled
   */
  public void setIsAdapterEnabled(boolean v) { setBoolean(isAdapterEnabled, v, null); }

  //endregion Property "isAdapterEnabled"

  //region Property "isAdapterReadonly"

  /**
   * Slot for the {@code isAdapterReadonly} property.
   * @see #getIsAdapterReadonly
   * @see #setIsAdapterReadonly
   */
  public static final Property isAdapterReadonly = newProperty(Flags.READONLY, false, null);

  /**
   * Get the {@code isAdapterReadonly} property.
   * @see #isAdapterReadonly
   */
  public boolean getIsAdapterReadonly() { return getBoolean(isAdapterReadonly); }

  /**
   * Set the {@code isAdapterReadonly} property.
   * @see #isAdapterReadonly
   */
  public void setIsAdapterReadonly(boolean v) { setBoolean(isAdapterReadonly, v, null); }

  //endregion Property "isAdapterReadonly"

  //region Property "canDisableAdapter"

  /**
   * Slot for the {@code canDisableAdapter} property.
   * @see #getCanDisableAdapter
   * @see #setCanDisableAdapter
   */
  public static final Property canDisableAdapter = newProperty(Flags.READONLY, true, null);

  /**
   * Get the {@code canDisableAdapter} property.
   * @see #canDisableAdapter
   */
  public boolean getCanDisableAdapter() { return getBoolean(canDisableAdapter); }

  /**
   * Set the {@code canDisableAdapter} property.
   * @see #canDisableAdapter
   */
  public void setCanDisableAdapter(boolean v) { setBoolean(canDisableAdapter, v, null); }

  //endregion Property "canDisableAdapter"

  //region Property "isDhcpEnabled"

  /**
   * Slot for the {@code isDhcpEnabled} property.
   * @see #getIsDhcpEnabled
   * @see #setIsDhcpEnabled
   */
  public static final Property isDhcpEnabled = newProperty(0, false, null);

  /**
   * Get the {@code isDhcpEnabled} property.
   * @see #isDhcpEnabled
   */
  public boolean getIsDhcpEnabled() { return getBoolean(isDhcpEnabled); }

  /**
   * Set the {@code isDhcpEnabled} property.
   * @see #isDhcpEnabled
   */
  public void setIsDhcpEnabled(boolean v) { setBoolean(isDhcpEnabled, v, null); }

  //endregion Property "isDhcpEnabled"

  //region Property "canUseDhcp"

  /**
   * Slot for the {@code canUseDhcp} property.
   * @see #getCanUseDhcp
   * @see #setCanUseDhcp
   */
  public static final Property canUseDhcp = newProperty(Flags.READONLY, true, null);

  /**
   * Get the {@code canUseDhcp} property.
   * @see #canUseDhcp
   */
  public boolean getCanUseDhcp() { return getBoolean(canUseDhcp); }

  /**
   * Set the {@code canUseDhcp} property.
   * @see #canUseDhcp
   */
  public void setCanUseDhcp(boolean v) { setBoolean(canUseDhcp, v, null); }

  //endregion Property "canUseDhcp"

  //region Property "dhcpHost"

  /**
   * Slot for the {@code dhcpHost} property.
   * @see #getDhcpHost
   * @see #setDhcpHost
   */
  public static final Property dhcpHost = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code dhcpHost} property.
   * @see #dhcpHost
   */
  public String getDhcpHost() { return getString(dhcpHost); }

  /**
   * Set the {@code dhcpHost} property.
   * @see #dhcpHost
   */
  public void setDhcpHost(String v) { setString(dhcpHost, v, null); }

  //endregion Property "dhcpHost"

  //region Property "dhcpLeaseGranted"

  /**
   * Slot for the {@code dhcpLeaseGranted} property.
   * @see #getDhcpLeaseGranted
   * @see #setDhcpLeaseGranted
   */
  public static final Property dhcpLeaseGranted = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code dhcpLeaseGranted} property.
   * @see #dhcpLeaseGranted
   */
  public String getDhcpLeaseGranted() { return getString(dhcpLeaseGranted); }

  /**
   * Set the {@code dhcpLeaseGranted} property.
   * @see #dhcpLeaseGranted
   */
  public void setDhcpLeaseGranted(String v) { setString(dhcpLeaseGranted, v, null); }

  //endregion Property "dhcpLeaseGranted"

  //region Property "dhcpLeaseExpires"

  /**
   * Slot for the {@code dhcpLeaseExpires} property.
   * @see #getDhcpLeaseExpires
   * @see #setDhcpLeaseExpires
   */
  public static final Property dhcpLeaseExpires = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code dhcpLeaseExpires} property.
   * @see #dhcpLeaseExpires
   */
  public String getDhcpLeaseExpires() { return getString(dhcpLeaseExpires); }

  /**
   * Set the {@code dhcpLeaseExpires} property.
   * @see #dhcpLeaseExpires
   */
  public void setDhcpLeaseExpires(String v) { setString(dhcpLeaseExpires, v, null); }

  //endregion Property "dhcpLeaseExpires"

  //region Property "domain"

  /**
   * Slot for the {@code domain} property.
   * @see #getDomain
   * @see #setDomain
   */
  public static final Property domain = newProperty(0, "", null);

  /**
   * Get the {@code domain} property.
   * @see #domain
   */
  public String getDomain() { return getString(domain); }

  /**
   * Set the {@code domain} property.
   * @see #domain
   */
  public void setDomain(String v) { setString(domain, v, null); }

  //endregion Property "domain"

  //region Property "ipAddress"

  /**
   * Slot for the {@code ipAddress} property.
   * @see #getIpAddress
   * @see #setIpAddress
   */
  public static final Property ipAddress = newProperty(0, "", null);

  /**
   * Get the {@code ipAddress} property.
   * @see #ipAddress
   */
  public String getIpAddress() { return getString(ipAddress); }

  /**
   * Set the {@code ipAddress} property.
   * @see #ipAddress
   */
  public void setIpAddress(String v) { setString(ipAddress, v, null); }

  //endregion Property "ipAddress"

  //region Property "subnetMask"

  /**
   * Slot for the {@code subnetMask} property.
   * @see #getSubnetMask
   * @see #setSubnetMask
   */
  public static final Property subnetMask = newProperty(0, "", null);

  /**
   * Get the {@code subnetMask} property.
   * @see #subnetMask
   */
  public String getSubnetMask() { return getString(subnetMask); }

  /**
   * Set the {@code subnetMask} property.
   * @see #subnetMask
   */
  public void setSubnetMask(String v) { setString(subnetMask, v, null); }

  //endregion Property "subnetMask"

  //region Property "defaultGateway"

  /**
   * Slot for the {@code defaultGateway} property.
   * @see #getDefaultGateway
   * @see #setDefaultGateway
   */
  public static final Property defaultGateway = newProperty(0, "", null);

  /**
   * Get the {@code defaultGateway} property.
   * @see #defaultGateway
   */
  public String getDefaultGateway() { return getString(defaultGateway); }

  /**
   * Set the {@code defaultGateway} property.
   * @see #defaultGateway
   */
  public void setDefaultGateway(String v) { setString(defaultGateway, v, null); }

  //endregion Property "defaultGateway"

  //region Property "dnsHosts"

  /**
   * Slot for the {@code dnsHosts} property.
   * @see #getDnsHosts
   * @see #setDnsHosts
   */
  public static final Property dnsHosts = newProperty(0, new BVector(), null);

  /**
   * Get the {@code dnsHosts} property.
   * @see #dnsHosts
   */
  public BVector getDnsHosts() { return (BVector)get(dnsHosts); }

  /**
   * Set the {@code dnsHosts} property.
   * @see #dnsHosts
   */
  public void setDnsHosts(BVector v) { set(dnsHosts, v, null); }

  //endregion Property "dnsHosts"

  //region Property "isIpv6Supported"

  /**
   * Slot for the {@code isIpv6Supported} property.
   * @see #getIsIpv6Supported
   * @see #setIsIpv6Supported
   */
  public static final Property isIpv6Supported = newProperty(Flags.READONLY, false, null);

  /**
   * Get the {@code isIpv6Supported} property.
   * @see #isIpv6Supported
   */
  public boolean getIsIpv6Supported() { return getBoolean(isIpv6Supported); }

  /**
   * Set the {@code isIpv6Supported} property.
   * @see #isIpv6Supported
   */
  public void setIsIpv6Supported(boolean v) { setBoolean(isIpv6Supported, v, null); }

  //endregion Property "isIpv6Supported"

  //region Property "canDisableIpv6"

  /**
   * Slot for the {@code canDisableIpv6} property.
   * @see #getCanDisableIpv6
   * @see #setCanDisableIpv6
   */
  public static final Property canDisableIpv6 = newProperty(Flags.READONLY, true, null);

  /**
   * Get the {@code canDisableIpv6} property.
   * @see #canDisableIpv6
   */
  public boolean getCanDisableIpv6() { return getBoolean(canDisableIpv6); }

  /**
   * Set the {@code canDisableIpv6} property.
   * @see #canDisableIpv6
   */
  public void setCanDisableIpv6(boolean v) { setBoolean(canDisableIpv6, v, null); }

  //endregion Property "canDisableIpv6"

  //region Property "isIpv6Enabled"

  /**
   * Slot for the {@code isIpv6Enabled} property.
   * @see #getIsIpv6Enabled
   * @see #setIsIpv6Enabled
   */
  public static final Property isIpv6Enabled = newProperty(0, false, null);

  /**
   * Get the {@code isIpv6Enabled} property.
   * @see #isIpv6Enabled
   */
  public boolean getIsIpv6Enabled() { return getBoolean(isIpv6Enabled); }

  /**
   * Set the {@code isIpv6Enabled} property.
   * @see #isIpv6Enabled
   */
  public void setIsIpv6Enabled(boolean v) { setBoolean(isIpv6Enabled, v, null); }

  //endregion Property "isIpv6Enabled"

  //region Property "canUseIpv6Dhcp"

  /**
   * Slot for the {@code canUseIpv6Dhcp} property.
   * @see #getCanUseIpv6Dhcp
   * @see #setCanUseIpv6Dhcp
   */
  public static final Property canUseIpv6Dhcp = newProperty(Flags.READONLY, true, null);

  /**
   * Get the {@code canUseIpv6Dhcp} property.
   * @see #canUseIpv6Dhcp
   */
  public boolean getCanUseIpv6Dhcp() { return getBoolean(canUseIpv6Dhcp); }

  /**
   * Set the {@code canUseIpv6Dhcp} property.
   * @see #canUseIpv6Dhcp
   */
  public void setCanUseIpv6Dhcp(boolean v) { setBoolean(canUseIpv6Dhcp, v, null); }

  //endregion Property "canUseIpv6Dhcp"

  //region Property "isIpv6DhcpEnabled"

  /**
   * Slot for the {@code isIpv6DhcpEnabled} property.
   * @see #getIsIpv6DhcpEnabled
   * @see #setIsIpv6DhcpEnabled
   */
  public static final Property isIpv6DhcpEnabled = newProperty(0, false, null);

  /**
   * Get the {@code isIpv6DhcpEnabled} property.
   * @see #isIpv6DhcpEnabled
   */
  public boolean getIsIpv6DhcpEnabled() { return getBoolean(isIpv6DhcpEnabled); }

  /**
   * Set the {@code isIpv6DhcpEnabled} property.
   * @see #isIpv6DhcpEnabled
   */
  public void setIsIpv6DhcpEnabled(boolean v) { setBoolean(isIpv6DhcpEnabled, v, null); }

  //endregion Property "isIpv6DhcpEnabled"

  //region Property "ipv6Address"

  /**
   * Slot for the {@code ipv6Address} property.
   * @see #getIpv6Address
   * @see #setIpv6Address
   */
  public static final Property ipv6Address = newProperty(0, "", null);

  /**
   * Get the {@code ipv6Address} property.
   * @see #ipv6Address
   */
  public String getIpv6Address() { return getString(ipv6Address); }

  /**
   * Set the {@code ipv6Address} property.
   * @see #ipv6Address
   */
  public void setIpv6Address(String v) { setString(ipv6Address, v, null); }

  //endregion Property "ipv6Address"

  //region Property "ipv6SubnetPrefixLength"

  /**
   * Slot for the {@code ipv6SubnetPrefixLength} property.
   * @see #getIpv6SubnetPrefixLength
   * @see #setIpv6SubnetPrefixLength
   */
  public static final Property ipv6SubnetPrefixLength = newProperty(0, 64, null);

  /**
   * Get the {@code ipv6SubnetPrefixLength} property.
   * @see #ipv6SubnetPrefixLength
   */
  public int getIpv6SubnetPrefixLength() { return getInt(ipv6SubnetPrefixLength); }

  /**
   * Set the {@code ipv6SubnetPrefixLength} property.
   * @see #ipv6SubnetPrefixLength
   */
  public void setIpv6SubnetPrefixLength(int v) { setInt(ipv6SubnetPrefixLength, v, null); }

  //endregion Property "ipv6SubnetPrefixLength"

  //region Property "ipv6DefaultGateway"

  /**
   * Slot for the {@code ipv6DefaultGateway} property.
   * @see #getIpv6DefaultGateway
   * @see #setIpv6DefaultGateway
   */
  public static final Property ipv6DefaultGateway = newProperty(0, "", null);

  /**
   * Get the {@code ipv6DefaultGateway} property.
   * @see #ipv6DefaultGateway
   */
  public String getIpv6DefaultGateway() { return getString(ipv6DefaultGateway); }

  /**
   * Set the {@code ipv6DefaultGateway} property.
   * @see #ipv6DefaultGateway
   */
  public void setIpv6DefaultGateway(String v) { setString(ipv6DefaultGateway, v, null); }

  //endregion Property "ipv6DefaultGateway"

  //region Property "ipv6DnsHosts"

  /**
   * Slot for the {@code ipv6DnsHosts} property.
   * @see #getIpv6DnsHosts
   * @see #setIpv6DnsHosts
   */
  public static final Property ipv6DnsHosts = newProperty(0, new BVector(), null);

  /**
   * Get the {@code ipv6DnsHosts} property.
   * @see #ipv6DnsHosts
   */
  public BVector getIpv6DnsHosts() { return (BVector)get(ipv6DnsHosts); }

  /**
   * Set the {@code ipv6DnsHosts} property.
   * @see #ipv6DnsHosts
   */
  public void setIpv6DnsHosts(BVector v) { set(ipv6DnsHosts, v, null); }

  //endregion Property "ipv6DnsHosts"

  //region Property "ipv6DhcpHost"

  /**
   * Slot for the {@code ipv6DhcpHost} property.
   * @see #getIpv6DhcpHost
   * @see #setIpv6DhcpHost
   */
  public static final Property ipv6DhcpHost = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code ipv6DhcpHost} property.
   * @see #ipv6DhcpHost
   */
  public String getIpv6DhcpHost() { return getString(ipv6DhcpHost); }

  /**
   * Set the {@code ipv6DhcpHost} property.
   * @see #ipv6DhcpHost
   */
  public void setIpv6DhcpHost(String v) { setString(ipv6DhcpHost, v, null); }

  //endregion Property "ipv6DhcpHost"

  //region Property "ipv6DhcpLeaseGranted"

  /**
   * Slot for the {@code ipv6DhcpLeaseGranted} property.
   * @see #getIpv6DhcpLeaseGranted
   * @see #setIpv6DhcpLeaseGranted
   */
  public static final Property ipv6DhcpLeaseGranted = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code ipv6DhcpLeaseGranted} property.
   * @see #ipv6DhcpLeaseGranted
   */
  public String getIpv6DhcpLeaseGranted() { return getString(ipv6DhcpLeaseGranted); }

  /**
   * Set the {@code ipv6DhcpLeaseGranted} property.
   * @see #ipv6DhcpLeaseGranted
   */
  public void setIpv6DhcpLeaseGranted(String v) { setString(ipv6DhcpLeaseGranted, v, null); }

  //endregion Property "ipv6DhcpLeaseGranted"

  //region Property "ipv6DhcpLeaseExpires"

  /**
   * Slot for the {@code ipv6DhcpLeaseExpires} property.
   * @see #getIpv6DhcpLeaseExpires
   * @see #setIpv6DhcpLeaseExpires
   */
  public static final Property ipv6DhcpLeaseExpires = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code ipv6DhcpLeaseExpires} property.
   * @see #ipv6DhcpLeaseExpires
   */
  public String getIpv6DhcpLeaseExpires() { return getString(ipv6DhcpLeaseExpires); }

  /**
   * Set the {@code ipv6DhcpLeaseExpires} property.
   * @see #ipv6DhcpLeaseExpires
   */
  public void setIpv6DhcpLeaseExpires(String v) { setString(ipv6DhcpLeaseExpires, v, null); }

  //endregion Property "ipv6DhcpLeaseExpires"

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpAdapterSettings.class);

  ////////////////////////////////////////////////////////////////
  // Host
  ////////////////////////////////////////////////////////////////

  /**
   * The host settings holding this adapter (the parent of its adapters container), or null.
   */
  public BTcpIpHostSettings getHostSettings()
  {
    BComplex adapters = getParent();
    BComplex host = adapters == null ? null : adapters.getParent();
    return host instanceof BTcpIpHostSettings ? (BTcpIpHostSettings)host : null;
  }

  /**
   * True when the host keeps domain, gateway and DNS servers per adapter.
   */
  public boolean getUsesAdapterLevelSettings()
  {
    BTcpIpHostSettings host = getHostSettings();
    return host != null && host.getUsesAdapterLevelSettings();
  }

  /**
   * The host's limit on DNS servers.
   */
  public int getMaxDnsHosts()
  {
    BTcpIpHostSettings host = getHostSettings();
    return host == null ? BTcpIpHostSettings.DEFAULT_MAX_DNS_HOSTS : host.getMaxDnsHosts();
  }
}

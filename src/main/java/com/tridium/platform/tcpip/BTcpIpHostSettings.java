package com.tridium.platform.tcpip;

import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTcpIpHostSettings holds the TCP/IP settings of a host: its name, the host-wide domain,
 * gateway and DNS servers, and one BTcpIpAdapterSettings per network adapter under
 * {@code adapters}.
 */
public class BTcpIpHostSettings extends BComponent
{
  //region Property "hostName"

  /**
   * Slot for the {@code hostName} property.
   * @see #getHostName
   * @see #setHostName
   */
  public static final Property hostName = newProperty(0, "", null);

  /**
   * Get the {@code hostName} property.
   * @see #hostName
   */
  public String getHostName() { return getString(hostName); }

  /**
   * Set the {@code hostName} property.
   * @see #hostName
   */
  public void setHostName(String v) { setString(hostName, v, null); }

  //endregion Property "hostName"

  //region Property "niagaraUsesIpv6"

  /**
   * Slot for the {@code niagaraUsesIpv6} property.
   * @see #getNiagaraUsesIpv6
   * @see #setNiagaraUsesIpv6
   */
  public static final Property niagaraUsesIpv6 = newProperty(0, false, null);

  /**
   * Get the {@code niagaraUsesIpv6} property.
   * @see #niagaraUsesIpv6
   */
  public boolean getNiagaraUsesIpv6() { return getBoolean(niagaraUsesIpv6); }

  /**
   * Set the {@code niagaraUsesIpv6} property.
   * @see #niagaraUsesIpv6
   */
  public void setNiagaraUsesIpv6(boolean v) { setBoolean(niagaraUsesIpv6, v, null); }

  //endregion Property "niagaraUsesIpv6"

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

  //region Property "hostFileContents"

  /**
   * Slot for the {@code hostFileContents} property.
   * @see #getHostFileContents
   * @see #setHostFileContents
   */
  public static final Property hostFileContents = newProperty(0, "", null);

  /**
   * Get the {@code hostFileContents} property.
   * @see #hostFileContents
   */
  public String getHostFileContents() { return getString(hostFileContents); }

  /**
   * Set the {@code hostFileContents} property.
   * @see #hostFileContents
   */
  public void setHostFileContents(String v) { setString(hostFileContents, v, null); }

  //endregion Property "hostFileContents"

  //region Property "maxDnsHosts"

  /**
   * Slot for the {@code maxDnsHosts} property.
   * @see #getMaxDnsHosts
   * @see #setMaxDnsHosts
   */
  public static final Property maxDnsHosts = newProperty(Flags.READONLY, BTcpIpHostSettings.DEFAULT_MAX_DNS_HOSTS, null);

  /**
   * Get the {@code maxDnsHosts} property.
   * @see #maxDnsHosts
   */
  public int getMaxDnsHosts() { return getInt(maxDnsHosts); }

  /**
   * Set the {@code maxDnsHosts} property.
   * @see #maxDnsHosts
   */
  public void setMaxDnsHosts(int v) { setInt(maxDnsHosts, v, null); }

  //endregion Property "maxDnsHosts"

  //region Property "usesAdapterLevelSettings"

  /**
   * Slot for the {@code usesAdapterLevelSettings} property.
   * @see #getUsesAdapterLevelSettings
   * @see #setUsesAdapterLevelSettings
   */
  public static final Property usesAdapterLevelSettings = newProperty(Flags.READONLY, false, null);

  /**
   * Get the {@code usesAdapterLevelSettings} property.
   * @see #usesAdapterLevelSettings
   */
  public boolean getUsesAdapterLevelSettings() { return getBoolean(usesAdapterLevelSettings); }

  /**
   * Set the {@code usesAdapterLevelSettings} property.
   * @see #usesAdapterLevelSettings
   */
  public void setUsesAdapterLevelSettings(boolean v) { setBoolean(usesAdapterLevelSettings, v, null); }

  //endregion Property "usesAdapterLevelSettings"

  //region Property "isReadonly"

  /**
   * Slot for the {@code isReadonly} property.
   * @see #getIsReadonly
   * @see #setIsReadonly
   */
  public static final Property isReadonly = newProperty(Flags.READONLY, false, null);

  /**
   * Get the {@code isReadonly} property.
   * @see #isReadonly
   */
  public boolean getIsReadonly() { return getBoolean(isReadonly); }

  /**
   * Set the {@code isReadonly} property.
   * @see #isReadonly
   */
  public void setIsReadonly(boolean v) { setBoolean(isReadonly, v, null); }

  //endregion Property "isReadonly"

  //region Property "isIPv6Readonly"

  /**
   * Slot for the {@code isIPv6Readonly} property.
   * @see #getIsIPv6Readonly
   * @see #setIsIPv6Readonly
   */
  public static final Property isIPv6Readonly = newProperty(Flags.READONLY, false, null);

  /**
   * Get the {@code isIPv6Readonly} property.
   * @see #isIPv6Readonly
   */
  public boolean getIsIPv6Readonly() { return getBoolean(isIPv6Readonly); }

  /**
   * Set the {@code isIPv6Readonly} property.
   * @see #isIPv6Readonly
   */
  public void setIsIPv6Readonly(boolean v) { setBoolean(isIPv6Readonly, v, null); }

  //endregion Property "isIPv6Readonly"

  //region Property "adapters"

  /**
   * Slot for the {@code adapters} property.
   * @see #getAdapters
   * @see #setAdapters
   */
  public static final Property adapters = newProperty(0, new BComponent(), null);

  /**
   * Get the {@code adapters} property.
   * @see #adapters
   */
  public BComponent getAdapters() { return (BComponent)get(adapters); }

  /**
   * Set the {@code adapters} property.
   * @see #adapters
   */
  public void setAdapters(BComponent v) { set(adapters, v, null); }

  //endregion Property "adapters"

  /** The DNS server limit of a host that does not say otherwise. */
  public static final int DEFAULT_MAX_DNS_HOSTS = 3;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpHostSettings.class);
}

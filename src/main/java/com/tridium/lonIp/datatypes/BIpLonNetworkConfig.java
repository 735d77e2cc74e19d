package com.tridium.lonIp.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIpLonNetworkConfig holds this station's own address on the IP channel.
 */
public final class BIpLonNetworkConfig extends BStruct
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "localAddress"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>localAddress</code> property.
   * @see com.tridium.lonIp.datatypes.BIpLonNetworkConfig#getLocalAddress
   * @see com.tridium.lonIp.datatypes.BIpLonNetworkConfig#setLocalAddress
   */
  public static final Property localAddress = newProperty(0, "127.0.0.1", null);

  /**
   * Get the <code>localAddress</code> property.
   * @see com.tridium.lonIp.datatypes.BIpLonNetworkConfig#localAddress
   */
  public String getLocalAddress() { return getString(localAddress); }

  /**
   * Set the <code>localAddress</code> property.
   * @see com.tridium.lonIp.datatypes.BIpLonNetworkConfig#localAddress
   */
  public void setLocalAddress(String v) { setString(localAddress, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "localPort"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>localPort</code> property.
   * @see com.tridium.lonIp.datatypes.BIpLonNetworkConfig#getLocalPort
   * @see com.tridium.lonIp.datatypes.BIpLonNetworkConfig#setLocalPort
   */
  public static final Property localPort = newProperty(0, 1628, null);

  /**
   * Get the <code>localPort</code> property.
   * @see com.tridium.lonIp.datatypes.BIpLonNetworkConfig#localPort
   */
  public int getLocalPort() { return getInt(localPort); }

  /**
   * Set the <code>localPort</code> property.
   * @see com.tridium.lonIp.datatypes.BIpLonNetworkConfig#localPort
   */
  public void setLocalPort(int v) { setInt(localPort, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /**
   * @return the <code>Type</code> for this object.
   */
  @Override
  public Type getType() { return TYPE; }
  /**
   * A <code>Type</code> instance for an instance of this object.
   */
  public static final Type TYPE = Sys.loadType(BIpLonNetworkConfig.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /** Whether the member is this station. */
  public boolean isLocal(BChannelMember member)
  {
    return member.getIpAddress().equals(getLocalAddress()) && member.getPort() == getLocalPort();
  }

}

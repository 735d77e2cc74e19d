package com.tridium.lonIp.datatypes;

import com.tridium.lonIp.enums.BIpLonRouterTypeEnum;
import com.tridium.lonworks.datatypes.BLonRouteTable;

import javax.baja.lonworks.datatypes.LonAddress;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BChannelMember is one device of the IP channel's member table: its IP
 * address and UDP port, its router type and its LonTalk addresses.
 */
public final class BChannelMember extends BStruct
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "ipAddress"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>ipAddress</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#getIpAddress
   * @see com.tridium.lonIp.datatypes.BChannelMember#setIpAddress
   */
  public static final Property ipAddress = newProperty(0, "", null);

  /**
   * Get the <code>ipAddress</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#ipAddress
   */
  public String getIpAddress() { return getString(ipAddress); }

  /**
   * Set the <code>ipAddress</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#ipAddress
   */
  public void setIpAddress(String v) { setString(ipAddress, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "port"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>port</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#getPort
   * @see com.tridium.lonIp.datatypes.BChannelMember#setPort
   */
  public static final Property port = newProperty(0, 1628, null);

  /**
   * Get the <code>port</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#port
   */
  public int getPort() { return getInt(port); }

  /**
   * Set the <code>port</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#port
   */
  public void setPort(int v) { setInt(port, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "routerType"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>routerType</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#getRouterType
   * @see com.tridium.lonIp.datatypes.BChannelMember#setRouterType
   */
  public static final Property routerType = newProperty(0, BIpLonRouterTypeEnum.None, null);

  /**
   * Get the <code>routerType</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#routerType
   */
  public BIpLonRouterTypeEnum getRouterType() { return (BIpLonRouterTypeEnum)get(routerType); }

  /**
   * Set the <code>routerType</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#routerType
   */
  public void setRouterType(BIpLonRouterTypeEnum v) { set(routerType, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "subnet"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>subnet</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#getSubnet
   * @see com.tridium.lonIp.datatypes.BChannelMember#setSubnet
   */
  public static final Property subnet = newProperty(0, 0, null);

  /**
   * Get the <code>subnet</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#subnet
   */
  public int getSubnet() { return getInt(subnet); }

  /**
   * Set the <code>subnet</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#subnet
   */
  public void setSubnet(int v) { setInt(subnet, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "node"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>node</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#getNode
   * @see com.tridium.lonIp.datatypes.BChannelMember#setNode
   */
  public static final Property node = newProperty(0, 0, null);

  /**
   * Get the <code>node</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#node
   */
  public int getNode() { return getInt(node); }

  /**
   * Set the <code>node</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#node
   */
  public void setNode(int v) { setInt(node, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "uniqueId"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>uniqueId</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#getUniqueId
   * @see com.tridium.lonIp.datatypes.BChannelMember#setUniqueId
   */
  public static final Property uniqueId = newProperty(0, "", null);

  /**
   * Get the <code>uniqueId</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#uniqueId
   */
  public String getUniqueId() { return getString(uniqueId); }

  /**
   * Set the <code>uniqueId</code> property.
   * @see com.tridium.lonIp.datatypes.BChannelMember#uniqueId
   */
  public void setUniqueId(String v) { setString(uniqueId, v, null); }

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
  public static final Type TYPE = Sys.loadType(BChannelMember.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /** The member's subnet/node address. */
  public LonAddress getSubnetNode()
  {
    return new LonAddress(LonAddress.SUBNET_NODE, getSubnet(), getNode());
  }

  /** The member's 48 bit neuron id (unique id) address. */
  public LonAddress getNeuronId()
  {
    String hex = getUniqueId();
    int[] id = new int[hex.length() / 2];
    for (int i = 0; i < id.length; ++i)
      id[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    return new LonAddress(LonAddress.NEURON_ID, id);
  }

  /** The subnets reached through this member: its own. */
  public BLonRouteTable getSubnetMask()
  {
    return new BLonRouteTable(getSubnet());
  }

  /** The groups reached through this member: none are configured. */
  public BLonRouteTable getGroupMask()
  {
    return new BLonRouteTable();
  }

}

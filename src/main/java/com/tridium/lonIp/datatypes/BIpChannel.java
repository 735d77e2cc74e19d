package com.tridium.lonIp.datatypes;

import com.tridium.lonIp.util.LonIpAddressManager;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIpChannel is the LonWorks/IP channel of a LonIP network: this station's
 * configuration and the table of the channel's members.
 */
public final class BIpChannel extends BComponent
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "networkConfig"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>networkConfig</code> property.
   * @see com.tridium.lonIp.datatypes.BIpChannel#getNetworkConfig
   * @see com.tridium.lonIp.datatypes.BIpChannel#setNetworkConfig
   */
  public static final Property networkConfig = newProperty(0, new BIpLonNetworkConfig(), null);

  /**
   * Get the <code>networkConfig</code> property.
   * @see com.tridium.lonIp.datatypes.BIpChannel#networkConfig
   */
  public BIpLonNetworkConfig getNetworkConfig() { return (BIpLonNetworkConfig)get(networkConfig); }

  /**
   * Set the <code>networkConfig</code> property.
   * @see com.tridium.lonIp.datatypes.BIpChannel#networkConfig
   */
  public void setNetworkConfig(BIpLonNetworkConfig v) { set(networkConfig, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "memberTable"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>memberTable</code> property.
   * @see com.tridium.lonIp.datatypes.BIpChannel#getMemberTable
   * @see com.tridium.lonIp.datatypes.BIpChannel#setMemberTable
   */
  public static final Property memberTable = newProperty(0, new BMemberTable(), null);

  /**
   * Get the <code>memberTable</code> property.
   * @see com.tridium.lonIp.datatypes.BIpChannel#memberTable
   */
  public BMemberTable getMemberTable() { return (BMemberTable)get(memberTable); }

  /**
   * Set the <code>memberTable</code> property.
   * @see com.tridium.lonIp.datatypes.BIpChannel#memberTable
   */
  public void setMemberTable(BMemberTable v) { set(memberTable, v, null); }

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
  public static final Type TYPE = Sys.loadType(BIpChannel.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /** The manager is told each time the member table changes. */
  public void registerAddressManager(LonIpAddressManager mgr)
  {
    this.mgr = mgr;
  }

  void membersChanged(Context cx)
  {
    if (mgr != null) mgr.memberChanged(cx);
  }

  private LonIpAddressManager mgr;

}

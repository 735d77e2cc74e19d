/*
 * Keeps an IP channel's members as BChannelMember children and forwards every add, remove or
 * change of its slots to the parent BIpChannel, which passes it on to any registered address
 * manager. findEntry maps a source address and port back to a member by resolving each member's
 * stored address string.
 */
package com.tridium.lonIp.datatypes;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMemberTable holds the members of an IP channel as its BChannelMember
 * children, and tells its channel when they change.
 */
public final class BMemberTable extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMemberTable.class);

  public BChannelMember[] getChannelMembers()
  {
    return getChildren(BChannelMember.class);
  }

  /** The member at the address and port, or null. */
  public BChannelMember findEntry(InetAddress address, int port)
  {
    BChannelMember[] mems = getChannelMembers();
    for (int i = 0; i < mems.length; ++i)
    {
      try
      {
        // The port is compared first, so the address is only resolved on a port match; resolving
        // may need a name lookup, and a member whose address can't be resolved is skipped rather
        // than ending the search.
        if (mems[i].getPort() == port && InetAddress.getByName(mems[i].getIpAddress()).equals(address))
          return mems[i];
      }
      catch (UnknownHostException e)
      {
      }
    }
    // Also reached for an empty table.
    return null;
  }

  @Override
  public void added(Property p, Context cx) { membersChanged(cx); }

  @Override
  public void removed(Property p, BValue old, Context cx) { membersChanged(cx); }

  @Override
  public void changed(Property p, Context cx) { membersChanged(cx); }

  private void membersChanged(Context cx)
  {
    // Changes are not reported when the table has no BIpChannel parent.
    if (getParent() instanceof BIpChannel) ((BIpChannel)getParent()).membersChanged(cx);
  }
}

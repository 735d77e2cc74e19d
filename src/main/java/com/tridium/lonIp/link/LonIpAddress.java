package com.tridium.lonIp.link;

import com.tridium.lonIp.datatypes.BChannelMember;
import com.tridium.lonIp.datatypes.BIpLonNetworkConfig;

import java.net.InetSocketAddress;

/**
 * LonIpAddress is the IP address and port of one channel member, linked
 * to the next member of a send list.
 */
public class LonIpAddress
{
  public LonIpAddress(BChannelMember member, BIpLonNetworkConfig netCfg)
  {
    this(member.getIpAddress(), member.getPort(), null);
  }

  private LonIpAddress(String host, int port, LonIpAddress next)
  {
    this.host = host;
    this.port = port;
    this.next = next;
  }

  /** A new node for the same member, followed by tail. */
  public LonIpAddress copy(LonIpAddress tail)
  {
    return new LonIpAddress(host, port, tail);
  }

  /** Make list follow this node. */
  public void copyToNext(LonIpAddress list)
  {
    next = list;
  }

  public InetSocketAddress getSocketAddress()
  {
    return new InetSocketAddress(host, port);
  }

  public String toString()
  {
    return host + ":" + port;
  }

  public LonIpAddress next;

  private final String host;
  private final int port;
}

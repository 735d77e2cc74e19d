/*
 * Splits the arguments at each "--" into member specs, destinations and an optional responder. It
 * adds one channel member per spec and sends one acknowledged message per destination through a
 * link layer over the started network, printing each message's send list. With a third group, it
 * feeds back a response from the given IP and port carrying the last tag and sends to the same
 * destination again. It then dumps the link's address manager. The static tag counter ties that
 * response to the send that returned it.
 */
package example;

import com.tridium.lonIp.datatypes.BChannelMember;
import com.tridium.lonIp.datatypes.BIpChannel;
import com.tridium.lonIp.enums.BIpLonRouterTypeEnum;
import com.tridium.lonIp.link.LonIpAddress;
import com.tridium.lonIp.link.LonIpLinkLayer;
import com.tridium.lonIp.messages.LonIpMessage;
import com.tridium.lonworks.loncomm.NAppBuffer;

import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.baja.lonworks.BLonNetwork;
import javax.baja.lonworks.datatypes.LonAddress;
import javax.baja.lonworks.enums.BLonRepeatTimer;
import javax.baja.lonworks.enums.BLonServiceType;
import javax.baja.spy.SpyWriter;

/**
 * Builds a LonIP network whose channel has the members given, prints the send list chosen for
 * each destination, then learns a destination from a member's response and prints the list again.
 * Usage: LonIpExample ip:port:routerType:subnet/node:neuronId... -- dest... [-- ip:port dest]
 * A dest is subnet/node, a 12 digit neuron id, or bcast. This station is 127.0.0.1:1628.
 */
public class LonIpExample
{
  public static void main(String[] args)
    throws Exception
  {
    List<List<String>> groups = new ArrayList<>();
    groups.add(new ArrayList<>());
    for (String a : args)
    {
      if (a.equals("--")) groups.add(new ArrayList<>());
      else groups.get(groups.size() - 1).add(a);
    }
    // With no "--" only one group exists, so there would be no destinations.
    if (groups.size() < 2)
    {
      System.out.println("usage: LonIpExample ip:port:routerType:subnet/node:neuronId... -- dest... [-- ip:port dest]");
      return;
    }

    BLonNetwork network = new BLonNetwork();
    BIpChannel channel = new BIpChannel();
    network.add("ipChannel", channel);
    for (String m : groups.get(0))
    {
      // Fields are taken by position: f[0] IP, f[1] port, f[2] router type name, f[3] subnet/node,
      // f[4] neuron id.
      String[] f = m.split(":");
      String[] sn = f[3].split("/");
      BChannelMember member = new BChannelMember();
      member.setIpAddress(f[0]);
      member.setPort(Integer.parseInt(f[1]));
      member.setRouterType(BIpLonRouterTypeEnum.make(f[2]));
      member.setSubnet(Integer.parseInt(sn[0]));
      member.setNode(Integer.parseInt(sn[1]));
      member.setUniqueId(f[4]);
      channel.getMemberTable().add("member?", member);
    }
    network.start();

    LonIpLinkLayer link = new LonIpLinkLayer(network);
    try
    {
      for (String d : groups.get(1))
        send(link, d, address(d));

      if (groups.size() > 2)
      {
        String[] from = groups.get(2).get(0).split(":");
        String d = groups.get(2).get(1);
        int tag = send(link, d, address(d));
        // The response carries the tag returned by the preceding send and an empty payload, and is
        // delivered as if it came from the IP and port in the third group's first word.
        NAppBuffer resp = new NAppBuffer(null, BLonServiceType.make(0), tag, true, 0, null, null, new byte[0]);
        link.received(new LonIpMessage(resp, InetAddress.getByName(from[0]), Integer.parseInt(from[1])));
        System.out.println("response from " + groups.get(2).get(0) + " for " + d);
        send(link, d, address(d));
      }

      SpyWriter out = new SpyWriter(new OutputStreamWriter(System.out));
      link.getAddressManager().spy(out);
      out.flush();
    }
    finally
    {
      // The link is closed even when a destination fails to parse or a send throws.
      link.close();
    }
  }

  /**
   * Pre-incremented in send, so the first message has tag 1 and each later one the next number.
   */
  static int tag;

  /** Send an acknowledged message and print where it went; answer its tag. */
  static int send(LonIpLinkLayer link, String text, LonAddress dest)
    throws Exception
  {
    BLonRepeatTimer timer = BLonRepeatTimer.make(0);
    NAppBuffer buf = new NAppBuffer(dest, BLonServiceType.make(0), ++tag, false, 1, timer, timer, new byte[] { 0x0D });
    LonIpMessage msg = link.send(buf);
    StringBuilder sb = new StringBuilder();
    // The send list is a chain of addresses followed through next until null.
    for (LonIpAddress ip = msg.sendList; ip != null; ip = ip.next)
      sb.append(sb.length() == 0 ? "" : ", ").append(ip);
    System.out.println(text + " -> [" + sb + "] retries=" + msg.retries + " repeat=" + msg.repeatTime + "ms");
    return tag;
  }

  /** subnet/node, a 12 digit neuron id, or bcast. */
  static LonAddress address(String d)
  {
    if (d.equals("bcast")) return new LonAddress(LonAddress.BROADCAST);
    if (d.contains("/"))
    {
      String[] sn = d.split("/");
      return new LonAddress(LonAddress.SUBNET_NODE, Integer.parseInt(sn[0]), Integer.parseInt(sn[1]));
    }
    // Two hex digits per byte, so "0102030405AB" becomes {1, 2, 3, 4, 5, 171}; an odd last digit
    // is ignored.
    int[] id = new int[d.length() / 2];
    for (int i = 0; i < id.length; ++i) id[i] = Integer.parseInt(d.substring(2 * i, 2 * i + 2), 16);
    return new LonAddress(LonAddress.NEURON_ID, id);
  }
}

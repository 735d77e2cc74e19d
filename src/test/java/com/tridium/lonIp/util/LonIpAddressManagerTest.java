/*
 * Tests how the LON/IP link's address manager picks the UDP destinations for each outgoing
 * message. Two loopback sockets stand in for channel members: A is an ordinary member at
 * subnet/node 1/5 and B a repeater at 1/6, while the member on port 1628 appears in none of the
 * asserted lists. A message to a node with a known responder goes to that member first and then to
 * the routers; otherwise the broadcast list is used. Responses fed to received teach the manager
 * which address answers a node and wake the waiting sender.
 */
package com.tridium.lonIp.util;

import com.tridium.lonIp.datatypes.BChannelMember;
import com.tridium.lonIp.datatypes.BIpChannel;
import com.tridium.lonIp.enums.BIpLonRouterTypeEnum;
import com.tridium.lonIp.link.LonIpAddress;
import com.tridium.lonIp.link.LonIpLinkLayer;
import com.tridium.lonIp.messages.LonIpMessage;
import com.tridium.lonworks.loncomm.NAppBuffer;

import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.baja.lonworks.BLonNetwork;
import javax.baja.lonworks.datatypes.LonAddress;
import javax.baja.lonworks.enums.BLonRepeatTimer;
import javax.baja.lonworks.enums.BLonServiceType;
import javax.baja.spy.SpyWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class LonIpAddressManagerTest
{
  DatagramSocket a = new DatagramSocket(0, InetAddress.getLoopbackAddress());
  DatagramSocket b = new DatagramSocket(0, InetAddress.getLoopbackAddress());
  String A, B;
  BIpChannel channel = new BIpChannel();
  LonIpLinkLayer link;

  /**
   * Declared because the socket field initializers can throw SocketException, which the
   * constructor must declare.
   */
  public LonIpAddressManagerTest() throws Exception {}

  @Before
  public void setUp() throws Exception
  {
    A = "127.0.0.1:" + a.getLocalPort();
    B = "127.0.0.1:" + b.getLocalPort();
    // Only a receives in these tests; the 2000 ms timeout keeps a lost datagram from hanging the
    // test.
    a.setSoTimeout(2000);
    BLonNetwork network = new BLonNetwork();
    network.add("ipChannel", channel);
    member(a.getLocalPort(), BIpLonRouterTypeEnum.None, 5);
    member(b.getLocalPort(), BIpLonRouterTypeEnum.Repeater, 6);
    member(1628, BIpLonRouterTypeEnum.None, 1);
    link = new LonIpLinkLayer(network);
  }

  @After
  public void tearDown()
  {
    link.close();
    a.close();
    b.close();
  }

  void member(int port, BIpLonRouterTypeEnum type, int node)
  {
    BChannelMember m = new BChannelMember();
    m.setIpAddress("127.0.0.1");
    m.setPort(port);
    m.setRouterType(type);
    m.setSubnet(1);
    m.setNode(node);
    // The unique id is ten zeros plus the port's low byte in two hex digits; port 1628 is 0x65C,
    // giving "00000000005c".
    m.setUniqueId(String.format("0000000000%02x", port & 0xFF));
    channel.getMemberTable().add("member?", m);
  }

  static LonAddress sn(int subnet, int node) { return new LonAddress(LonAddress.SUBNET_NODE, subnet, node); }

  static NAppBuffer ack(LonAddress dest, int tag)
  {
    BLonRepeatTimer t = BLonRepeatTimer.make(0);
    // Builds a buffer with 2 retries, a repeat timer made from 3 and one data byte 7; send reports
    // it as retries 2 and repeat time 16.
    return new NAppBuffer(dest, BLonServiceType.make(0), tag, false, 2, t, BLonRepeatTimer.make(3), new byte[] { 7 });
  }

  static String list(LonIpMessage msg)
  {
    StringBuilder sb = new StringBuilder();
    // Walks the linked list from sendList through next and separates the addresses with spaces.
    for (LonIpAddress ip = msg.sendList; ip != null; ip = ip.next) sb.append(ip).append(' ');
    return sb.toString().trim();
  }

  void respond(DatagramSocket from, int tag) throws Exception
  {
    // The response flag is true and the tag matches the pending request; the message is reported
    // as coming from the given socket's port.
    NAppBuffer resp = new NAppBuffer(null, BLonServiceType.make(0), tag, true, 0, null, null, new byte[0]);
    link.received(new LonIpMessage(resp, InetAddress.getLoopbackAddress(), from.getLocalPort()));
  }

  @Test
  public void choosesSendList() throws Exception
  {
    // The first send to 1/5 lists A then B, and the datagram reaching a carries the data byte 7
    // first.
    LonIpMessage msg = link.send(ack(sn(1, 5), 7));
    assertEquals(A + " " + B, list(msg));
    assertEquals(2, msg.retries);
    assertEquals(16, msg.repeatTime);
    DatagramPacket p = new DatagramPacket(new byte[8], 8);
    a.receive(p);
    assertEquals(7, p.getData()[0]);

    // no response came, so 1/5 falls back to the broadcast list
    assertEquals(B + " " + A, list(link.send(ack(sn(1, 5), 8))));
    // An unknown node such as 2/9 also gets the broadcast list, B then A.
    assertEquals(B + " " + A, list(link.send(ack(sn(2, 9), 9))));

    // A broadcast address gets the same list and no retries.
    LonIpMessage bc = link.send(ack(new LonAddress(LonAddress.BROADCAST), 10));
    assertEquals(B + " " + A, list(bc));
    assertEquals(0, bc.retries);
  }

  @Test
  public void learnsResponderAndWakesSender() throws Exception
  {
    LonIpAddressManager mgr = link.getAddressManager();
    assertEquals(B + " " + A, list(link.send(ack(sn(2, 9), 8))));
    // A reply from a to tag 6, which no pending message carries, teaches nothing, and neither does
    // a reply to the pending tag 9 from an address outside the channel; only a's reply to tag 10
    // makes a the responder for 2/9.
    respond(a, 6);
    assertEquals(B + " " + A, list(link.send(ack(sn(2, 9), 9))));
    try (DatagramSocket stranger = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
    {
      respond(stranger, 9);
    }
    assertEquals(B + " " + A, list(link.send(ack(sn(2, 9), 10))));
    respond(a, 10);

    LonIpMessage msg = new LonIpMessage(ack(sn(2, 9), 11));
    // getSendList fills the list without sending, so waitForResponse(0) stays false until a's
    // reply to tag 11 arrives.
    mgr.getSendList(msg, msg.getAppBuffer());
    assertEquals(A + " " + B, list(msg));
    assertFalse(msg.waitForResponse(0));
    respond(a, 11);
    assertTrue(msg.waitForResponse(0));
  }

  @Test
  public void rebuildsAfterMemberChangeWithRoutersAfterMember() throws Exception
  {
    // Sending first makes the manager build its lists, so adding a member below tests a rebuild.
    link.send(ack(sn(2, 9), 1));
    DatagramSocket d = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    member(d.getLocalPort(), BIpLonRouterTypeEnum.Bridge, 7);
    String D = "127.0.0.1:" + d.getLocalPort();
    // Routers D and B follow the target member A. For D's own node 1/7, D appears twice: once as
    // the member and again as a router.
    assertEquals(A + " " + D + " " + B, list(link.send(ack(sn(1, 5), 2))));
    assertEquals(D + " " + D + " " + B, list(link.send(ack(sn(1, 7), 3))));
    d.close();
  }

  @Test
  public void spyWritesLists() throws Exception
  {
    link.send(ack(sn(2, 9), 1));
    StringWriter s = new StringWriter();
    link.getAddressManager().spy(new SpyWriter(s));
    // spy prints each list as a table row of addresses followed by ", ": bcast holds B then A,
    // repeats holds only B, and 1/5 lists A then B.
    assertTrue(s.toString().contains("<td>bcast</td><td>" + B + ", " + A + ", </td>"));
    assertTrue(s.toString().contains("<td>repeats</td><td>" + B + ", </td>"));
    assertTrue(s.toString().contains("<td>1/5</td><td>" + A + ", " + B + ", </td>"));
  }
}

package com.tridium.lonIp.link;

import com.tridium.lonIp.datatypes.BIpChannel;
import com.tridium.lonIp.messages.LonIpMessage;
import com.tridium.lonIp.util.LonIpAddressManager;
import com.tridium.lonworks.loncomm.NAppBuffer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import javax.baja.lonworks.BLonNetwork;

/**
 * LonIpLinkLayer sends LonTalk application buffers over UDP to the members
 * of the network's IP channel that its address manager chooses.
 */
public class LonIpLinkLayer
{
  public LonIpLinkLayer(BLonNetwork network)
    throws IOException
  {
    this.network = network;
    socket = new DatagramSocket();
    mgr = new LonIpAddressManager(network, this);
  }

  public LonIpAddressManager getAddressManager() { return mgr; }

  /**
   * Send the buffer to every member of its send list, again every repeat
   * time until a response arrives or the retries are used up.
   */
  public LonIpMessage send(NAppBuffer appBuf)
    throws IOException, InterruptedException
  {
    LonIpMessage ipMsg = new LonIpMessage(appBuf);
    mgr.getSendList(ipMsg, appBuf);
    byte[] data = appBuf.getData();
    for (int i = 0; i <= ipMsg.retries; ++i)
    {
      for (LonIpAddress ip = ipMsg.sendList; ip != null; ip = ip.next)
        socket.send(new DatagramPacket(data, data.length, ip.getSocketAddress()));
      if (ipMsg.waitForResponse(ipMsg.repeatTime)) break;
    }
    return ipMsg;
  }

  /**
   * A message has come in; a response from a channel member is handed to
   * the address manager. Messages from outside the channel are dropped.
   */
  public void received(LonIpMessage ipMsg)
  {
    BIpChannel chan = (BIpChannel)network.get("ipChannel");
    if (chan.getMemberTable().findEntry(ipMsg.getSrcAddress(), ipMsg.getSrcPort()) == null) return;
    if (ipMsg.getAppBuffer().isResp())
      mgr.receivedResponseMessage(ipMsg, ipMsg.getAppBuffer().getTag());
  }

  public void close()
  {
    socket.close();
  }

  private final BLonNetwork network;
  private final DatagramSocket socket;
  private final LonIpAddressManager mgr;
}

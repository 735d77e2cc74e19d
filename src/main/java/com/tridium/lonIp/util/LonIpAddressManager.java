package com.tridium.lonIp.util;

import com.tridium.lonIp.datatypes.BChannelMember;
import com.tridium.lonIp.datatypes.BIpChannel;
import com.tridium.lonIp.datatypes.BIpLonNetworkConfig;
import com.tridium.lonIp.datatypes.BMemberTable;
import com.tridium.lonIp.enums.BIpLonRouterTypeEnum;
import com.tridium.lonIp.link.LonIpAddress;
import com.tridium.lonIp.link.LonIpLinkLayer;
import com.tridium.lonIp.messages.LonIp;
import com.tridium.lonIp.messages.LonIpMessage;
import com.tridium.lonworks.datatypes.BLonRouteTable;
import com.tridium.lonworks.loncomm.NAppBuffer;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.baja.lonworks.BLonNetwork;
import javax.baja.lonworks.datatypes.LonAddress;
import javax.baja.lonworks.enums.BLonRepeatTimer;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.Context;

public class LonIpAddressManager implements LonIp
{

  public LonIpAddressManager(BLonNetwork lonworks, LonIpLinkLayer link)
  {
    this.lonworks = lonworks;
    ipChan = (BIpChannel)lonworks.get("ipChannel");
    netCfg = ipChan.getNetworkConfig();
    memTab = ipChan.getMemberTable();
    ((BIpChannel)lonworks.get("ipChannel")).registerAddressManager(this);
  }

  public synchronized void receivedResponseMessage(LonIpMessage ipMsg,
                                                   int tag)
  {
    // A response to the last tagged send that went out on the broadcast list teaches us which
    // member answers for sndAdr, so later sends to that address can use the cached entry.
    if ((state == USED_BCAST) && (this.tag == tag))
    {
      BChannelMember cm = memTab.findEntry(ipMsg.getSrcAddress(),
                                           ipMsg.getSrcPort());
      LonIpAddress adr = new LonIpAddress(cm, netCfg);

      // Make sure that we copy in the repeats list
      adr.copyToNext(repeats);

      // Add to the hash table
      adrHash.put(sndAdr, adr);
    }

    // Notify waiting transaction thread we have received a response
    if ((this.tag == tag) && (ipMsgHold != null))
    {
      ipMsgHold.responseReceived();
      ipMsgHold = null;
    }
    state = RCV_RESP;
  }

//////////////////////////////////////////////////////////////////////////
// Message Sending Support
//////////////////////////////////////////////////////////////////////////
  int state = WAIT;
  int tag;
  LonAddress sndAdr;

  private static final int WAIT = 0;
  private static final int USED_HASH = 1;
  private static final int USED_BCAST = 2;
  private static final int RCV_RESP = 3;

  public synchronized void getSendList(LonIpMessage ipMsg,
                                       NAppBuffer appBuf)
  {
    // staleSend starts true, so the first send always builds the lists.
    if (staleSend)
      updateSendLists();

    // The previous send used a cached entry and expected a reply, but no response has set RCV_RESP
    // since. The entry is dropped, so this address falls back to the broadcast list until a new
    // reply is learned.
    if (state == USED_HASH)
      adrHash.remove(sndAdr);

    // See what send address we are using
    LonAddress adr = appBuf.getDestAddress();
    switch(adr.getAddressType())
    {
      // State goes back to WAIT, so a reply to this send is neither learned nor cached.
      case 0 :
      case 3 :
      case 126 :
        // These addresses get the entire broadcast list
        state = WAIT;
        ipMsg.sendList = bcast;
        return;
    }

    // Determine buffer settings and if we are expecting a reply
    this.tag = appBuf.getTag();
    boolean expectReply = false;
    if (!appBuf.isResp())
    {
      BLonRepeatTimer tmr = null;
      switch (appBuf.getServiceType().getOrdinal())
      {
        case 0 :            // ack
          expectReply = true;
          tmr = appBuf.getTransmitTimer();
          break;

        case 1 :            // unack/repeat
          tmr = appBuf.getRepeatTimer();
          break;

        case 3 :            // request
          expectReply = true;
          tmr = appBuf.getTransmitTimer();
          break;
      }
      if (tmr != null)
      {
        ipMsg.retries = appBuf.getRetryCount();
        ipMsg.repeatTime = tmr.getTime();
      }
    }

    // Look up using hash
    LonIpAddress ip = (LonIpAddress)adrHash.get(adr);
    sndAdr = adr;
    if (ip != null)
    {
      // We found it in hash table
      state = expectReply ? USED_HASH : WAIT;
      ipMsg.sendList = ip;
    }
    else
    {
      // Not in hash table, use the broadcast list
      state = USED_BCAST;
      ipMsg.sendList = bcast;
    }

    // See if we need to remember this ipMsg
    if (expectReply)
      ipMsgHold = ipMsg;
  }

  LonIpMessage ipMsgHold = null;

  LonIpAddress bcast;
  LonIpAddress repeats;
  Hashtable adrHash;

//////////////////////////////////////////////////////////////////////////
// LonIP Support
//////////////////////////////////////////////////////////////////////////
  public synchronized void memberChanged(Context cx)
  {
    // Lists are only rebuilt lazily, on the next getSendList, not here. Synchronized with it, so a
    // change during a rebuild leaves the lists stale for the next send.
    staleSend = true;
  }

//////////////////////////////////////////////////////////////////////////
// SendListBuilder
//////////////////////////////////////////////////////////////////////////

  private void updateSendLists()
  {
    BChannelMember[] mems = memTab.getChannelMembers();
    int maxSubnet = 1;
    int maxGroup  = 0;
    LonIpAddress list = null;
    LonIpAddress rptList = null;
    Hashtable hash = new Hashtable(64);


    // Make list of repeaters
    for (int i=0; i<mems.length; ++i)
    {
      BIpLonRouterTypeEnum t = mems[i].getRouterType();
      if ((t == BIpLonRouterTypeEnum.Bridge) || (t ==  BIpLonRouterTypeEnum.Repeater))
      {
        LonIpAddress ip = new LonIpAddress(mems[i], netCfg);
        ip.next = rptList;
        rptList = ip;
      }
    }

    // Add to the list
    for(int i=0; i<mems.length; ++i)
    {
      // Local members are left out of the broadcast list and the hash, but the repeater loop above
      // keeps them.
      if (netCfg.isLocal(mems[i])) continue;

      // Determine maximum masks
      maxSubnet = findMax(mems[i].getSubnetMask(), maxSubnet);
      maxGroup  = findMax(mems[i].getGroupMask(), maxGroup);


      // Add to broadcast list
      LonIpAddress ip = new LonIpAddress(mems[i], netCfg);
      // Prepending means the lists run in reverse member-table order.
      ip.next = list;
      list = ip;

      // Add to hashtable
      hash.put(mems[i].getSubnetNode(), ip.copy(rptList));
      hash.put(mems[i].getNeuronId(),   ip.copy(rptList));
    }

    // Update send lists at last moment
    synchronized(this)
    {
      bcast = list;
      staleSend = false;
      adrHash = hash;
      repeats = rptList;
    }
  }

  /**
   * Returns the highest index from max to 254 whose flag is clear, or max unchanged if none is.
   * With max=1 and clear flags at 5 and 9, the result is 9.
   */
  private int findMax(BLonRouteTable rt, int max)
  {
    for(int i=max; i<255; ++i)
      if (!rt.getFlag(i))
        max = i;
    return max;
  }


//////////////////////////////////////////////////////////////////////////
// Spy support
//////////////////////////////////////////////////////////////////////////
  public void spy(SpyWriter out)
    throws Exception
  {
    out.startProps();
      out.trTitle("sendlist", 1);
      out.prop("bcast", ipToString(bcast));
      out.prop("repeats", ipToString(repeats));
    out.endProps();
      out.startProps();
    out.trTitle("adrHash", 1);
    // adrHash is null until the first build, so it is built here before it is walked.
    if (adrHash == null) updateSendLists();
    Enumeration e = adrHash.keys();
    while(e.hasMoreElements())
    {
      LonAddress adr = (LonAddress)e.nextElement();
      LonIpAddress ipAdr = (LonIpAddress)adrHash.get(adr);
      out.prop(adr, ipToString(ipAdr));
    }
    out.endProps();

  }

  private String ipToString(LonIpAddress ip)
  {
    StringBuffer sb = new StringBuffer();
    while(ip != null)
    {
      sb.append(ip).append(", ");
      ip = ip.next;
    }
    return sb.toString();
  }

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  boolean staleSend = true;         // if we need to update send list

  private BLonNetwork lonworks;
  private BIpChannel ipChan;
  private BIpLonNetworkConfig netCfg;
  private BMemberTable memTab;


}

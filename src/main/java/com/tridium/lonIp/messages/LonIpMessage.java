package com.tridium.lonIp.messages;

import com.tridium.lonIp.link.LonIpAddress;
import com.tridium.lonworks.loncomm.NAppBuffer;

import java.net.InetAddress;

/**
 * LonIpMessage carries one LonTalk application buffer over the IP channel:
 * for a send, the members it goes to and how often it is repeated; for a
 * received message, the member it came from.
 */
public class LonIpMessage
{
  /** A message to send. */
  public LonIpMessage(NAppBuffer appBuf)
  {
    this(appBuf, null, 0);
  }

  /** A message received from srcAddress:srcPort. */
  public LonIpMessage(NAppBuffer appBuf, InetAddress srcAddress, int srcPort)
  {
    this.appBuf = appBuf;
    this.srcAddress = srcAddress;
    this.srcPort = srcPort;
  }

  public NAppBuffer getAppBuffer() { return appBuf; }

  public InetAddress getSrcAddress() { return srcAddress; }

  public int getSrcPort() { return srcPort; }

  /** Wake the transaction waiting for the response to this message. */
  public synchronized void responseReceived()
  {
    responded = true;
    notifyAll();
  }

  /** Wait up to millis for responseReceived; answer whether it came. */
  public synchronized boolean waitForResponse(long millis)
    throws InterruptedException
  {
    long end = System.currentTimeMillis() + millis;
    for (long left = millis; !responded && left > 0; left = end - System.currentTimeMillis())
      wait(left);
    return responded;
  }

  /** The members to send to, linked through LonIpAddress.next. */
  public LonIpAddress sendList;
  /** How many times the message is sent again. */
  public int retries;
  /** The time in ms between sends. */
  public int repeatTime;

  private final NAppBuffer appBuf;
  private final InetAddress srcAddress;
  private final int srcPort;
  private boolean responded;
}

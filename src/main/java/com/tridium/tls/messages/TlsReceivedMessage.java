package com.tridium.tls.messages;

import com.tridium.basicdriver.message.ReceivedMessage;

/**
 * One frame read from the console, SOH through ETX.
 */
public class TlsReceivedMessage
  extends ReceivedMessage
{
  public TlsReceivedMessage(byte[] frame)
  {
    this.frame = frame;
  }

  public byte[] getBytes() { return frame; }

  private final byte[] frame;
}

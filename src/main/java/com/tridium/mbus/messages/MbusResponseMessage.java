package com.tridium.mbus.messages;

/**
 *  A telegram received from an Mbus device, held as its raw bytes.
 */

public class MbusResponseMessage
{
  /** Constructor for a received telegram, from the start byte to the stop byte. */
  public MbusResponseMessage(byte[] bytes)
  {
    this.bytes = bytes;
  }

  protected MbusResponseMessage()
  {
  }

  /** Method to return the raw telegram. */
  public byte[] getBytes()
  {
    return bytes;
  }

  /** Method to return the A-field of a long frame. */
  public int getPrimaryAddress()
  {
    return bytes[5] & 0xFF;
  }

  /** The telegram as hex bytes. */
  public String toDebugString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < bytes.length; i++)
    {
      if (i > 0) sb.append(' ');
      sb.append(String.format("%02X", bytes[i] & 0xFF));
    }
    return sb.toString();
  }

  private byte[] bytes;
}

package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.point.BTlsProxyExt;

import java.io.OutputStream;

/**
 * A request to the console: SOH 'i' FFF TT, where FFF is the function code and TT the tank
 * number (00 for all tanks or the console itself).
 */
public abstract class Tls350Message
  extends Message
  implements TlsMessageConst
{
  protected Tls350Message(String functionCode, int tank, BTlsProxyExt owner)
  {
    this.functionCode = functionCode;
    this.tank = tank;
    this.owner = owner;
  }

  public String getFunctionCode() { return functionCode; }

  public int getTank() { return tank; }

  public byte[] getByteArray()
  {
    String s = (char)SOH + "i" + functionCode + (tank < 10 ? "0" : "") + tank;
    return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
  }

  @Override
  public void write(OutputStream out)
    throws Exception
  {
    out.write(getByteArray());
  }

  /**
   * The received frame becomes this request's typed response.
   */
  @Override
  public Message toResponse(ReceivedMessage rcv)
  {
    return makeResponse(((TlsReceivedMessage)rcv).getBytes());
  }

  protected abstract Tls350Response makeResponse(byte[] frame);

  @Override
  public String toDebugString()
  {
    return getClass().getSimpleName() + " i" + functionCode + " tank=" + tank +
      (owner == null ? "" : " owner=" + owner.getName());
  }

  private final String functionCode;
  private final int tank;
  private final BTlsProxyExt owner;
}

// Stand-in for the host framework's basic-driver message base: only what this project calls.
package com.tridium.basicdriver.message;

import java.io.OutputStream;

public abstract class Message
{
  public static final Object DEFAULT_TAG = new Object();

  public Object getTag() { return DEFAULT_TAG; }

  public void write(OutputStream out)
    throws Exception
  {
  }

  /** Turns a received frame into the response to this request; null if none is expected. */
  public Message toResponse(ReceivedMessage rcv)
  {
    return null;
  }

  public String toDebugString() { return toString(); }
}

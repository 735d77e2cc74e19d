// Stand-in for the host framework's basic-driver transmitter: only what this project calls.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;

import java.io.OutputStream;

public abstract class CommTransmitter
{
  public void writeMessage(Message msg)
  {
    try
    {
      synchronized (getOutputStream())
      {
        writeBytesStart(out);
        msg.write(out);
        writeBytesEnd(out);
      }
    }
    catch (Exception e)
    {
      comm.handleFailedTransmit(msg, e);
    }
  }

  public void writeBytesStart(OutputStream out)
    throws Exception
  {
  }

  public void writeBytesEnd(OutputStream out)
    throws Exception
  {
    out.flush();
  }

  public Comm getComm() { return comm; }
  public void setComm(Comm comm) { this.comm = comm; }
  public OutputStream getOutputStream() { return out; }
  public void setOutputStream(OutputStream out) { this.out = out; }

  private Comm comm;
  private volatile OutputStream out;
}

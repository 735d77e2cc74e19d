// Stand-in for the host framework's basic-driver receive loop: only what this project calls.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.InputStream;

public abstract class CommReceiver
  implements Runnable
{
  public void run()
  {
    while (alive)
    {
      try
      {
        ReceivedMessage m = receive();
        if (m != null)
          comm.received(m);
        else
          Thread.sleep(20);
      }
      catch (InterruptedException e)
      {
      }
      catch (Exception e)
      {
        try { Thread.sleep(20); } catch (InterruptedException e1) {}
      }
    }
  }

  protected abstract ReceivedMessage receive()
    throws Exception;

  public Comm getComm() { return comm; }
  public void setComm(Comm comm) { this.comm = comm; }
  public InputStream getInputStream() { return in; }
  public void setInputStream(InputStream in) { this.in = in; }
  public void setAlive(boolean alive) { this.alive = alive; }

  private Comm comm;
  private volatile InputStream in;
  private volatile boolean alive;
}

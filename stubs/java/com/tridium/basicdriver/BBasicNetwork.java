// Stand-in for the host framework's basic-driver network: only what this project calls.
package com.tridium.basicdriver;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.util.BasicPollScheduler;

import java.util.concurrent.LinkedBlockingQueue;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.log.Log;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A network that talks through one Comm: starts it with the network, sends synchronous
 * requests, polls its subscribers and runs queued work on a write worker thread.
 */
public abstract class BBasicNetwork
  extends BDeviceNetwork
{
  public static final Property responseTimeout = newProperty(0, BRelTime.makeSeconds(10), null);
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicNetwork.class);

  /** Builds the comm handler when the network starts. */
  protected abstract Comm makeComm();

  @Override
  public void started()
    throws Exception
  {
    super.started();
    comm = makeComm();
    comm.start();
    worker = new Thread(this::drainWrites, getName() + " write");
    worker.setDaemon(true);
    worker.start();
    pollScheduler.start();
  }

  @Override
  public void stopped()
    throws Exception
  {
    pollScheduler.stop();
    if (worker != null) worker.interrupt();
    if (comm != null) comm.stop();
    super.stopped();
  }

  public Log getLog()
  {
    if (log == null) log = Log.getLog(getType().getModuleName());
    return log;
  }

  public Comm getComm() { return comm; }

  public BasicPollScheduler getPollScheduler() { return pollScheduler; }

  /** Sends the request and returns its response, or null when none came. */
  public Message sendSync(Message msg)
  {
    try
    {
      return comm.transmit(msg);
    }
    catch (Exception e)
    {
      getLog().error(getName() + " sendSync failed: " + e);
      return null;
    }
  }

  /** Queues the work for the network's write worker. */
  public void postWrite(Runnable r)
  {
    writes.add(r);
  }

  public void incrementSent() { sent++; }
  public void incrementTimeouts() { timeouts++; }

  private void drainWrites()
  {
    while (!Thread.currentThread().isInterrupted())
    {
      Runnable r;
      try { r = writes.take(); }
      catch (InterruptedException e) { return; }
      try { r.run(); }
      catch (Throwable t) { getLog().error(getName() + " write worker: " + t); }
    }
  }

  private final BasicPollScheduler pollScheduler =
    new BasicPollScheduler("network", t -> getLog().error("poll failed: " + t));
  private final LinkedBlockingQueue<Runnable> writes = new LinkedBlockingQueue<>();
  private Comm comm;
  private Thread worker;
  private Log log;
  private volatile int sent;
  private volatile int timeouts;
}

// Stand-in for the host framework's basic-driver comm handler: only what this project calls.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.sys.BRelTime;

/**
 * Sends one request at a time and hands each received frame to the waiting transaction.
 */
public abstract class Comm
{
  public Comm(BBasicNetwork network, CommReceiver receiver, CommTransmitter transmitter)
  {
    this.network = network;
    this.receiver = receiver;
    this.transmitter = transmitter;
    receiver.setComm(this);
    transmitter.setComm(this);
  }

  public void start()
    throws Exception
  {
    commStarted = true;
    started();
  }

  public void stop()
    throws Exception
  {
    stopped();
    commStarted = false;
  }

  protected boolean started()
    throws Exception
  {
    return true;
  }

  protected void stopped()
    throws Exception
  {
  }

  public boolean isCommStarted() { return commStarted; }

  public BBasicNetwork getNetwork() { return network; }
  public CommReceiver getCommReceiver() { return receiver; }
  public CommTransmitter getCommTransmitter() { return transmitter; }
  public CommTransactionManager getCommTransactionManager() { return transactions; }

  /** Sends the request and waits up to the network's response timeout; null if none came. */
  public synchronized Message transmit(Message msg)
    throws Exception
  {
    return processTransmit(msg, network.getResponseTimeout());
  }

  public void transmitNoResponse(Message msg)
    throws Exception
  {
    transmitter.writeMessage(msg);
  }

  protected abstract Message processTransmit(Message msg, BRelTime responseTimeout)
    throws Exception;

  /** A failed write completes the waiting transaction without a response. */
  public void handleFailedTransmit(Message msg, Exception e)
  {
    network.getLog().error(network.getName() + " transmit failed: " + e);
    complete(transactions.getPending(), null);
  }

  /** Called by the receiver for each frame. A frame with no waiting request is dropped. */
  public void received(ReceivedMessage rcv)
  {
    CommTransaction tx = transactions.getPending();
    if (tx == null || tx.isComplete()) return;
    complete(tx, tx.getRequestMessage().toResponse(rcv));
  }

  private static void complete(CommTransaction tx, Message response)
  {
    if (tx == null) return;
    synchronized (tx)
    {
      tx.setResponseMessage(response);
      tx.setComplete(true);
      tx.notifyAll();
    }
  }

  private final BBasicNetwork network;
  private final CommReceiver receiver;
  private final CommTransmitter transmitter;
  private final CommTransactionManager transactions = new CommTransactionManager();
  private volatile boolean commStarted;
}

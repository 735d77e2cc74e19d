/*
 * Manages the TCP socket connection to a console network for the basic driver comm framework.
 * started() runs the comm receiver on its own thread, and initSocketConnection() closes and
 * reopens the socket, then gives fresh buffered streams to the receiver and transmitter.
 * processTransmit() reconnects when the network reports comm active. It writes the message and
 * blocks on a CommTransaction until the transaction completes or the response timeout passes.
 * transmitNoResponse() only writes. When the network shares its connection, the socket is closed
 * after each request/response exchange.
 */
package com.tridium.tls.comm;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.comm.CommTransaction;
import com.tridium.basicdriver.message.Message;
import com.tridium.tls.TlsException;
import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.enums.BTlsSocketStateEnum;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;

/**
 * This class defines the handler object for the BTlsTcpIpConsole network.
 */
public class TlsTcpIpComm extends Comm
{
///////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////
 
  public TlsTcpIpComm(BTlsTcpIpConsole tcpNetwork, TlsTcpIpCommReceiver rDriver, TlsTcpIpCommTransmitter tDriver)
  {
    super(tcpNetwork, rDriver, tDriver);

    // Kept with its console type so the console-specific calls can be made without a cast.
    network = tcpNetwork;
  }

  /**
   * Service started callback; starts the receiver.
   */
  protected boolean started()
    throws Exception
  {
    getCommReceiver().setAlive(true);
    // The thread is named with a space followed by the network name, and its priority is set after
    // it has started.
    tcpRxThread = new Thread(getCommReceiver(), " " + network.getName());
    tcpRxThread.start();
    tcpRxThread.setPriority(Thread.NORM_PRIORITY);
    return true;
  }

  /**
   * Service stopped callback; stops the receiver.
   */
  protected void stopped()
    throws Exception
  {
    getCommReceiver().setAlive(false);
    if(getCommReceiver() != null && tcpRxThread != null)
    {
      // The wait is one second longer than the response timeout; a 3-second timeout gives 4000 ms.
      // Any exception from the wait is ignored.
      int rspTimeoutValue = (int)network.getResponseTimeout().getMillis();

      try{wait(rspTimeoutValue + 1000);}catch(Exception e){}

      // Closing the socket makes a read blocked in the receiver thread fail with a
      // SocketException. The second call does nothing unless a socket was opened again in between,
      // because closeSocket() nulls the field.
      closeSocket();
      tcpRxThread.interrupt();
      closeSocket();
    }
  }

  /**
   * Called to close and discard the tcp ip socket connection.
   */
  public void closeSocket()
  {
    // Does nothing when there is no socket. The field is nulled and the status set to Closed even
    // if close() throws. Success is traced only when trace is on and the user data contains
    // "comm".
    if(commSocket != null)
    {
      try
      {
        commSocket.close();
        if (network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
          network.getLog().trace(network.getName() + "(TlsTcpIpComm)- closeSocket()... SOCKET connection closed !!!!!!");
      }
      catch(Exception e)
      {
        network.getLog().trace(network.getName() + "(TlsTcpIpComm)- closeSocket()... SOCKET connection close failed !!!!!!");
      }
      commSocket = null;
      network.setStatusTcpipConnection(BTlsSocketStateEnum.Closed);
    }
  }

  /**
   * Called to establish the tcp ip socket connection.
   */
  private void connectSocket()
    throws Exception
  {
    // These exceptions reach initSocketConnection() through its generic Exception handler.
    if(network == null)
      throw new TlsException(102);

    InetAddress ip = network.getInetAddr();
    if(ip == null)
      throw new TlsException(103);

    // The Socket constructor connects before returning, so Connected is set only after the
    // connection succeeded.
    commSocket = new Socket(ip, network.getPort());
    network.setStatusTcpipConnection(BTlsSocketStateEnum.Connected);
  }

  /**
   * Called to establish the tcp ip socket connection and if it fails then consume
   * extra time on it so that the polling loops will not continue to attempt
   * so often.
   */
  protected synchronized boolean initSocketConnection()
  {
    // Synchronized so that two callers cannot interleave closing and reconnecting the one shared
    // socket field. Any previous socket is always closed first.
    try
    {
      closeSocket();
      connectSocket();
      // Each reconnect gives the receiver and transmitter new streams over the new socket.
      getCommReceiver().setInputStream(new BufferedInputStream(commSocket.getInputStream()));
      getCommTransmitter().setOutputStream(new BufferedOutputStream(commSocket.getOutputStream()));
    }
    catch(java.net.SocketException e)
    {
      if(network.getLog().isTraceOn())
      {
        BAbsTime curTime = BAbsTime.make();
        network.getLog().trace(network.getName() + "(TlsTcpIpComm)- initSocketConnection()... SocketException e=" + e + "!!!!!! time=" +curTime);
        network.getLog().trace(" Ip: " + network.getInetAddr() + ": " + network.getPort());
      }
      // Counts consecutive SocketException failures; the generic-exception path does not increment
      // it. On the 11th consecutive failure the count exceeds 10 and the flag is set once.
      socketConnectionAttemptCount += 1;

      if(socketConnectionAttemptCount > 10)
      {
        if(! socketConnectionAttemptAlarmLastSent)
        {
          socketConnectionAttemptAlarmLastSent = true;
        }
      }
      
      // The one-second sleep slows the retry rate of the polling loops that call this after a
      // failure.
      try {Thread.sleep(1000);} catch(Exception e1) {}
      return false;
    }
    catch(Exception e)
    {
      if(network.getLog().isTraceOn())
      {
        BAbsTime curTime = BAbsTime.make();
        network.getLog().trace(network.getName() + "(TlsTcpIpComm)- initSocketConnection()... Exception e=" + e + "!!!!!! time=" +curTime);
        network.getLog().trace(" Ip: " + network.getInetAddr() + ": " + network.getPort());
      }
      if(socketConnectionAttemptCount > 10)
      {
        if(! socketConnectionAttemptAlarmLastSent)
        {
          socketConnectionAttemptAlarmLastSent = true;
        }
      }

      try {Thread.sleep(1000);} catch(Exception e1) {}
      return false;
    }

    // A successful connect resets both the failure count and the flag.
    socketConnectionAttemptCount = 0;
    if(socketConnectionAttemptAlarmLastSent)
    {
      socketConnectionAttemptAlarmLastSent = false;
    }
    return true;
  }

  /**
   * Transmit the given message; ignoring a response.
   */
  @Override
  public void transmitNoResponse(Message msg)
    throws TlsException
  {
    // A null message is traced and dropped without an exception.
    if(msg == null)
    {
      network.getLog().trace(network.getName() + "(TlsTcpIpComm)- transmitNoResponse(.)... msg==null!!!!!!");
      return;
    }

    if(!isCommStarted())
    {
      throw new TlsException("Communication handler service not started.");
    }

    // Make sure the current socket has not been closed
    if(network.isCommActive())
    {
      if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
        network.getLog().trace(network.getName() + "(TlsTcpIpComm)- transmitNoResponse(.)... init socket connection if sharing!!!!!!");
      // The reconnect goes through the network's own comm handler. If it fails, the message is
      // dropped silently.
      if(! ((TlsTcpIpComm)network.getComm()).initSocketConnection())
      {
        return;
      }
    }

    // writeMessage() reports write failures through handleFailedTransmit() instead of throwing, so
    // the sent count is incremented even when the write failed.
    getCommTransmitter().writeMessage(msg);
    network.incrementSent();
  }

  /**
   * Process the transmission of the message and return the 
   * response.
   */
  protected Message processTransmit(Message msg, BRelTime responseTimeout)
    throws TlsException
  {
    if(!isCommStarted())
    {
      throw new TlsException("Communication handler service not started.");
    }

    // Make sure the current socket has not been closed
    if(network.isCommActive())
    {
      if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
        network.getLog().trace(network.getName() + "(TlsTcpIpComm)- processTransmit(..)... init socket connection if sharing!!!!!!");
      if(! ((TlsTcpIpComm)network.getComm()).initSocketConnection())
      {
        // The caller sees a failed reconnect the same way as a timeout: a null response.
        return null;
      }
    }

    // Obtain a comm transaction and block waiting for the receipt of the response
    CommTransaction transaction = getCommTransactionManager().getCommTransaction(msg);
    // The message is written and completion is checked while the transaction's monitor is held, so
    // the wait starts only if the transaction is not already complete.
    synchronized(transaction)
    {
      if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
          network.getLog().trace(network.getName() + " TlsTcpIpComm - processTransmit(..)... getting xmtr and passing outgoing message");
      getCommTransmitter().writeMessage(msg);
      network.incrementSent();

      try
      {
        if(!transaction.isComplete())
        {
          if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
              network.getLog().trace(network.getName() + " TlsTcpIpComm - processTransmit(..)... waiting responseTimeout for response");
          // The wait can end on a notify or when the timeout runs out, so completion is checked
          // again afterwards.
          transaction.wait(responseTimeout.getMillis());
          if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
              network.getLog().trace(network.getName() + " TlsTcpIpComm - processTransmit(..)... wake from waiting responseTimeout for response");
          
          if(! transaction.isComplete())
          {
            Object reqTag;
            if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
            {
              reqTag = transaction.getRequestMessage().getTag();
              network.getLog().trace(network.getName() + "TlsTcpIpComm - processTransmit(..)... CommTransaction timed out (tag: " +  reqTag + ")");
              // A reference comparison; the request is dumped only when its tag is not the default
              // tag object.
              if(reqTag != Message.DEFAULT_TAG)
              {
                try
                {
                  Message req = transaction.getRequestMessage();
                  if(req != null)
                    network.getLog().trace(network.getName() + "TlsTcpIpComm - processTransmit(..)... Failure to get response for sent message: " + req.toDebugString());
                }catch(Exception e){}
              }
            }
            
            if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
            {
              network.getLog().trace(network.getName() + " TlsTcpIpComm - TlsTcpIpComm - processTransmit(..)... response was null... <" + this + ">");
            }
            // A timeout leaves a null response and counts one timeout.
            transaction.setResponseMessage(null);
            network.incrementTimeouts();
          }
          // Marked complete after every wait, whether or not a response came.
          transaction.setComplete(true);
        }
      }
      catch(InterruptedException e)
      {
        // Restores the interrupt flag that InterruptedException cleared.
        Thread.currentThread().interrupt();
      }
    }

    // An interrupted wait keeps the thread's interrupt status, and whatever response is already
    // set is returned.
    Message resp = transaction.getResponseMessage();
    // With a shared connection each exchange closes the socket, so the next request reconnects
    // through initSocketConnection().
    if(network.getShareTcpipConnection())
    {
      closeSocket();
      network.setStatusTcpipConnection(BTlsSocketStateEnum.Closed);
    }
    // The response is read before the transaction is returned to the manager.
    getCommTransactionManager().freeCommTransaction(transaction);
    return resp;
  }

///////////////////////////////////////////////////////////////////////
// Attributes
///////////////////////////////////////////////////////////////////////
 
  protected Thread tcpRxThread;
  
  /**
   * Null whenever no connection is open; closeSocket() and connectSocket() are the only places
   * that change it.
   */
  private Socket commSocket;
  private BTlsTcpIpConsole network;

  /**
   * Consecutive socket connect failures since the last successful connect.
   */
  private int socketConnectionAttemptCount;
  /**
   * Set once the failure count exceeds 10, and cleared on the next successful connect.
   */
  private boolean socketConnectionAttemptAlarmLastSent;
}

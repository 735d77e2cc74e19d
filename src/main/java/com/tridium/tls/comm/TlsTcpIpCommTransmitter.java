package com.tridium.tls.comm;

import com.tridium.basicdriver.comm.CommTransmitter;
import com.tridium.basicdriver.message.Message;
import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.messages.Tls350Message;
import com.tridium.tls.messages.TlsMessageConst;

import java.io.OutputStream;

import javax.baja.nre.util.ByteArrayUtil;

/**
 * Transmitter implementation...
 */
public class TlsTcpIpCommTransmitter extends CommTransmitter implements TlsMessageConst
{
  /**
   * Write the given message to the output stream...
   */
  @Override
  public void writeMessage(Message message)
  {
    // Each send uses the comm's current receiver and the network taken from that comm.
    TlsTcpIpComm comm = (TlsTcpIpComm)getComm();
    BTlsTcpIpConsole network = (BTlsTcpIpConsole)comm.getNetwork();
    TlsTcpIpCommReceiver commReceiver = (TlsTcpIpCommReceiver)comm.getCommReceiver();

    try
    {
      // A null output stream makes this throw, and the catch below reports it as a failed
      // transmit.
      synchronized(getOutputStream())
      {
        if(network == null)
        {
          // With no network, nothing is written and no failure is reported.
          return;
        }

        // Initialize the receive buffer so it can accept the data
        commReceiver.initReceiveState( message );

        // Send the first part of the message
        writeBytesStart(getOutputStream());

        // Send the message
        message.write(getOutputStream());

        // Send the last part of the message
        writeBytesEnd(getOutputStream());

        if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
        {
          // This cast runs only when comm tracing is on. A message of another type then throws
          // here and is reported as a failed transmit.
          byte[] tempBA = ((Tls350Message)message).getByteArray();
          network.getLog().trace(network.getName() + " !!!###!!! (TlsTcpIpCommTransmitter)- writeMessage... sent entire ba=" + ByteArrayUtil.toHexString(tempBA, 0, tempBA.length));
        }
      }
    }
    catch(Exception e)
    {
      // Report write failures to the comm handler
      comm.handleFailedTransmit(message, e);
    }
  }


  /**
   * Write the given bytes to the output stream.
   */
  public void writeBytes(byte[] bytes)
    throws Exception
  {
    TlsTcpIpComm comm = (TlsTcpIpComm)getComm();
    BTlsTcpIpConsole network = (BTlsTcpIpConsole)comm.getNetwork();
    TlsTcpIpCommReceiver commReceiver = (TlsTcpIpCommReceiver)comm.getCommReceiver();

    // Unlike writeMessage, this method lets exceptions reach its caller.
    synchronized(getOutputStream())
    {
      if(network != null)
      {
        if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
        {
          network.getLog().trace(network.getName() + "(TlsTcpIpCommTransmitter)- **** Sending Bytes []: ");
          network.getLog().trace(network.getName() + " !!!###!!! (TlsTcpIpCommTransmitter)- writeMessage... ending Bytes []: ");
          ByteArrayUtil.hexDump(bytes);
          network.getLog().trace("\n");
        }
      }

      // Initialize the receive buffer so it can accept the data
      commReceiver.initReceiveState( bytes );

      // Send the first part of the message
      writeBytesStart(getOutputStream());

      // An empty array sends only the start and end parts.
      if (bytes.length > 0) 
        getOutputStream().write(bytes);

      // Send the last part of the message
      writeBytesEnd(getOutputStream());
    }
  }

  /**
   * Called after the bytes have been written.
   */
  public void writeBytesEnd(OutputStream out)
    throws Exception
  {
    // The flush is what sends the data when the stream is buffered, as it is when the comm opens
    // the socket.
    out.flush();
  }


}

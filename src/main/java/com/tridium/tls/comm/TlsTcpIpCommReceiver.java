package com.tridium.tls.comm;

import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.enums.BTlsSocketStateEnum;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.messages.TlsReceivedMessage;

import java.io.IOException;
import java.net.SocketException;

import javax.baja.nre.util.ByteArrayUtil;
import javax.baja.nre.util.ByteBuffer;

/**
 * This class implements the receive driver for a CommReceiver.
 */
public class TlsTcpIpCommReceiver extends CommReceiver
{

///////////////////////////////////////////////////////////////////////
// Initialize
///////////////////////////////////////////////////////////////////////

  public void initReceiveState(byte[] msg)
  {
    // Both overloads ignore their argument and only put the parser back to WAIT_FOR_START.
    initRxState();
  }
  
  public void initReceiveState(Message msg)
  {
    initRxState();
  }
  
  /**
   * The transmitter calls this before each send. A completed frame also puts the state back to
   * WAIT_FOR_START; otherwise parsing resumes from the stored state.
   */
  public void initRxState()
  {
    setDriverState(WAIT_FOR_START); 
  }
  
  public void setDriverState(int state)
  {
    this.state = state;
  }
  
  public int getDriverState()
  {
    return this.state;
  }
  
///////////////////////////////////////////////////////////////////////
// CommReceiver
///////////////////////////////////////////////////////////////////////

  /**
   * This reads message bytes from the input stream.
   * If a message starting character(s) is not found then no message will
   * be returned. Once a message is thought to have started
   * then data is buffered until a message ending character(s) is found.
   */
  protected ReceivedMessage receive()
    throws Exception
  {
    TlsTcpIpComm comm = (TlsTcpIpComm) getComm();
    if(comm == null)
      return null;
    BTlsTcpIpConsole network = (BTlsTcpIpConsole)comm.getNetwork();
    if(network == null)
      return null;

    // With no stream yet, the five-second sleep keeps the receive loop from spinning.
    if(getInputStream() == null)
    {
      network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- inputStream==null");
      try {Thread.sleep(5000);} 
  	    catch(Exception e) {}
      return null;
    }

    int charIn;
    int charValue;
    boolean newChar;
    boolean done = false;
    // The buffer is cleared on every call but state is not, so a call can start in the middle of
    // the state machine.
    rcv.reset();
    while(!done)
    {
      newChar = false;
      try
      {
        charIn = getInputStream().read();
        // read() returns -1 at end of stream, when the console has closed the connection.
        newChar = (charIn != -1);

        if(newChar)
        {
          charValue = charIn & 0xFF;
          network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- charValue=" + Integer.toHexString(charValue) + " state=" + state);
	          switch(state)
	          {
	            case(WAIT_FOR_START):
	              // Bytes before SOH are discarded.
	              if(charValue == TlsMessageConst.SOH)
	              {
	                state = READ_FIRST_CHAR;
	                rcv.reset();
	                rcv.write(charValue);
                  network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- detected start character, charValue=" + Integer.toHexString(charValue));
	              }
	              break;
	              
	            case(READ_FIRST_CHAR):
	              // A lowercase first byte selects the long frame, for example SOH 'i' data '&'
	              // '&' c1 c2 c3 c4 ETX. Any other byte goes straight to the terminator, so that
	              // frame is SOH, one byte, then the terminator.
	              if(Character.isLowerCase((char)charValue))
	                state = READ_UNTIL_APMERSAND1;
	              else
	                state = READ_ETX;
	              rcv.write(charValue);
                network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- reading first byte of message data, charValue=" + Integer.toHexString(charValue));
	              break;
	              
	            case(READ_UNTIL_APMERSAND1):
	              if(charValue == '&')
	                state = READ_UNTIL_APMERSAND2;
	              rcv.write(charValue);
                network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- reading nth byte of message data, charValue=" + Integer.toHexString(charValue));
	              break;
	              
	            case(READ_UNTIL_APMERSAND2):
	              // A single '&' not followed by another returns to scanning the data.
	              if(charValue == '&')
	                state = READ_CKSUM1;
	              else
	                state = READ_UNTIL_APMERSAND1;
	              rcv.write(charValue);
                network.getLog().trace(network.getName() + "reading 2nd ampersand, charValue=" + Integer.toHexString(charValue));
	              break;
	              
	            case(READ_CKSUM1):
	              // The four bytes after "&&" are stored as they are, without being checked.
	              rcv.write(charValue);
	              network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- reading cs1 ampersand, charValue=" + Integer.toHexString(charValue));
	              state = READ_CKSUM2;
	              break;
	              
	            case(READ_CKSUM2):
	              rcv.write(charValue);
	              state = READ_CKSUM3;
	              network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- reading cs2 ampersand, charValue=" + Integer.toHexString(charValue));
	              break;
	              
	            case(READ_CKSUM3):
	              rcv.write(charValue);
	              state = READ_CKSUM4;
	              network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- reading cs3 ampersand, charValue=" + Integer.toHexString(charValue));
	              break;
	              
	            case(READ_CKSUM4):
	              rcv.write(charValue);
	              state = READ_ETX;
	              network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- reading cs4 ampersand, charValue=" + Integer.toHexString(charValue));
	              break;
	            
	            case(READ_ETX):
	              // Any byte read in this state ends the message, but only ETX is stored. A
	              // different byte is consumed and lost. The next frame is then awaited from SOH.
	              state = WAIT_FOR_START;
	              if(charValue == 0x03) // ETX
	              {
	                rcv.write(charValue);
	                done = true;
	                network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- finished read from rcvLength=" + rcv.getLength());
	              }
	              else // any other character also ends the message
	              {
	                done = true;
	                network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- response received without ETX char... lastChar=" + charValue  + " rcvLength=" + rcv.getLength());
	              }
	              break;
	          }
	      }
	      else
	      {
	        // The closed connection is marked Closed, so the next request opens a new one. The
	        // one-second sleep keeps the receive loop from spinning on the closed stream.
	        network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- sleep");
	        network.setStatusTcpipConnection(BTlsSocketStateEnum.Closed);
	        try {Thread.sleep(1000);} catch(Exception e) {}
	        return null;
	      }
	    }
      catch(SocketException e)
      {
        // On a read failure the partial buffer is dropped and null is returned. The stored state
        // is kept.
        network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- SOCKET connection lost !!!!!!");
        return null;
      }
      catch(IOException e)
      {
        network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)- ........Received IOException.............");
        return null;
      }
	  }

    // The buffer can be empty when a call starts in READ_ETX, after a read failure at the end of
    // an earlier message.
    if(rcv.getLength() <= 0)
      return null;

    byte[] tempBA = rcv.toByteArray();
    if(network.getLog().isTraceOn() && ((network.getUserData().indexOf("comm")) != -1))
      network.getLog().trace(network.getName() + "(TlsTcpIpCommReceiver)-  read entire ba=" + ByteArrayUtil.toHexString(tempBA, 0, tempBA.length));

	  return new TlsReceivedMessage(tempBA);
  }

/////////////////////////////////////////////////////////////////////////////
//Attributes
/////////////////////////////////////////////////////////////////////////////

  protected ByteBuffer rcv = new ByteBuffer();
  protected int state = WAIT_FOR_START;

  private static final int WAIT_FOR_START = 0;
  private static final int READ_FIRST_CHAR = 1;
  private static final int READ_UNTIL_APMERSAND1 = 2;
  private static final int READ_UNTIL_APMERSAND2 = 3;
  private static final int READ_CKSUM1 = 4;
  private static final int READ_CKSUM2 = 5;
  private static final int READ_CKSUM3 = 6;
  private static final int READ_CKSUM4 = 7;
  /**
   * No state uses 8, and the switch has no default, so bytes read in any unknown state are
   * ignored.
   */
  private static final int READ_ETX = 9;

}

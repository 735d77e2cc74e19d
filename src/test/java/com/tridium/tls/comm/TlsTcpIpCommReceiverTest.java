/*
 * Checks how the TLS receiver cuts frames out of a byte stream and what it does when the stream
 * ends. The receive helper links a new receiver to a console, feeds it text as ISO-8859-1 bytes so
 * each character becomes one byte, and returns the raw bytes of the message received.
 */
package com.tridium.tls.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.enums.BTlsSocketStateEnum;
import com.tridium.tls.messages.TlsReceivedMessage;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TlsTcpIpCommReceiverTest
{
  private static byte[] receive(String wire)
    throws Exception
  {
    TlsTcpIpCommReceiver r = new TlsTcpIpCommReceiver();
    // The comm object is not kept. Building it links the receiver with the console, and the second
    // test relies on that link when it reads the console status.
    new TlsTcpIpComm(new BTlsTcpIpConsole(), r, new TlsTcpIpCommTransmitter());
    r.setInputStream(new ByteArrayInputStream(wire.getBytes(StandardCharsets.ISO_8859_1)));
    return ((TlsReceivedMessage)r.receive()).getBytes();
  }

  private static byte[] bytes(String s)
  {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  @Test
  public void framing()
    throws Exception
  {
    String frame = "\001i20501240115103001020507&&FAD2\003";
    // Bytes before the start byte are skipped, and bytes after the end byte are not part of the
    // message.
    assertArrayEquals(bytes(frame), receive("AB" + frame + "junk"));
    assertArrayEquals(bytes("\0019\003"), receive("\0019\003"));
    // A single '&' inside the body does not end the frame. Only the "&&" pair is followed by the
    // checksum.
    assertArrayEquals(bytes("\001ia&b&&1234\003"), receive("\001ia&b&&1234\003"));
    // The byte after the four checksum characters is not the end byte here, so the returned frame
    // stops at the checksum and the trailing CR and end byte are not included.
    assertArrayEquals(bytes("\001ia&&1234"), receive("\001ia&&1234\r\003"));
  }

  @Test(timeout = 10000)
  public void endOfStreamEndsTheReceiveAndMarksTheLinkClosed()
    throws Exception
  {
    TlsTcpIpCommReceiver r = new TlsTcpIpCommReceiver();
    BTlsTcpIpConsole console = new BTlsTcpIpConsole();
    console.setStatusTcpipConnection(BTlsSocketStateEnum.Connected);
    new TlsTcpIpComm(console, r, new TlsTcpIpCommTransmitter());
    // The stream ends partway through a frame.
    r.setInputStream(new ByteArrayInputStream(bytes("\001i2")));
    // End of stream makes receive return null, and the console status changes from Connected to
    // Closed.
    assertNull(r.receive());
    assertEquals(BTlsSocketStateEnum.Closed, console.getStatusTcpipConnection());
  }
}

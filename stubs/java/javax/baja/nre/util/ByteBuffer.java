// Stand-in for the host framework's growable byte buffer: only what this project calls.
package javax.baja.nre.util;

import java.util.Arrays;

public class ByteBuffer
{
  public void write(int b)
  {
    if (length == buf.length) buf = Arrays.copyOf(buf, buf.length * 2);
    buf[length++] = (byte)b;
  }

  public void reset() { length = 0; }

  public int getLength() { return length; }

  public byte[] toByteArray() { return Arrays.copyOf(buf, length); }

  private byte[] buf = new byte[64];
  private int length;
}

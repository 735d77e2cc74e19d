// Stand-in for the host framework's byte array utilities: only what this project calls.
package javax.baja.nre.util;

public final class ByteArrayUtil
{
  private ByteArrayUtil() {}

  public static String toHexString(byte[] b, int off, int len)
  {
    StringBuilder sb = new StringBuilder(len * 3);
    for (int i = off; i < off + len; i++)
    {
      if (i > off) sb.append(' ');
      sb.append(String.format("%02x", b[i] & 0xFF));
    }
    return sb.toString();
  }

  public static void hexDump(byte[] b)
  {
    for (int i = 0; i < b.length; i += 16)
      System.out.println(String.format("%04x: ", i) + toHexString(b, i, Math.min(16, b.length - i)));
  }
}

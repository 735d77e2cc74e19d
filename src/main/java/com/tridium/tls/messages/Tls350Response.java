package com.tridium.tls.messages;

import com.tridium.basicdriver.message.Message;

import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.baja.sys.BAbsTime;

/**
 * A computer-format reply: SOH 'i' FFF TT YYMMDDHHmm data && CCCC ETX. The checksum CCCC is the
 * 16-bit two's complement of the sum of every byte from SOH through the second '&'.
 */
public abstract class Tls350Response
  extends Message
  implements TlsMessageConst
{
  protected Tls350Response(byte[] frame, String functionCode)
  {
    this.frame = frame;
    String s = new String(frame, StandardCharsets.ISO_8859_1);
    int amp = s.indexOf("&&");
    if (s.length() < 17 || s.charAt(0) != SOH || s.charAt(1) != 'i' ||
        !s.startsWith(functionCode, 2) || amp < 17 || !checksumOk(frame, amp))
      return;
    readTime = parseDate(s, 7);
    data = s.substring(17, amp);
  }

  /**
   * Parses the data of a frame whose header and checksum are good; a data error leaves the
   * response unsuccessful.
   */
  protected void parseBody()
  {
    if (data == null) return;
    try
    {
      parseData(data);
      successful = true;
    }
    catch (RuntimeException e)
    {
      successful = false;
    }
  }

  protected abstract void parseData(String data);

  public boolean getSuccessfulResponse() { return successful; }

  /** The console's time in the header, or null if it is not a valid date. */
  public BAbsTime getReadTime() { return readTime; }

  public int getMessageTank() { return messageTank; }

  protected void setMessageTank(int tank) { messageTank = tank; }

////////////////////////////////////////////////////////////////
// Field decoding
////////////////////////////////////////////////////////////////

  public static boolean checksumOk(byte[] frame, int ampIndex)
  {
    if (frame.length < ampIndex + 6) return false;
    int sum = 0;
    for (int i = 0; i <= ampIndex + 1; i++)
      sum += frame[i] & 0xFF;
    try
    {
      int cs = Integer.parseInt(new String(frame, ampIndex + 2, 4, StandardCharsets.ISO_8859_1), 16);
      return ((sum + cs) & 0xFFFF) == 0;
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }

  /** Eight hex digits of an IEEE-754 single, most significant first. */
  public static float parseHexFloat(String s, int off)
  {
    return Float.intBitsToFloat((int)Long.parseLong(s.substring(off, off + 8), 16));
  }

  /** YYMMDDHHmm in local time; null when zero or not a date. */
  public static BAbsTime parseDate(String s, int off)
  {
    try
    {
      int yy = Integer.parseInt(s.substring(off, off + 2));
      int mo = Integer.parseInt(s.substring(off + 2, off + 4));
      int dd = Integer.parseInt(s.substring(off + 4, off + 6));
      int hh = Integer.parseInt(s.substring(off + 6, off + 8));
      int mi = Integer.parseInt(s.substring(off + 8, off + 10));
      LocalDateTime t = LocalDateTime.of(2000 + yy, mo, dd, hh, mi);
      return BAbsTime.make(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }
    catch (NumberFormatException | DateTimeException | IndexOutOfBoundsException e)
    {
      return null;
    }
  }

  protected static int parseDec(String s, int off, int len)
  {
    return Integer.parseInt(s.substring(off, off + len));
  }

  protected static int parseHex(String s, int off, int len)
  {
    return Integer.parseInt(s.substring(off, off + len), 16);
  }

  /**
   * Reads the fields of a reply's data in order.
   */
  protected static class DataReader
  {
    protected DataReader(String data) { this.data = data; }

    public boolean atEnd() { return pos >= data.length(); }
    public char chr() { return data.charAt(pos++); }
    public int dec(int len) { pos += len; return parseDec(data, pos - len, len); }
    public int hex(int len) { pos += len; return parseHex(data, pos - len, len); }

    /** A date, or null if it is not one. */
    public BAbsTime date() { pos += 10; return parseDate(data.substring(pos - 10, pos), 0); }

    /** NN, then NN floats; a float left out reads 0. */
    public float[] floats(int min)
    {
      int n = hex(2);
      float[] f = new float[Math.max(n, min)];
      for (int i = 0; i < n; i++, pos += 8)
        f[i] = parseHexFloat(data, pos);
      return f;
    }

    private final String data;
    private int pos;
  }

  protected final byte[] frame;
  private String data;
  private BAbsTime readTime;
  private int messageTank;
  private boolean successful;
}

package com.tridium.hsm.provider;

/**
 * Hex helpers for the HSM text protocol.
 */
public final class HsmUtils
{
  private HsmUtils()
  {
  }

  /**
   * Lowercase hex, two characters a byte.
   */
  public static String bytesToHex(byte[] bytes)
  {
    char[] out = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++)
    {
      out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
      out[2 * i + 1] = HEX[bytes[i] & 0xf];
    }
    return new String(out);
  }

  /**
   * Decode hex of either case; an odd length or a non-hex character gives
   * IllegalArgumentException.
   */
  public static byte[] hexToBytes(String hex)
  {
    if (hex.length() % 2 != 0)
    {
      throw new IllegalArgumentException("odd hex length: " + hex.length());
    }
    byte[] out = new byte[hex.length() / 2];
    for (int i = 0; i < out.length; i++)
    {
      int hi = Character.digit(hex.charAt(2 * i), 16);
      int lo = Character.digit(hex.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0)
      {
        throw new IllegalArgumentException("invalid hex: " + hex);
      }
      out[i] = (byte) ((hi << 4) | lo);
    }
    return out;
  }

  private static final char[] HEX = "0123456789abcdef".toCharArray();
}

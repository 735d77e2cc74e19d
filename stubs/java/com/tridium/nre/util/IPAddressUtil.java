// Stand-in for the host framework's IP address utility: only what this project calls.
package com.tridium.nre.util;

/**
 * Textual IPv4 address, mask and host name checks. Nothing is resolved.
 */
public final class IPAddressUtil
{
  private IPAddressUtil()
  {
  }

  /**
   * The network part of an IPv4 address under a mask, in dotted form:
   * ("192.168.1.10", "255.255.255.0") gives "192.168.1.0".
   * Throws IllegalArgumentException when either is not a dotted quad or the mask is not contiguous.
   */
  public static String getIPv4NetworkPrefix(String ip, String mask)
  {
    if (!isIpv4SubnetMask(mask))
      throw new IllegalArgumentException("invalid subnet mask: " + mask);
    long net = toLong(ip) & toLong(mask.trim());
    return ((net >> 24) & 0xff) + "." + ((net >> 16) & 0xff) + "." + ((net >> 8) & 0xff) + "." + (net & 0xff);
  }

  /**
   * True for a dotted quad of four decimal parts 0..255.
   */
  public static boolean isIpv4Address(String s)
  {
    try
    {
      toLong(s);
      return true;
    }
    catch (IllegalArgumentException e)
    {
      return false;
    }
  }

  /**
   * True for a dotted quad whose one bits are contiguous from the top (0.0.0.0 included).
   */
  public static boolean isIpv4SubnetMask(String s)
  {
    if (s == null || !isIpv4Address(s.trim())) return false;
    long m = toLong(s.trim());
    long inv = ~m & 0xffffffffL;
    return (inv & (inv + 1)) == 0;
  }

  /**
   * True for an RFC 1123 host name: dot-separated labels of 1 to 63 letters, digits or '-',
   * not starting or ending with '-', 253 characters at most.
   */
  public static boolean isHostname(String s)
  {
    if (s == null || s.isEmpty() || s.length() > 253) return false;
    String[] labels = s.split("\\.", -1);
    for (String label : labels)
    {
      if (label.isEmpty() || label.length() > 63) return false;
      if (label.charAt(0) == '-' || label.charAt(label.length() - 1) == '-') return false;
      for (int i = 0; i < label.length(); i++)
      {
        char c = label.charAt(i);
        if (!(c == '-' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')))
          return false;
      }
    }
    return true;
  }

  private static long toLong(String s)
  {
    if (s == null) throw new IllegalArgumentException("null address");
    String[] parts = s.split("\\.", -1);
    if (parts.length != 4) throw new IllegalArgumentException("invalid IPv4 address: " + s);
    long v = 0;
    for (String p : parts)
    {
      if (p.isEmpty() || p.length() > 3 || !p.chars().allMatch(Character::isDigit))
        throw new IllegalArgumentException("invalid IPv4 address: " + s);
      int n = Integer.parseInt(p);
      if (n > 255) throw new IllegalArgumentException("invalid IPv4 address: " + s);
      v = (v << 8) | n;
    }
    return v;
  }
}

// Stand-in for the host framework's slot path names: only what this project calls.
package javax.baja.naming;

public final class SlotPath
{
  private SlotPath() {}

  /**
   * Each character outside [A-Za-z0-9_], and a leading digit, becomes '$'
   * and two lower-case hex digits.
   */
  public static String escape(String name)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      boolean plain = c < 0x80 && (Character.isLetter(c) || c == '_' || (Character.isDigit(c) && i > 0));
      if (plain) sb.append(c);
      else if (c < 0x100) sb.append('$').append(String.format("%02x", (int)c));
      else sb.append("$u").append(String.format("%04x", (int)c));
    }
    return sb.toString();
  }
}

// Stand-in for the host framework's text helpers: only what this project calls.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public final class TextUtil
{
  private TextUtil() { }

  /**
   * Split on the separator, keeping empty fields, a trailing one too: "a,,b," gives 4.
   */
  public static String[] split(String s, char sep)
  {
    List<String> list = new ArrayList<>();
    int start = 0;
    for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, start))
    {
      list.add(s.substring(start, i));
      start = i + 1;
    }
    list.add(s.substring(start));
    return list.toArray(new String[0]);
  }

  public static String capitalize(String s)
  {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }
}

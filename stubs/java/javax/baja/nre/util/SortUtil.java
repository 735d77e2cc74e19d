// Stand-in for the host framework's sort utilities: only what this project calls.
package javax.baja.nre.util;

import java.util.Arrays;
import java.util.Comparator;

public final class SortUtil
{
  private SortUtil() {}

  public static void sort(Object[] keys, Object[] values) { sort(keys, values, true); }

  /**
   * Sort the keys by their natural order and move the values with them.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static void sort(Object[] keys, Object[] values, boolean ascending)
  {
    Integer[] order = new Integer[keys.length];
    for (int i = 0; i < order.length; i++) order[i] = i;
    Comparator<Integer> cmp = (a, b) -> ((Comparable)keys[a]).compareTo(keys[b]);
    Arrays.sort(order, ascending ? cmp : cmp.reversed());
    Object[] k = keys.clone();
    Object[] v = values == null ? null : values.clone();
    for (int i = 0; i < order.length; i++)
    {
      keys[i] = k[order[i]];
      if (values != null) values[i] = v[order[i]];
    }
  }
}

// Stand-in for the host framework's sort helpers: only what this project calls.
package javax.baja.nre.util;

import java.util.Arrays;
import java.util.Comparator;

public final class SortUtil
{
  private SortUtil() { }

  /**
   * Sort the keys, moving the values in step with them.
   */
  public static void sort(Object[] keys, Object[] values, boolean ascending)
  {
    Integer[] order = new Integer[keys.length];
    for (int i = 0; i < order.length; i++) order[i] = i;
    @SuppressWarnings("unchecked")
    Comparator<Integer> cmp = (a, b) -> ((Comparable<Object>)keys[a]).compareTo(keys[b]);
    Arrays.sort(order, ascending ? cmp : cmp.reversed());
    Object[] k = keys.clone();
    Object[] v = values.clone();
    for (int i = 0; i < order.length; i++)
    {
      keys[i] = k[order[i]];
      values[i] = v[order[i]];
    }
  }
}

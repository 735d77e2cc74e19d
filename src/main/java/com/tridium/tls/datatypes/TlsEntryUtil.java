package com.tridium.tls.datatypes;

import com.tridium.tls.TlsConstants;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Map;
import java.util.function.Function;

import javax.baja.nre.util.SortUtil;
import javax.baja.sys.BAbsTime;

/**
 * Sorting and keys shared by the entry tables.
 */
final class TlsEntryUtil
{
  private TlsEntryUtil() {}

  /**
   * The entries sorted by their time, oldest first. Entries with equal times get their key moved
   * on by 10 ms (up to ten tries), so that both are kept.
   */
  @SuppressWarnings("unchecked")
  static <T> T[] sortedCopy(T[] current, Function<T, BAbsTime> time)
  {
    if ((current == null) || (current.length < 2)) return current;
    Hashtable<Long, T> ht = new Hashtable<>(current.length * 2);
    for (T e : current)
    {
      long key = time.apply(e).getMillis() - TlsConstants.VR_DT_REFERENCE;
      for (int tries = 10; tries > 0; tries--, key += 10)
      {
        if (ht.putIfAbsent(key, e) == null) break;
      }
    }
    String[] sKeys = new String[ht.size()];
    T[] entries = (T[])Array.newInstance(current.getClass().getComponentType(), ht.size());
    int i = 0;
    for (Map.Entry<Long, T> e : ht.entrySet())
    {
      sKeys[i] = e.getKey().toString();
      entries[i++] = e.getValue();
    }
    SortUtil.sort(sKeys, entries);
    return entries;
  }

  /**
   * Packs the time to the minute (year - 2000, month, day, hour, minute) above 32 bits of the
   * whole value.
   */
  static Long htKey(BAbsTime t, float value)
  {
    long k = t.getYear() - 2000;
    k = (k << 4) + t.getMonth().getMonthOfYear();
    k = (k << 5) + t.getDay();
    k = (k << 5) + t.getHour();
    k = (k << 6) + t.getMinute();
    return (k << 32) + (long)value;
  }
}

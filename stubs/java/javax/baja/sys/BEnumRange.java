// Stand-in for the host framework's enum range: only what this project calls.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BEnumRange
  extends BSimple
{
  public static final BEnumRange DEFAULT = new BEnumRange(new LinkedHashMap<>(), null);

  public static BEnumRange make(String[] tags)
  {
    int[] ords = new int[tags.length];
    for (int i = 0; i < ords.length; i++) ords[i] = i;
    return make(ords, tags);
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    Map<Integer, BEnum> m = new LinkedHashMap<>();
    BEnumRange r = new BEnumRange(m, null);
    for (int i = 0; i < ordinals.length; i++) r.tags.put(ordinals[i], tags[i]);
    return r;
  }

  /**
   * The range of a frozen enum type, from its static fields of its own type.
   */
  public static BEnumRange make(Type frozen)
  {
    Class<?> c = frozen.getTypeClass();
    BEnumRange cached = FROZEN.get(c);
    if (cached != null) return cached;
    Map<Integer, BEnum> m = new LinkedHashMap<>();
    BEnumRange r = new BEnumRange(m, frozen);
    boolean complete = true;
    for (Field f : c.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || f.getType() != c) continue;
      try
      {
        f.setAccessible(true);
        BFrozenEnum e = (BFrozenEnum)f.get(null);
        if (e == null) complete = false;
        if (e == null || m.containsKey(e.ordinal)) continue;
        e.tag = f.getName();
        m.put(e.ordinal, e);
        r.tags.put(e.ordinal, e.tag);
      }
      catch (IllegalAccessException ex)
      {
        throw new IllegalStateException(ex);
      }
    }
    if (complete) FROZEN.put(c, r);
    return r;
  }

  private BEnumRange(Map<Integer, BEnum> frozen, Type type)
  {
    this.frozen = frozen;
    this.type = type;
  }

  public int[] getOrdinals() { return tags.keySet().stream().mapToInt(Integer::intValue).toArray(); }

  public boolean isOrdinal(int ordinal) { return tags.containsKey(ordinal); }

  public String getTag(int ordinal)
  {
    String t = tags.get(ordinal);
    return t != null ? t : String.valueOf(ordinal);
  }

  public BEnum get(int ordinal) { return get(ordinal, true); }

  public BEnum get(int ordinal, boolean dynamic)
  {
    BEnum e = frozen.get(ordinal);
    if (e != null) return e;
    if (type != null || !tags.containsKey(ordinal) && !dynamic) throw new IllegalArgumentException("Invalid ordinal " + ordinal);
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(String tag)
  {
    for (Map.Entry<Integer, String> e : tags.entrySet())
      if (e.getValue().equals(tag)) return get(e.getKey(), true);
    throw new IllegalArgumentException("Invalid tag " + tag);
  }

  public boolean isDefined(String tag) { return tags.containsValue(tag); }

  public boolean equals(Object o) { return o instanceof BEnumRange && ((BEnumRange)o).tags.equals(tags); }

  public int hashCode() { return tags.hashCode(); }

  public String toString() { return tags.toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);

  private final Map<Integer, BEnum> frozen;
  private final Map<Integer, String> tags = new LinkedHashMap<>();
  private final Type type;
  private static final Map<Class<?>, BEnumRange> FROZEN = new ConcurrentHashMap<>();
}

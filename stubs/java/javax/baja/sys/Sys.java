// Stand-in for the host framework's type system entry point: only what this project calls.
package javax.baja.sys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Sys
{
  private Sys() {}

  public static Type loadType(Class<?> cls)
  {
    return TYPES.computeIfAbsent(cls, Type::new);
  }

  static String moduleOf(Class<?> cls)
  {
    String p = cls.getPackage() == null ? "" : cls.getPackage().getName();
    String[] parts = p.split("\\.");
    if (p.equals("javax.baja.sys") || parts.length < 3) return "baja";
    return parts[2];
  }

  private static final Map<Class<?>, Type> TYPES = new ConcurrentHashMap<>();

  /** The running station, set when a BStation starts. */
  public static BStation getStation() { return station; }

  /** The first component of the type under the running station. */
  public static BComponent getService(Type type)
  {
    BComponent found = station == null ? null : findService(station, type);
    if (found == null) throw new ServiceNotFoundException(String.valueOf(type));
    return found;
  }

  private static BComponent findService(BComponent c, Type type)
  {
    for (BComponent child : c.getChildComponents())
    {
      if (child.getType().is(type)) return child;
      BComponent found = findService(child, type);
      if (found != null) return found;
    }
    return null;
  }

  static volatile BStation station;
}

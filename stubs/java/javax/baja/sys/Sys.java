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

  public static javax.baja.registry.Registry getRegistry() { return new javax.baja.registry.Registry(TYPES::values); }

  /** The running station, set when a BStation starts. */
  public static BStation getStation() { return station; }

  static volatile BStation station;

  /**
   * Return the service of the type, the one registered last with addService.
   */
  public static BComponent getService(Type type)
  {
    for (BComponent service : SERVICES)
    {
      if (type.getTypeClass().isInstance(service)) return service;
    }
    throw new ServiceNotFoundException(type.toString());
  }

  /**
   * Register a service, as the station does for each one it holds.
   */
  public static void addService(BComponent service) { SERVICES.add(0, service); }

  private static final java.util.List<BComponent> SERVICES = new java.util.concurrent.CopyOnWriteArrayList<>();
}

// Stand-in for the host framework's type spec ("module:Name"): only what this project calls.
package javax.baja.util;

import java.util.List;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Names a type as "module:Name"; it resolves by trying "B" + Name in the module's packages.
 */
public final class BTypeSpec
  extends BSimple
{
  public static final BTypeSpec NULL = new BTypeSpec("null", null);
  public static final BTypeSpec DEFAULT = NULL;

  public static BTypeSpec make(String spec)
  {
    return spec == null || spec.isEmpty() || spec.equals("null") ? NULL : new BTypeSpec(spec, null);
  }

  public static BTypeSpec make(Type type)
  {
    return new BTypeSpec(type.toString(), type);
  }

  private BTypeSpec(String spec, Type type)
  {
    this.spec = spec;
    this.type = type;
  }

  public boolean isNull() { return this == NULL; }

  public String getModuleName() { return spec.substring(0, Math.max(spec.indexOf(':'), 0)); }

  public String getTypeName() { return spec.substring(spec.indexOf(':') + 1); }

  /**
   * The type named, or an exception when no class of the module has that name.
   */
  public Type getResolvedType()
  {
    if (type != null) return type;
    if (spec.indexOf(':') <= 0) throw new IllegalArgumentException("Invalid type spec: " + spec);
    String m = getModuleName();
    // The real type registry looks types up by module, but this stub guesses the class as "B" plus
    // the type name in a fixed package list per module, falling back to javax.baja.<module> and
    // then com.tridium.<module>. For example, "control:NumericWritable" tries
    // javax.baja.control.BNumericWritable first. A class named any other way cannot be resolved.
    List<String> pkgs = PACKAGES.getOrDefault(m, List.of("javax.baja." + m, "com.tridium." + m));
    for (String pkg : pkgs)
    {
      try
      {
        Class<?> c = Class.forName(pkg + ".B" + getTypeName());
        if (BObject.class.isAssignableFrom(c) || c.isInterface()) return type = Sys.loadType(c);
      }
      catch (ClassNotFoundException ignored)
      {
      }
    }
    throw new IllegalArgumentException("Unknown type: " + spec);
  }

  public String encodeToString() { return spec; }

  public boolean equals(Object o) { return o instanceof BTypeSpec && ((BTypeSpec)o).spec.equals(spec); }

  public int hashCode() { return spec.hashCode(); }

  public String toString() { return spec; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTypeSpec.class);

  private static final Map<String, List<String>> PACKAGES = Map.of(
    "baja", List.of("javax.baja.sys", "javax.baja.util"),
    "control", List.of("javax.baja.control", "javax.baja.control.ext"),
    "driver", List.of("javax.baja.driver", "javax.baja.driver.point"),
    "history", List.of("javax.baja.history.ext", "javax.baja.history"),
    "tagdictionary", List.of("com.tridium.tagdictionary", "com.tridium.tagdictionary.condition",
      "com.tridium.tagdictionary.relation", "com.tridium.tagdictionary.scope",
      "com.tridium.tagdictionary.tag", "javax.baja.tagdictionary"));

  private final String spec;
  private Type type;
}

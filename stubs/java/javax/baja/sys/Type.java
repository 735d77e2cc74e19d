// Stand-in for the host framework's type: only what this project calls.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Type
{
  Type(Class<?> cls) { this.cls = cls; }

  public Class<?> getTypeClass() { return cls; }

  public String getTypeName()
  {
    // This stub derives the type name from the class's simple name and drops a leading B that is
    // followed by a capital, so BStation gives Station and Bx stays Bx. The framework instead
    // reads the name from the type as its module declares it.
    String n = cls.getSimpleName();
    return n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
  }

  /**
   * This stub derives the module name from the package: the package javax.baja.sys, or any package
   * with fewer than three segments, gives baja, and any other package gives its third segment. The
   * framework instead takes the name of the module that registers the type.
   */
  public String getModuleName() { return Sys.moduleOf(cls); }

  public BModule getModule() { return BModule.make(getModuleName()); }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()); }

  public boolean isInterface() { return cls.isInterface(); }

  public boolean isSimple() { return BSimple.class.isAssignableFrom(cls); }

  /**
   * A simple's DEFAULT, or a new instance of a complex type.
   */
  public BObject getInstance()
  {
    try
    {
      if (isSimple())
      {
        Field f = cls.getField("DEFAULT");
        return (BObject)f.get(null);
      }
      java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot make instance of " + this, e);
    }
  }

  public String toString() { return getModuleName() + ":" + getTypeName(); }

  public boolean equals(Object o) { return o instanceof Type && ((Type)o).cls == cls; }

  public int hashCode() { return cls.hashCode(); }

  /**
   * The frozen slots by name, superclass slots first; a subclass slot of the same
   * name replaces the inherited one in its place.
   */
  synchronized Map<String, Slot> slotMap()
  {
    if (slots != null) return slots;
    List<Class<?>> chain = new ArrayList<>();
    for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
    Map<String, Slot> map = new LinkedHashMap<>();
    boolean complete = true;
    for (Class<?> c : chain)
    {
      for (Field f : c.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        try
        {
          f.setAccessible(true);
          Slot s = (Slot)f.get(null);
          if (s == null) { complete = false; continue; }
          if (s.declaringClass != c) continue;
          if (s.name == null) s.name = f.getName();
          map.put(s.name, s);
        }
        catch (Exception e)
        {
          complete = false;
        }
      }
    }
    if (complete) slots = map;
    return map;
  }

  public Slot getSlot(String name) { return slotMap().get(name); }

  public Property[] getProperties()
  {
    List<Property> list = new ArrayList<>();
    for (Slot s : slotMap().values()) if (s.isProperty()) list.add(s.asProperty());
    return list.toArray(new Property[0]);
  }

  private final Class<?> cls;
  private Map<String, Slot> slots;

  public javax.baja.registry.TypeInfo getTypeInfo() { return new javax.baja.registry.TypeInfo(this); }
}

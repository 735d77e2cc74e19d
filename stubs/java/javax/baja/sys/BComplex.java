// Stand-in for the host framework's complex value (struct and component base): only what this project calls.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BComplex
  extends BValue
{
////////////////////////////////////////////////////////////////
// Slot definition
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets)
  {
    return new Property(null, flags, def, facets, caller());
  }

  protected static Property newProperty(int flags, boolean def, BFacets facets)
  {
    return new Property(null, flags, BBoolean.make(def), facets, caller());
  }

  protected static Property newProperty(int flags, int def, BFacets facets)
  {
    return new Property(null, flags, BInteger.make(def), facets, caller());
  }

  protected static Property newProperty(int flags, long def, BFacets facets)
  {
    return new Property(null, flags, BLong.make(def), facets, caller());
  }

  protected static Property newProperty(int flags, float def, BFacets facets)
  {
    return new Property(null, flags, BFloat.make(def), facets, caller());
  }

  protected static Property newProperty(int flags, double def, BFacets facets)
  {
    return new Property(null, flags, BDouble.make(def), facets, caller());
  }

  protected static Property newProperty(int flags, String def, BFacets facets)
  {
    return new Property(null, flags, BString.make(def), facets, caller());
  }

  static Class<?> caller()
  {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass)
        .filter(c -> c != BComplex.class && c != BComponent.class).findFirst().orElse(null));
  }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }

  public Property getPropertyInParent() { return propInParent; }

  public String getName() { return propInParent == null ? null : propInParent.getName(); }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  public Slot getSlot(String name)
  {
    Slot s = getType().getSlot(name);
    return s != null ? s : dynamicSlot(name);
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s != null && s.isProperty() ? s.asProperty() : null;
  }

  Slot dynamicSlot(String name) { return null; }

  List<Property> dynamicProperties() { return Collections.emptyList(); }

  public final Property[] getPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Slot s : getType().slotMap().values()) if (s.isProperty()) list.add(s.asProperty());
    list.addAll(dynamicProperties());
    return list.toArray(new Property[0]);
  }

  public SlotCursor<Property> getProperties()
  {
    return new SlotCursor<>(this, getPropertiesArray());
  }

  public int getFlags(Slot slot)
  {
    Integer f = flags.get(slot.getName());
    return f != null ? f : slot.getDefaultFlags();
  }

  public void setFlags(Slot slot, int f) { setFlags(slot, f, null); }

  /**
   * This stub only records the flags under the slot name and ignores the context; a component in
   * the framework also reports the flag change to its listeners, which never happens here.
   */
  public void setFlags(Slot slot, int f, Context cx) { flags.put(slot.getName(), f); }

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  public BValue get(Property p) { return get(p.getName()); }

  public BValue get(String name)
  {
    BValue v = values.get(name);
    if (v != null || values.containsKey(name)) return v;
    Slot s = getType().getSlot(name);
    if (s == null || !s.isProperty()) return null;
    BValue def = s.asProperty().getDefaultValue();
    if (def instanceof BComplex)
    {
      def = def.newCopy();
      adopt(s.asProperty(), def);
      values.put(name, def);
    }
    return def;
  }

  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(Property p, BValue v, Context cx) { set(p.getName(), v, cx); }

  public void set(String name, BValue v) { set(name, v, null); }

  public void set(String name, BValue v, Context cx)
  {
    Property p = getProperty(name);
    // An unknown property name gives IllegalArgumentException in this stub, where the framework
    // throws its own missing-slot exception.
    if (p == null) throw new IllegalArgumentException("No property " + name + " on " + getType());
    values.put(name, v);
    adopt(p, v);
    if (v instanceof BComponent && isRunningTree()) ((BComponent)v).start();
    BComponent c = asComponent();
    if (c != null) c.changed(p, cx);
    if (c != null) c.fireChanged(p, cx);
    else if (parent != null && parent.asComponent() != null) parent.asComponent().changed(propInParent, cx);
  }

  void adopt(Property p, BValue v)
  {
    // This stub re-parents a complex value that already has a parent, without any check; the
    // framework refuses to add a value that is already parented.
    if (v instanceof BComplex)
    {
      ((BComplex)v).parent = this;
      ((BComplex)v).propInParent = p;
    }
  }

  boolean isRunningTree()
  {
    for (BComplex c = this; c != null; c = c.parent)
      if (c instanceof BComponent) return ((BComponent)c).isRunning();
    return false;
  }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }

  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }

  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }

  public long getLong(Property p) { return ((BLong)get(p)).getLong(); }

  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }

  public float getFloat(Property p) { return ((BFloat)get(p)).getFloat(); }

  public void setFloat(Property p, float v, Context cx) { set(p, BFloat.make(v), cx); }

  public String getString(Property p) { return ((BString)get(p)).getString(); }

  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (cls.isInstance(v)) list.add((T)v);
    }
    return list.toArray((T[])Array.newInstance(cls, list.size()));
  }

////////////////////////////////////////////////////////////////
// Copy and compare
////////////////////////////////////////////////////////////////

  public BValue newCopy(boolean exact)
  {
    BComplex copy = (BComplex)getType().getInstance();
    for (Property p : getType().getProperties())
    {
      BValue v = get(p);
      copy.values.put(p.getName(), v == null ? null : v.newCopy(exact));
      copy.adopt(p, copy.values.get(p.getName()));
    }
    copy.flags.putAll(flags);
    copyDynamicTo(copy, exact);
    return copy;
  }

  void copyDynamicTo(BComplex copy, boolean exact) {}

  public boolean equivalent(Object obj)
  {
    if (!(obj instanceof BComplex)) return false;
    BComplex o = (BComplex)obj;
    if (o.getType() != getType()) return false;
    Property[] mine = getPropertiesArray();
    if (mine.length != o.getPropertiesArray().length) return false;
    for (Property p : mine)
    {
      Slot os = o.getSlot(p.getName());
      if (os == null || !os.isProperty() || os.isDynamic() != p.isDynamic()) return false;
      if (getFlags(p) != o.getFlags(os)) return false;
      BValue a = get(p), b = o.get(os.getName());
      if (a == null ? b != null : !a.equivalent(b)) return false;
    }
    return true;
  }

  public String toString(Context cx) { return getType().toString(); }

  public String toString() { return toString(null); }

  BComplex parent;
  Property propInParent;
  final Map<String, BValue> values = new HashMap<>();
  final Map<String, Integer> flags = new HashMap<>();
}

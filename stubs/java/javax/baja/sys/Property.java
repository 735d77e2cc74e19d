// Stand-in for the host framework's property slot: only what this project calls.
package javax.baja.sys;

public class Property
  extends Slot
{
  Property(String name, int flags, BValue def, BFacets facets, Class<?> declaringClass)
  {
    super(flags, facets, declaringClass);
    this.name = name;
    this.def = def;
  }

  public BValue getDefaultValue() { return def; }

  public Type getType() { return def == null ? null : def.getType(); }

  public boolean isProperty() { return true; }

  final BValue def;
}

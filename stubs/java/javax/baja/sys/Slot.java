// Stand-in for the host framework's slot: only what this project calls.
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets, Class<?> declaringClass)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
    this.declaringClass = declaringClass;
  }

  public String getName()
  {
    if (name == null && declaringClass != null) Sys.loadType(declaringClass).slotMap();
    return name;
  }

  public int getDefaultFlags() { return flags; }

  public BFacets getFacets() { return facets; }

  public boolean isDynamic() { return declaringClass == null; }

  public boolean isProperty() { return false; }

  public Property asProperty() { return (Property)this; }

  public Action asAction() { return (Action)this; }

  public String toString() { return getName(); }

  String name;
  final int flags;
  final BFacets facets;
  final Class<?> declaringClass;
}

// Stand-in for the host framework's action slot: only what this project calls.
package javax.baja.sys;

public class Action
  extends Slot
{
  Action(int flags, BValue def, BFacets facets, Class<?> declaringClass)
  {
    super(flags, facets, declaringClass);
    this.def = def;
  }

  public BValue getParameterDefault() { return def; }

  final BValue def;
}

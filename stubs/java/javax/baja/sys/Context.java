// Stand-in for the host framework's call context: only what this project calls.
package javax.baja.sys;

public interface Context
{
  default BFacets getFacets() { return BFacets.NULL; }

  default Object getFacet(String name) { return getFacets().get(name); }

  Context decoding = new BasicContext();
}

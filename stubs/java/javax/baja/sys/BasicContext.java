// Stand-in for the host framework's plain call context: only what this project calls.
package javax.baja.sys;

public class BasicContext
  implements Context
{
  public BasicContext() { this(BFacets.NULL); }

  public BasicContext(BFacets facets) { this.facets = facets; }

  public BasicContext(Context base, BFacets facets) { this(facets); }

  public BFacets getFacets() { return facets; }

  private final BFacets facets;
}

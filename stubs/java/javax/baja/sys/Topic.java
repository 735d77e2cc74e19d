// Stand-in for the host framework's topic slot: only what this project calls.
package javax.baja.sys;

public class Topic
  extends Slot
{
  Topic(int flags, BFacets facets, Class<?> declaringClass) { super(flags, facets, declaringClass); }
}

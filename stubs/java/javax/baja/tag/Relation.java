// Stand-in for the host framework's relation: only what this project calls.
package javax.baja.tag;

public interface Relation
{
  Id getId();

  Entity getEndpoint();

  /**
   * True for the far end's view of a relation: the endpoint points at this entity.
   */
  boolean isInbound();
}

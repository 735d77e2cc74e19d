// Stand-in for the host framework's plain relation: only what this project calls.
package javax.baja.tag;

public class BasicRelation
  implements Relation
{
  public BasicRelation(Id id, Entity endpoint, boolean inbound)
  {
    this.id = id;
    this.endpoint = endpoint;
    this.inbound = inbound;
  }

  public Id getId() { return id; }

  public Entity getEndpoint() { return endpoint; }

  public boolean isInbound() { return inbound; }

  public String toString()
  {
    return id + (inbound ? " <- " : " -> ") + endpoint;
  }

  private final Id id;
  private final Entity endpoint;
  private final boolean inbound;
}

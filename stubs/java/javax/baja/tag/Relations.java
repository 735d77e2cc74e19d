// Stand-in for the host framework's relation set of an entity: only what this project calls.
package javax.baja.tag;

import java.util.Collection;
import java.util.Optional;

public interface Relations
{
  /**
   * The first outbound relation with this id.
   */
  Optional<Relation> get(Id id);

  Collection<Relation> getAll();

  void add(Relation relation);
}

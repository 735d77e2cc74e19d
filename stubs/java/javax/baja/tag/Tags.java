// Stand-in for the host framework's tag set of an entity: only what this project calls.
package javax.baja.tag;

import java.util.Collection;
import java.util.Optional;

import javax.baja.data.BIDataValue;

public interface Tags
{
  boolean contains(Id id);

  Optional<BIDataValue> get(Id id);

  Collection<Tag> getAll();

  void set(Tag tag);
}

// Stand-in for the host framework's direct relations of a component: only what this project calls.
package com.tridium.sys.tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.baja.tag.Id;
import javax.baja.tag.Relation;
import javax.baja.tag.Relations;

/**
 * The relations set directly on a component.
 */
public class ComponentRelations
  implements Relations
{
  public Optional<Relation> get(Id id)
  {
    for (Relation r : list)
    {
      if (!r.isInbound() && r.getId().equals(id)) return Optional.of(r);
    }
    return Optional.empty();
  }

  public Collection<Relation> getAll()
  {
    return new ArrayList<>(list);
  }

  public void add(Relation relation)
  {
    list.add(relation);
  }

  private final List<Relation> list = new ArrayList<>();
}

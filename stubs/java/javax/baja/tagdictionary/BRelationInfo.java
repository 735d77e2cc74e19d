// Stand-in for the host framework's relation definition: only what this project calls.
package javax.baja.tagdictionary;

import java.util.Collection;
import java.util.Optional;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Id;
import javax.baja.tag.Relation;

/**
 * A relation definition; a plain one gives the entity's own relations of its id.
 */
public class BRelationInfo
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelationInfo.class);

  /**
   * The namespace of the nearest dictionary above this relation info, and its slot name.
   */
  public Id getRelationId()
  {
    return Id.newId(BTagDictionary.namespaceOf(this), getName());
  }

  public Optional<Relation> getRelation(Entity entity)
  {
    return entity.relations().get(getRelationId());
  }

  public void addRelations(Entity entity, Collection<Relation> relations)
  {
    for (Relation r : entity.relations().getAll())
    {
      if (r.getId().equals(getRelationId())) relations.add(r);
    }
  }
}

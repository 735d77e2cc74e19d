/*
 * Relation info that exposes the containing parent of a complex as a relation. getRelation returns
 * it under this info's configured id. addRelations appends a PARENT relation flagged false and a
 * CHILD relation flagged true, both pointing at that parent.
 */
package com.tridium.tagdictionary.relation;

import com.tridium.tagdictionary.BNiagaraTagDictionary;

import java.util.Collection;
import java.util.Optional;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.BasicRelation;
import javax.baja.tag.Entity;
import javax.baja.tag.Relation;
import javax.baja.tagdictionary.BRelationInfo;

/**
 * BComponentParentRelation provides the ability to translate name containment relation to parent.
 */
@NiagaraType
public class BComponentParentRelation 
    extends BRelationInfo 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentParentRelation.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  @Override
  public Optional<Relation> getRelation(Entity entity)
  {
    // For anything other than a BComplex, getRelation returns empty and addRelations adds nothing.
    if(entity instanceof BComplex)
    {
      BComplex parent = ((BComplex)entity).getParent();
      // A null parent, as at the root, or a parent that is not an Entity yields no relation.
      if(parent instanceof Entity)
      {
        return Optional.of(new BasicRelation(getRelationId(), (Entity)parent, false));
      }
    }
    return Optional.empty();
  }
  
  @Override
  public void addRelations(Entity entity, Collection<Relation> relations)
  {
    if(entity instanceof BComplex)
    {
      BComplex parent = ((BComplex)entity).getParent();
      if(parent instanceof Entity)
      {
        // Only the immediate parent is used, and there is no walk further up the tree.
        relations.add(new BasicRelation(BNiagaraTagDictionary.PARENT, (Entity)parent, false));
        relations.add(new BasicRelation(BNiagaraTagDictionary.CHILD, (Entity)parent, true));
      }
    }
  }

}

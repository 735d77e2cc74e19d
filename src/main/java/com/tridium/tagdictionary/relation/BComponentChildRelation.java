/*
 * Relation info that exposes the direct property values of a complex that are entities as its
 * children. getRelation returns the first such value under this info's configured id. addRelations
 * appends a CHILD relation and a PARENT relation for each such value.
 */
package com.tridium.tagdictionary.relation;

import com.tridium.tagdictionary.BNiagaraTagDictionary;

import java.util.Collection;
import java.util.Optional;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.BasicRelation;
import javax.baja.tag.Entity;
import javax.baja.tag.Relation;
import javax.baja.tagdictionary.BRelationInfo;

/**
 * BComponentChildRelation provides the ability to translate containment relation to children.
 */
@NiagaraType
public class BComponentChildRelation 
    extends BRelationInfo 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentChildRelation.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  @Override
  public Optional<Relation> getRelation(Entity parent)
  {
    // For anything other than a BComplex, getRelation returns empty and addRelations adds nothing.
    if(parent instanceof BComplex)
    {
      SlotCursor<Property> c = ((BComplex)parent).getProperties();
      // next(Entity.class) moves to the next property whose value is an Entity, so properties
      // holding other values are skipped.
      if(c.next(Entity.class))
      {
        // Only direct properties are visited, never deeper descendants.
        return Optional.of(new BasicRelation(getRelationId(), (Entity)c.get(), false));
      }
    }
    return Optional.empty();
  }
  
  
  @Override
  public void addRelations(Entity parent, Collection<Relation> relations)
  {
    if(parent instanceof BComplex)
    {
      SlotCursor<Property> c = ((BComplex)parent).getProperties();
      while(c.next(Entity.class))
      {
        // For each entity child this adds CHILD flagged false and PARENT flagged true, so two
        // children add four entries.
        relations.add(new BasicRelation(BNiagaraTagDictionary.CHILD, (Entity)c.get(), false));
        relations.add(new BasicRelation(BNiagaraTagDictionary.PARENT, (Entity)c.get(), true));
      }
    }
  }

}

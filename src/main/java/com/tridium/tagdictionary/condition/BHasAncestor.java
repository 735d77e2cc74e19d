/*
 * Boolean filter that accepts an entity when the predicate holds for it or for any component above
 * it. test checks the entity itself first, then climbs one level at a time through getParent until
 * that returns null. Entities that are not components are rejected without calling the predicate.
 */
package com.tridium.tagdictionary.condition;

import com.tridium.tagdictionary.BNiagaraTagDictionary;

import java.util.Optional;
import java.util.function.Predicate;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Relation;

@NiagaraType
public
class BHasAncestor 
    extends BBooleanFilter 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHasAncestor.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public BHasAncestor() { super(); }

  public BHasAncestor(String filter)
  {
    super(filter);
  }
  
  @Override
  public boolean test(Predicate<Entity> predicate, Entity entity)
  {
    if(!(entity instanceof BComponent) ) return false;
    
    // The walk stops at the first ancestor that matches, so nearer components are tested before
    // farther ones.
    for(BComponent obj = (BComponent)entity; obj != null; obj = getParent(obj))
    {
      if(predicate.test(obj)) return true;
    }
    return false;
  }
  
  /**
   * Get parent of child or null.
   */
  private BComponent getParent(BComponent child)
  {
    // The slot parent wins, and the PARENT relation is read only for a component that has no slot
    // parent.
    BComponent parent = (BComponent)child.getParent();
    if(parent != null) return parent;
    
    Optional<Relation> rparent = child.relations().get(BNiagaraTagDictionary.PARENT);
    // The endpoint is cast to BComponent, so a PARENT relation that ends at some other kind of
    // entity throws here.
    if(rparent.isPresent()) return (BComponent)rparent.get().getEndpoint();
    
    return null;
  }

}

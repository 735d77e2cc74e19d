/*
 * Boolean filter that follows a chain of one relation, named by the relationId string property,
 * and accepts when the predicate holds at any step. getId parses that string into an Id and caches
 * it. changed clears the cache when the property is edited outside decoding, so the next test
 * parses the new value.
 */
package com.tridium.tagdictionary.condition;

import java.util.HashSet;
import java.util.Optional;
import java.util.function.Predicate;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Id;
import javax.baja.tag.Relation;

@NiagaraType
@NiagaraProperty(
  name = "relationId",
  type = "String",
  defaultValue = ""
)
public
class BHasRelation 
    extends BBooleanFilter 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "relationId"

  /**
   * Slot for the {@code relationId} property.
   * @see #getRelationId
   * @see #setRelationId
   */
  public static final Property relationId = newProperty(0, "", null);
  
  /**
   * Get the {@code relationId} property.
   * @see #relationId
   */
  public String getRelationId() { return getString(relationId); }
  
  /**
   * Set the {@code relationId} property.
   * @see #relationId
   */
  public void setRelationId(String v) { setString(relationId, v, null); }

  //endregion Property "relationId"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHasRelation.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public BHasRelation() { super(); }

  public BHasRelation(Id relationId, String filter)
  {
    super(filter);
    setRelationId(relationId.getQName());
  }

  @Override
  public void changed(Property prop, Context cx)
  {
    super.changed(prop, cx);
    // The cache is reset only for edits to relationId and only when the context is not decoding.
    if (cx != Context.decoding && prop.equals(relationId)) 
    {
      parsed = false;
      id = null;
    }
  }
  
  @Override
  public boolean test(Predicate<Entity> predicate, Entity entity)
  {
    Id id = getId();
    // An empty or unparseable relationId leaves getId null, and then every entity fails the test.
    if(id == null) return false;
    
    // The visited set ends the walk once a relation points back to an endpoint already reached.
    // The starting entity is never added, so for A→B→A the predicate sees A, B and A again, and
    // then the walk stops on B.
    HashSet<Entity> visited = new HashSet<Entity>();       
    for (Entity obj = entity; obj != null; )
    {
      if(predicate.test(obj)) return true;
      
      Optional<Relation> rel = obj.relations().get(id);
      if(rel.isPresent())
      {
        // Only the first relation that get returns for the id is followed at each step.
        obj = rel.get().getEndpoint();
        if(visited.contains(obj)) return false;
        visited.add(obj);
      }
      else
      {
        obj = null;
      }
    }
    return false;
  }

  public Id getId()
  {
    // The parse is retried whenever the last attempt left id null, so a bad string is parsed again
    // on every call.
    if (!parsed || id == null)
    {
      try
      {
        parsed = true;
        id = Id.newId(getRelationId());
      }
      catch(Exception ex)
      {
        // Any parse failure is swallowed and reported only as a null id.
        id = null;
      }
    }
    return id;
  }

  /**
   * parsed and id form a cache that belongs to getId and is cleared by changed.
   */
  private boolean parsed = false;
  private Id id;

}

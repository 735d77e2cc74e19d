/*
 * Relation info that links a device to the nearest BDeviceNetwork among its ancestors. getRelation
 * and addRelations climb getParent from the device until they find a network or run out of
 * parents. getRelation returns that network under this info's configured id. addRelations appends
 * a PARENT_NETWORK relation flagged false and a CHILD_DEVICE relation flagged true.
 */
package com.tridium.tagdictionary.relation;

import com.tridium.tagdictionary.BNiagaraTagDictionary;

import java.util.Collection;
import java.util.Optional;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.BasicRelation;
import javax.baja.tag.Entity;
import javax.baja.tag.Relation;
import javax.baja.tagdictionary.BRelationInfo;

@NiagaraType
public
class BParentNetworkRelation 
    extends BRelationInfo 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BParentNetworkRelation.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  @Override
  public Optional<Relation> getRelation(Entity childDevice)
  {
    if(childDevice instanceof BDevice)
    {  
      // The climb starts at the device's parent, so the device itself is never checked.
      for(BComplex parent = ((BDevice)childDevice).getParent(); parent != null; parent = parent.getParent())
      {
        if(parent instanceof BDeviceNetwork)
        {
          // The nearest network wins, so outer networks further up are ignored.
          return Optional.of(new BasicRelation(getRelationId(), (Entity)parent, false));
        }
      }
    }
    // This is reached for non-device entities and for devices that have no network above them.
    return Optional.empty();
  }
  
  @Override
  public void addRelations(Entity child, Collection<Relation> relations)
  {
    if(child instanceof BDevice)
    {  
      for(BComplex parent = ((BDevice)child).getParent(); parent != null; parent = parent.getParent())
      {
        if(parent instanceof BDeviceNetwork)
        {
          relations.add(new BasicRelation(BNiagaraTagDictionary.PARENT_NETWORK, (Entity)parent, false));
          relations.add(new BasicRelation(BNiagaraTagDictionary.CHILD_DEVICE, (Entity)parent, true));
          // The early return keeps the output to one pair of relations, both for the nearest
          // network.
          return;
        }
      }
    }
  }

}

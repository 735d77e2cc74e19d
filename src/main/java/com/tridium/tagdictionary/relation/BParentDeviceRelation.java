/*
 * Relation info that links a control point to the nearest BDevice among its ancestors. getRelation
 * and addRelations climb getParent from the point until they find a device or run out of parents.
 * The reverse relation that addRelations adds depends on the point's proxy extension, using the
 * same split as the two child-point relation classes.
 */
package com.tridium.tagdictionary.relation;

import com.tridium.tagdictionary.BNiagaraTagDictionary;

import java.util.Collection;
import java.util.Optional;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.BDevice;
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
class BParentDeviceRelation 
    extends BRelationInfo 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BParentDeviceRelation.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  @Override
  public Optional<Relation> getRelation(Entity childPoint)
  {
    if(childPoint instanceof BControlPoint)
    {  
      // The climb starts at the point's parent, so the point itself is never checked.
      for(BComplex parent = ((BControlPoint)childPoint).getParent(); parent != null; parent = parent.getParent())
      {
        if(parent instanceof BDevice)
        {
          // The nearest device wins, so outer devices further up are never reached.
          return Optional.of(new BasicRelation(getRelationId(), (Entity)parent, false));
        }
      }
    }
    // This is reached for non-point entities and for points that have no device above them.
    return Optional.empty();
  }
  
  @Override
  public void addRelations(Entity child, Collection<Relation> relations)
  {
    if(child instanceof BControlPoint)
    {  
      for(BComplex parent = ((BControlPoint)child).getParent(); parent != null; parent = parent.getParent())
      {
        if(parent instanceof BDevice)
        {
          relations.add(new BasicRelation(BNiagaraTagDictionary.PARENT_DEVICE, (Entity)parent, false));
          // A null-proxy point pairs with CHILD_NULL_PROXY_POINT. Any other point, including one
          // with a null proxy extension, pairs with CHILD_POINT.
          if(((BControlPoint)child).getProxyExt() instanceof BNullProxyExt)
          {
            relations.add(new BasicRelation(BNiagaraTagDictionary.CHILD_NULL_PROXY_POINT, (Entity)parent, true));
          }
          else
          {
            relations.add(new BasicRelation(BNiagaraTagDictionary.CHILD_POINT, (Entity)parent, true));
          }
          // The early return limits the output to two relations, both for the nearest device.
          return;
        }
      }
    }
  }

}

/*
 * Relation info that links a device to its descendant control points whose proxy extension is not
 * a BNullProxyExt. getRelation returns the first such point under this info's configured id.
 * addRelations appends a pair of fixed-id relations for every such point. It is the complement of
 * BChildNullProxyPointRelation over the same descendant list.
 */
package com.tridium.tagdictionary.relation;

import com.tridium.tagdictionary.BNiagaraTagDictionary;
import com.tridium.util.CompUtil;

import java.util.Collection;
import java.util.Optional;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.BasicRelation;
import javax.baja.tag.Entity;
import javax.baja.tag.Relation;
import javax.baja.tagdictionary.BRelationInfo;

@NiagaraType
public
class BChildPointRelation 
    extends BRelationInfo 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BChildPointRelation.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  @Override
  public Optional<Relation> getRelation(Entity parentDevice)
  {
    // For a non-device entity, getRelation returns empty and addRelations adds nothing.
    if(parentDevice instanceof BDevice)
    {
      BControlPoint[] pts = CompUtil.getDescendants((BDevice)parentDevice, BControlPoint.class);
      for(BControlPoint pt : pts)
      {
        // instanceof is false for null, so a point whose getProxyExt returns null counts as a
        // regular point here.
        if( !(pt.getProxyExt() instanceof BNullProxyExt))
        {
          // The first match in getDescendants order is returned, and any later matches are
          // ignored.
          return Optional.of(new BasicRelation(getRelationId(), pt, false));
        }
      }
    }
    return Optional.empty();
  }
  
  @Override
  public void addRelations(Entity parentDevice, Collection<Relation> relations)
  {
    if(parentDevice instanceof BDevice)
    {
      BControlPoint[] pts = CompUtil.getDescendants((BDevice)parentDevice, BControlPoint.class);
      for(BControlPoint pt : pts)
      {
        if( !(pt.getProxyExt() instanceof BNullProxyExt))
        {
          // For each match this adds a CHILD_POINT relation flagged false and a PARENT_DEVICE
          // relation flagged true.
          relations.add(new BasicRelation(BNiagaraTagDictionary.CHILD_POINT, pt, false));
          relations.add(new BasicRelation(BNiagaraTagDictionary.PARENT_DEVICE, pt, true));
        }
      }
    }
  }

}

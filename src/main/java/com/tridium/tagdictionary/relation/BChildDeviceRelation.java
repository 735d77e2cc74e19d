/*
 * Relation info that links a device network to the devices that CompUtil.getDescendants finds
 * under it. getRelation returns one relation under this info's configured id, while addRelations
 * appends two fixed-id relations per device.
 */
package com.tridium.tagdictionary.relation;

import com.tridium.tagdictionary.BNiagaraTagDictionary;
import com.tridium.util.CompUtil;

import java.util.Collection;
import java.util.Optional;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.BasicRelation;
import javax.baja.tag.Entity;
import javax.baja.tag.Relation;
import javax.baja.tagdictionary.BRelationInfo;

@NiagaraType
public
class BChildDeviceRelation 
    extends BRelationInfo 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BChildDeviceRelation.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  @Override
  public Optional<Relation> getRelation(Entity parentNetwork)
  {
    // For anything other than a BDeviceNetwork, getRelation returns empty and addRelations adds
    // nothing.
    if(parentNetwork instanceof BDeviceNetwork)
    {
      BDevice[] devices = CompUtil.getDescendants((BDeviceNetwork)parentNetwork, BDevice.class);
      if(devices.length > 0)
      {
        // Only devices[0] is returned, so which device is chosen depends on the order
        // getDescendants gives.
        return Optional.of(new BasicRelation(getRelationId(), devices[0], false));
      }
    }
    return Optional.empty();
  }

  @Override
  public void addRelations(Entity parentNetwork, Collection<Relation> relations)
  {
    if(parentNetwork instanceof BDeviceNetwork)
    {
      BDevice[] devices = CompUtil.getDescendants((BDeviceNetwork)parentNetwork, BDevice.class);
      for(BDevice device : devices)
      {
        // For each device this adds a CHILD_DEVICE relation flagged false and a PARENT_NETWORK
        // relation flagged true. Three devices add six entries, and nothing already in the
        // collection is removed.
        relations.add(new BasicRelation(BNiagaraTagDictionary.CHILD_DEVICE, device, false));
        relations.add(new BasicRelation(BNiagaraTagDictionary.PARENT_NETWORK, device, true));
      }
    }
  }

}

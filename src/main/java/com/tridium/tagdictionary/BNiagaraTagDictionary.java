/*
 * Defines the "n" tag dictionary: its namespace is fixed and read-only, and its relation
 * definitions default to a list of seven relations built when the class is initialized. Each
 * relation Id pairs the namespace with a name. makeRelationDefinitions registers each relation
 * object under its Id's name, so the Id constants and the list entries match by name.
 */
package com.tridium.tagdictionary;

import com.tridium.tagdictionary.relation.BChildDeviceRelation;
import com.tridium.tagdictionary.relation.BChildNullProxyPointRelation;
import com.tridium.tagdictionary.relation.BChildPointRelation;
import com.tridium.tagdictionary.relation.BComponentChildRelation;
import com.tridium.tagdictionary.relation.BComponentParentRelation;
import com.tridium.tagdictionary.relation.BParentDeviceRelation;
import com.tridium.tagdictionary.relation.BParentNetworkRelation;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Id;
import javax.baja.tagdictionary.BRelationInfoList;
import javax.baja.tagdictionary.BTagDictionary;

/**
 * BNiagaraTagDictionary is the "n" dictionary: it holds the relations that translate
 * containment and driver structure (network, device, point) into relations.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "namespace",
    type = "String",
    defaultValue = "n",
    override = true,
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "relationDefinitions",
    type = "BRelationInfoList",
    defaultValue = "makeRelationDefinitions()",
    override = true
  )
})
public class BNiagaraTagDictionary
  extends BTagDictionary
{
  // Serves both as the default of the read-only namespace property and as the namespace of every
  // Id below, so the property and the Ids cannot drift apart.
  public static final String NAMESPACE = "n";

  // These constants must stay declared above the relationDefinitions property: Java runs static
  // initializers in source order, and makeRelationDefinitions reads them, so moving them below
  // would make getName run on null during class initialization.
  public static final Id CHILD = Id.newId(NAMESPACE, "child");
  public static final Id PARENT = Id.newId(NAMESPACE, "parent");
  public static final Id CHILD_DEVICE = Id.newId(NAMESPACE, "childDevice");
  public static final Id PARENT_NETWORK = Id.newId(NAMESPACE, "parentNetwork");
  public static final Id CHILD_POINT = Id.newId(NAMESPACE, "childPoint");
  public static final Id CHILD_NULL_PROXY_POINT = Id.newId(NAMESPACE, "childNullProxyPoint");
  public static final Id PARENT_DEVICE = Id.newId(NAMESPACE, "parentDevice");

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property namespace = newProperty(Flags.READONLY, NAMESPACE, null);

  // The default list is built here, during class initialization, by calling
  // makeRelationDefinitions.
  public static final Property relationDefinitions = newProperty(0, makeRelationDefinitions(), null);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraTagDictionary.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  private static BRelationInfoList makeRelationDefinitions()
  {
    // Each relation goes under its Id's name, so CHILD's relation sits under "child", and lookups
    // by that name reach the matching relation.
    BRelationInfoList list = new BRelationInfoList();
    list.add(CHILD.getName(), new BComponentChildRelation());
    list.add(PARENT.getName(), new BComponentParentRelation());
    list.add(CHILD_DEVICE.getName(), new BChildDeviceRelation());
    list.add(PARENT_NETWORK.getName(), new BParentNetworkRelation());
    list.add(CHILD_POINT.getName(), new BChildPointRelation());
    list.add(CHILD_NULL_PROXY_POINT.getName(), new BChildNullProxyPointRelation());
    list.add(PARENT_DEVICE.getName(), new BParentDeviceRelation());
    return list;
  }
}

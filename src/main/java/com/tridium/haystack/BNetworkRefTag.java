package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.data.BIDataValue;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraSlots;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BNetworkRefTag adds the networkRef tag to any BDevice.
 */

@NiagaraType
@NiagaraSlots(
  properties = {
  @NiagaraProperty(
    name = "validity",
    type = "BTagRuleCondition",
    defaultValue = "new BIsTypeCondition(BDevice.TYPE)"
  )
  }
)
public class BNetworkRefTag
  extends BTagInfo
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "validity"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code validity} property.
   * Tags on all devices
   * @see com.tridium.haystack.BNetworkRefTag#getValidity
   * @see com.tridium.haystack.BNetworkRefTag#setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BDevice.TYPE), null);
  
  /**
   * Get the {@code validity} property.
   * Tags on all devices
   * @see com.tridium.haystack.BNetworkRefTag#validity
   */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }
  
  /**
   * Set the {@code validity} property.
   * Tags on all devices
   * @see com.tridium.haystack.BNetworkRefTag#validity
   */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNetworkRefTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BNetworkRefTag()
  {
  }
  
  /**
   * Retrieves the {@link Tag} for a given {@link Entity}.
   *
   * @param entity The entity to which the tag is attached.
   * @return Returns null if not able to create a tag, otherwise it returns a tag.
   */
  @Override
  public Tag getTag(Entity entity)
  {
    // Every device gets a tag, even one not under a network. In that case the value is BOrd.NULL.
    if (entity instanceof BDevice)
    {
      BOrd rtnOrd = BOrd.NULL;

      BDevice device = (BDevice)entity;
      // The nearest BDeviceNetwork ancestor is used. The walk works the same way as
      // BEquipRefTag.getParentOfType.
      BComponent netComp = getParentOfType(device, BDeviceNetwork.TYPE);

      if (netComp != null)
        rtnOrd = netComp.getHandleOrd();

      return new Tag(getTagId(), rtnOrd);
    }

    return null;
  }

  /**
   * Searches up the parent tree for the nearest ancestor of the given type.
   * @param comp Component.
   * @param parentType Parent type.
   * @return The matching ancestor, or null if there is none.
   */
  BComponent getParentOfType(BComponent comp, Type parentType)
  {
    // The search starts at the parent, so comp itself is never returned even when it is of
    // parentType.
    BComplex parent = comp.getParent();

    // Type.is accepts subtypes, so any subclass of parentType stops the walk.
    while (parent != null && !parent.getType().is(parentType))
      parent = parent.getParent();

    // A null parent here means the root was reached without a match.
    if (parent != null)
      return parent.asComponent();

    return null;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public BIDataValue getDefaultValue()
  {
    // The default is BOrd.DEFAULT. A device with no network ancestor instead gets BOrd.NULL from
    // getTag.
    return BOrd.DEFAULT;
  }

}

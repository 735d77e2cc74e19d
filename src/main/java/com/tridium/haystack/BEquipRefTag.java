package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BControlPoint;
import javax.baja.data.BIDataValue;
import javax.baja.driver.BDevice;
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
 * BEquipRefTag finds the parent device that a point comes from.
 * Used to tag points with equipRef tag.
 */
@NiagaraType
@NiagaraSlots(
  properties = {
  @NiagaraProperty(
    name = "validity",
    type = "BTagRuleCondition",
    defaultValue = "new BIsTypeCondition(BControlPoint.TYPE)"
  )
}
)
public class BEquipRefTag
  extends BTagInfo
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "validity"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code validity} property.
   * Matches on all control points
   * @see com.tridium.haystack.BEquipRefTag#getValidity
   * @see com.tridium.haystack.BEquipRefTag#setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BControlPoint.TYPE), null);
  
  /**
   * Get the {@code validity} property.
   * Matches on all control points
   * @see com.tridium.haystack.BEquipRefTag#validity
   */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }
  
  /**
   * Set the {@code validity} property.
   * Matches on all control points
   * @see com.tridium.haystack.BEquipRefTag#validity
   */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEquipRefTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BEquipRefTag()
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
    // Every control point gets a tag, even one with no device above it. In that case the value is
    // BOrd.NULL.
    if (entity instanceof BControlPoint)
    {
      BOrd rtnOrd = BOrd.NULL;

      BControlPoint bcp = (BControlPoint)entity;
      // The nearest BDevice ancestor is taken, so for a device nested inside another device the
      // inner one is referenced.
      BComponent equipComp = getParentOfType(bcp, BDevice.TYPE);

      if (equipComp != null)
        rtnOrd = equipComp.getHandleOrd();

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

    // Type.is also accepts subtypes, so any subclass of parentType ends the walk.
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
    // The default is BOrd.DEFAULT. A point with no device ancestor instead gets BOrd.NULL from
    // getTag.
    return BOrd.DEFAULT;
  }

}

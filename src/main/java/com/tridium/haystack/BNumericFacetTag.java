package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BNumericPoint;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraSlots;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BNumericFacetTag is the base class for tags of numeric points
 * that relate to numeric facets.
 */
@NiagaraType
@NiagaraSlots(
  properties = {
  @NiagaraProperty(
    name = "validity",
    type = "BTagRuleCondition",
    defaultValue = "new BIsTypeCondition(BNumericPoint.TYPE)"
  )
  }
)
public abstract class BNumericFacetTag
  extends BTagInfo
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "validity"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code validity} property.
   * Match all numeric points
   * @see com.tridium.haystack.BNumericFacetTag#getValidity
   * @see com.tridium.haystack.BNumericFacetTag#setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BNumericPoint.TYPE), null);
  
  /**
   * Get the {@code validity} property.
   * Match all numeric points
   * @see com.tridium.haystack.BNumericFacetTag#validity
   */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }
  
  /**
   * Set the {@code validity} property.
   * Match all numeric points
   * @see com.tridium.haystack.BNumericFacetTag#validity
   */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  // Subclasses such as BUnitTag inherit the validity property, which by default matches
  // BNumericPoint and its subtypes. Each subclass adds its own getTag and default value. This
  // class is abstract and holds no tag logic of its own.
  public static final Type TYPE = Sys.loadType(BNumericFacetTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BNumericFacetTag()
  {
  }
  
}

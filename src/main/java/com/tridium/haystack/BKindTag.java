package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * The BKindTag creates a kind tag.
 */

@NiagaraType
@NiagaraProperty(
  name = "validity",
  type = "BTagRuleCondition",
  defaultValue = "new BIsTypeCondition(BControlPoint.TYPE)"
)
public class BKindTag
  extends BTagInfo
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "validity"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code validity} property.
   * Tags that should look for the kind tag 
   * @see com.tridium.haystack.BKindTag#getValidity
   * @see com.tridium.haystack.BKindTag#setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BControlPoint.TYPE), null);
  
  /**
   * Get the {@code validity} property.
   * Tags that should look for the kind tag 
   * @see com.tridium.haystack.BKindTag#validity
   */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }
  
  /**
   * Set the {@code validity} property.
   * Tags that should look for the kind tag 
   * @see com.tridium.haystack.BKindTag#validity
   */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKindTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BKindTag()
  {
  }
  
  /** 
   * Retrieves the {@link Tag} for a given {@link Entity}.
   * 
   * @param entity The entity to which the tag is attached.
   * @return Returns null if not able to create a tag, otherwise 
   * it returns a tag.
   */
  @Override
  public Tag getTag(Entity entity)
  {
    // Only control points get a tag; any other entity gets null.
    if (entity instanceof BControlPoint)
    {
      Type t = ((BControlPoint) entity).getType();
      // Type.is matches subtypes too, so subclasses of BBooleanPoint and BNumericPoint map the
      // same way as their base types. The boolean test comes first.
      if (t.is(BBooleanPoint.TYPE))
        return new Tag(getTagId(), BHsTagDictionary.HS_KIND_BOOL);
      if (t.is(BNumericPoint.TYPE))
        return new Tag(getTagId(), BHsTagDictionary.HS_KIND_NUMBER);

      // Every other control point type falls back to str instead of yielding no tag.
      return new Tag(getTagId(), BHsTagDictionary.HS_KIND_STR);
    }

    return null;
  }
     
  /**
   * {@inheritDoc}
   */
  @Override
  public BIDataValue getDefaultValue()
  {
    // The default is BString.DEFAULT, not one of the HS_KIND values that getTag returns.
    return BString.DEFAULT;
  }
    
}

package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import java.util.StringJoiner;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BDiscretePoint;
import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BEnumTag creates an enum tag.
 */
@NiagaraType
@NiagaraProperty(
  name = "validity",
  type = "BTagRuleCondition",
  defaultValue = "new BIsTypeCondition(BDiscretePoint.TYPE)"
)
public class BEnumTag
  extends BTagInfo
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "validity"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code validity} property.
   * Match on all discrete points
   * @see com.tridium.haystack.BEnumTag#getValidity
   * @see com.tridium.haystack.BEnumTag#setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BDiscretePoint.TYPE), null);
  
  /**
   * Get the {@code validity} property.
   * Match on all discrete points
   * @see com.tridium.haystack.BEnumTag#validity
   */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }
  
  /**
   * Set the {@code validity} property.
   * Match on all discrete points
   * @see com.tridium.haystack.BEnumTag#validity
   */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
/*
Enum return format;
enum: Multiple states separated by comma.
Example:
@myEquip enum:myEquipEnum "on,off,fault"
*/
  
  public BEnumTag()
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
    // Only discrete points yield a tag; any other entity gets null.
    if (entity instanceof BDiscretePoint)
    {
      BDiscretePoint bdp = (BDiscretePoint) entity;
      BFacets facets = bdp.getFacets();

      StringJoiner enumJoiner = new StringJoiner(",");
      // Boolean points list the false text before the true text, and each falls back to the plain
      // word when its facet is absent. For example, no text facets gives "false,true".
      if (bdp instanceof BBooleanPoint)
      {
        enumJoiner.add(facets.gets("falseText", "false"));
        enumJoiner.add(facets.gets("trueText", "true"));
      }
      else
      {
        // Other discrete points take their states from the range facet, which is expected to hold
        // a BEnumRange when present.
        BEnumRange eRange = (BEnumRange)facets.get("range");

        if (eRange != null)
        {
          // States are joined in the order getOrdinals returns them. Ordinals 0, 1, 2 tagged on,
          // off, fault give "on,off,fault".
          for (int i : eRange.getOrdinals())
            enumJoiner.add(eRange.getTag(i));
        }
      }
      
      String enumText = enumJoiner.toString();

      // A missing range, or one with no ordinals, leaves the text empty. No tag is made in that
      // case, rather than an empty enum.
      if (enumText == null || enumText.isEmpty())
        return null;
      return new Tag(getTagId(), BString.make(enumText));
    }

    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BIDataValue getDefaultValue()
  {
    return BString.DEFAULT;
  }

}

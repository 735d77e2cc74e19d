package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BControlPoint;
import javax.baja.data.BIDataValue;
import javax.baja.history.ext.BCovHistoryExt;
import javax.baja.history.ext.BHistoryExt;
import javax.baja.history.ext.BIntervalHistoryExt;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BHisInterpolateTag returns the history interpolation type.
 */
@NiagaraType
@NiagaraProperty(
  name = "validity",
  type = "BTagRuleCondition",
  defaultValue = "new BIsTypeCondition(BControlPoint.TYPE)"
)
public class BHisInterpolateTag
  extends BTagInfo
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "validity"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code validity} property.
   * Tags that should look for the history interpolate tag
   * @see com.tridium.haystack.BHisInterpolateTag#getValidity
   * @see com.tridium.haystack.BHisInterpolateTag#setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BControlPoint.TYPE), null);
  
  /**
   * Get the {@code validity} property.
   * Tags that should look for the history interpolate tag
   * @see com.tridium.haystack.BHisInterpolateTag#validity
   */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }
  
  /**
   * Set the {@code validity} property.
   * Tags that should look for the history interpolate tag
   * @see com.tridium.haystack.BHisInterpolateTag#validity
   */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHisInterpolateTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BHisInterpolateTag()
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
    // Entities other than control points get no tag.
    if (entity instanceof BControlPoint)
    {
      BControlPoint bcp = (BControlPoint)entity;
      SlotCursor<Property> props = bcp.getProperties();
      // Only the first history extension found among the point's properties decides the result;
      // later ones are never looked at.
      while (props.next(BHistoryExt.class))
      {
        BHistoryExt bHistExt = (BHistoryExt)props.get();

        // BIntervalHistoryExt maps to linear and BCovHistoryExt to cov.
        if (bHistExt instanceof BIntervalHistoryExt)
          return new Tag(getTagId(), LINEAR);
        if (bHistExt instanceof BCovHistoryExt)
          return new Tag(getTagId(), COV);

        // If the first extension is any other history type, the result is no tag, without trying
        // further extensions.
        return null;
      }
    }
    // Also reached when the point has no history extension at all.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BIDataValue getDefaultValue()
  {
    // The default is cov. When nothing matches, getTag itself returns null rather than this value.
    return COV;
  }

  private static final BString COV = BString.make("cov");
  private static final BString LINEAR = BString.make("linear");

}

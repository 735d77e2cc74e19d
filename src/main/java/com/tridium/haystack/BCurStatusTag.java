package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BControlPoint;
import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BCurStatusTag determines the summary status of a control point and returns
 * the Haystack curStatus tag. It looks at the control points output status
 * value to determine the correct value for the tag.
 */
@NiagaraType
@NiagaraProperty(
  name = "validity",
  type = "BTagRuleCondition",
  defaultValue = "new BIsTypeCondition(BControlPoint.TYPE)"
)
public class BCurStatusTag
  extends BTagInfo
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "validity"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code validity} property.
   * Tags that are expected to have a cur status
   * @see com.tridium.haystack.BCurStatusTag#getValidity
   * @see com.tridium.haystack.BCurStatusTag#setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BControlPoint.TYPE), null);
  
  /**
   * Get the {@code validity} property.
   * Tags that are expected to have a cur status
   * @see com.tridium.haystack.BCurStatusTag#validity
   */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }
  
  /**
   * Set the {@code validity} property.
   * Tags that are expected to have a cur status
   * @see com.tridium.haystack.BCurStatusTag#validity
   */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCurStatusTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BCurStatusTag()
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
    // Entities that are not control points get no tag, even if the validity condition is changed
    // to accept other types.
    if (entity instanceof BControlPoint)
    {
      // do this here because we will need it on different paths
      BStatus curStatus =
        ((BControlPoint) entity).getOutStatusValue().getStatus();

      // Only the output status is read. The checks run in this order and the first match wins, so
      // a status that passes both isDisabled and isFault is tagged disabled.
      if (curStatus.isOk())
        return new Tag(getTagId(), OK);
      if (curStatus.isDisabled())
        return new Tag(getTagId(), DISABLED);
      if (curStatus.isFault())
        return new Tag(getTagId(), FAULT);
      if (curStatus.isDown())
        return new Tag(getTagId(), DOWN);
      // A null status maps to unknown, the same value as the default. It is tested after down, so
      // a status that is both down and null reports down.
      if (curStatus.isNull())
        return new Tag(getTagId(), UNKNOWN);
      // Stale is tested last, so it shows only when none of the earlier flags apply.
      if (curStatus.isStale())
        return new Tag(getTagId(), STALE);

      // Any status that passes none of the checks above is reported as ok, not unknown.
      return new Tag(getTagId(), OK);  
    }
    
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BIDataValue getDefaultValue()
  {
    // Matches the value getTag gives for a null status.
    return UNKNOWN;
  }

/**
 * Tag Values
 */
  private static final BString OK = BString.make("ok");
  private static final BString DISABLED = BString.make("disabled");
  private static final BString FAULT = BString.make("fault");
  private static final BString DOWN = BString.make("down");
  private static final BString UNKNOWN = BString.make("unknown");
  private static final BString STALE = BString.make("stale");
  
}

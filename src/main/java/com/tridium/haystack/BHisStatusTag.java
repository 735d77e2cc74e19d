package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BControlPoint;
import javax.baja.data.BIDataValue;
import javax.baja.history.ext.BHistoryExt;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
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
 * BHisStatusTag returns the history status of the control point. 
 * It determines the status from the history extension's status and
 * whether it has recorded any records.
 */
@NiagaraType
@NiagaraProperty(
  name = "validity",
  type = "BTagRuleCondition",
  defaultValue = "new BIsTypeCondition(BControlPoint.TYPE)"
)
public class BHisStatusTag
  extends BTagInfo
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "validity"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code validity} property.
   * Tags that should look for history records
   * @see com.tridium.haystack.BHisStatusTag#getValidity
   * @see com.tridium.haystack.BHisStatusTag#setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BControlPoint.TYPE), null);
  
  /**
   * Get the {@code validity} property.
   * Tags that should look for history records
   * @see com.tridium.haystack.BHisStatusTag#validity
   */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }
  
  /**
   * Set the {@code validity} property.
   * Tags that should look for history records
   * @see com.tridium.haystack.BHisStatusTag#validity
   */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHisStatusTag.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BHisStatusTag()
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
      // Only the first history extension is examined, because every path inside the loop returns
      // on its first pass.
      while (props.next(BHistoryExt.class))
      {
        BHistoryExt bHistExt = (BHistoryExt)props.get();
        BStatus extStatus = bHistExt.getStatus();

        // A non-ok status is mapped in the order disabled, fault, down. A non-ok status matching
        // none of these falls through to the record check below.
        if (!extStatus.isOk())
        {
          if (extStatus.isDisabled())
            return new Tag(getTagId(), DISABLED);
          if (extStatus.isFault())
            return new Tag(getTagId(), FAULT);
          if (extStatus.isDown())
            return new Tag(getTagId(), DOWN);
        }

        // A null last record and a record that reports isNull both count as no data. Any real
        // record makes the tag ok, unless an earlier check already returned.
        if (bHistExt.getLastRecord() != null &&
               !bHistExt.getLastRecord().isNull())
          return new Tag(getTagId(), OK);

        // no records yet
        return new Tag(getTagId(), PENDING);

      }
    }
    // Reached for entities that are not control points and for points with no history extension.
    return null;

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BIDataValue getDefaultValue()
  {
    // The default is unknown, a value getTag itself never returns.
    return UNKNOWN;
  }

  private static final BString OK = BString.make("ok");
  private static final BString FAULT = BString.make("fault");
  private static final BString DOWN = BString.make("down");
  private static final BString DISABLED = BString.make("disabled");
  private static final BString UNKNOWN = BString.make("unknown");
  private static final BString PENDING = BString.make("pending");
  private static final BString SYNCING = BString.make("syncing");


}

/*
 * Reports a writable control point's output status as a short string: "ok", "disabled", "fault",
 * "down" or "unknown". getTag accepts only entities that are both BIWritablePoint and
 * BControlPoint and returns null otherwise. It tests the status flags in a fixed order, ok,
 * disabled, fault, down, null, and the first test that passes decides the value. A status that
 * passes none of them is still reported as "ok". The default value is "unknown".
 */
package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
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

@NiagaraType
@NiagaraProperty(
  name="validity",
  type="BTagRuleCondition",
  defaultValue="new BIsTypeCondition(BIWritablePoint.TYPE)"
)
public class BWriteStatusTag extends BTagInfo {

  public BWriteStatusTag() {
  }

  //region Properties

  public static final Property validity = newProperty(0, new BIsTypeCondition(BIWritablePoint.TYPE), null);

  @Override
  public BTagRuleCondition getValidity() {
    return (BTagRuleCondition) get(validity);
  }

  @Override
  public void setValidity(BTagRuleCondition v) {
    set(validity, v, null);
  }

  //endregion Properties

  //region Type
  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BWriteStatusTag.class);
  //endregion Type

  //region Tag
  @Override
  public Tag getTag(Entity entity) {
    if (!(entity instanceof BIWritablePoint) || !(entity instanceof BControlPoint)) {
      return null;
    }

    BControlPoint point = (BControlPoint)entity;

    // Reads the status of the out slot, not of any pending write, so the tag follows what the
    // point currently outputs.
    BStatus status = point.getOutStatusValue().getStatus();

    Tag ret;
    // Order matters: a status that passes several of these checks takes the value of the earliest
    // one in this chain.
    if (status.isOk()) {
      ret = new Tag(getTagId(), OK);
    } else if (status.isDisabled()) {
      ret = new Tag(getTagId(), DISABLED);
    } else if (status.isFault()) {
      ret = new Tag(getTagId(), FAULT);
    } else if (status.isDown()) {
      ret = new Tag(getTagId(), DOWN);
    } else if (status.isNull()) {
      // A null status is the only case that produces "unknown" from a live point.
      ret = new Tag(getTagId(), UNKNOWN);
    } else {
      // Any status that passes none of the checks above is reported as "ok".
      ret = new Tag(getTagId(), OK);
    }

    return ret;
  }
  //endregion Tag

  //region Tag Info Defaults
  @Override
  public BIDataValue getDefaultValue() {
    // Same string that a null status produces in getTag.
    return UNKNOWN;
  }
  //endregion Tag Info Defaults

  //region Static Vars
  private static final BString UNBOUND = BString.make("unbound");
  /**
   * Shared immutable string values reused for every tag, so no new BString is made per call.
   */
  private static final BString OK = BString.make("ok");
  private static final BString DISABLED = BString.make("disabled");
  private static final BString FAULT = BString.make("fault");
  private static final BString DOWN = BString.make("down");
  private static final BString UNKNOWN = BString.make("unknown");
  //endregion
}

/*
 * Reports the value being written to a writable control point. getTag returns null for entities
 * that are not both a BIWritablePoint and a BControlPoint. If the point's proxy extension is a
 * BProxyExt, its write value is used; otherwise the point's out status value stands in.
 * HaystackUtil.makeTagForStatusValue turns the chosen status value into the tag, so a null status
 * becomes the string "null".
 */
package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.data.BIDataValue;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusValue;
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
  name = "validity",
  type = "BTagRuleCondition",
  defaultValue = "new BIsTypeCondition(BIWritablePoint.TYPE)"
)
public class BWriteValTag extends BTagInfo {

  public BWriteValTag() {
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

  public static final Type TYPE = Sys.loadType(BWriteValTag.class);
  //endregion Type

  //region Tag
  @Override
  public Tag getTag(Entity entity) {
    if (!(entity instanceof BIWritablePoint) || !(entity instanceof BControlPoint)) {
      return null;
    }

    BControlPoint point = (BControlPoint) entity;

    BStatusValue writeStatusValue;

    // A null extension also fails the instanceof test below, so points without a proxy take the
    // out value.
    BAbstractProxyExt proxyExt = point.getProxyExt();
    if (proxyExt instanceof BProxyExt) {
      writeStatusValue = ((BProxyExt) proxyExt).getWriteValue();
    } else {
      writeStatusValue = point.getOutStatusValue();
    }

    // Conversion of status, data and non-data values is left entirely to the shared helper.
    return HaystackUtil.makeTagForStatusValue(getTagId(), writeStatusValue);
  }
  //endregion Tag

  //region Tag Info Defaults
  @Override
  public BIDataValue getDefaultValue() {
    // Reports BString's default instance when no point value is available.
    return BString.DEFAULT;
  }
  //endregion Tag Info Defaults
}

/*
 * Computes a tag whose value is the priority level currently driving a writable control point, as
 * an integer from 1 to 16, or 17 when the point sits at its relinquish default. getTag returns
 * null for any entity that is not both a BIWritablePoint and a BControlPoint. For accepted points
 * it maps the active level's ordinal onto one of the cached BInteger constants at the bottom of
 * the class. The validity property defaults to a type condition on BIWritablePoint, and
 * getDefaultValue also reports 17.
 */
package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * Tag definition that holds a single validity property; its slot is created with the same
 * BIsTypeCondition default that the annotation declares.
 */
@NiagaraType
@NiagaraProperty(
  name = "validity",
  type = "BTagRuleCondition",
  defaultValue = "new BIsTypeCondition(BIWritablePoint.TYPE)"
)
public class BWriteLevelTag extends BTagInfo {

  public BWriteLevelTag() {
  }

  //region Properties

  public static final Property validity = newProperty(0, new BIsTypeCondition(BIWritablePoint.TYPE),null);

  @Override
  public BTagRuleCondition getValidity() {
    // The cast holds as long as only BTagRuleCondition values are stored through setValidity.
    return (BTagRuleCondition)get(validity);
  }

  @Override
  public void setValidity(BTagRuleCondition v) {
    set(validity,v,null);
  }

  //endregion Properties

  //region Type
  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Loaded once when the class initialises; getType always hands back this same instance.
   */
  public static final Type TYPE = Sys.loadType(BWriteLevelTag.class);
  //endregion Type

  //region Tag
  @Override
  public Tag getTag(Entity entity) {
    // Both interfaces are required, so a writable entity that is not a control point, or the
    // reverse, gets no tag at all.
    if (!(entity instanceof BIWritablePoint) || !(entity instanceof BControlPoint)) {
      return null;
    }

    BInteger value;

    // Ordinal 0 and ordinal 17 both give 17, and ordinals 1 to 16 give the same number, so for
    // example ordinal 8 becomes LEVEL_8, the value 8.
    switch (((BIWritablePoint)entity).getActiveLevel().getOrdinal()) {
      case 0:
        // relDefault
        value = RELINQUISH_DEFAULT;
        break;
      case 1:
        // level1
        value = LEVEL_1;
        break;
      case 2:
        // level2
        value = LEVEL_2;
        break;
      case 3:
        // level3
        value = LEVEL_3;
        break;
      case 4:
        // level4
        value = LEVEL_4;
        break;
      case 5:
        // level5
        value = LEVEL_5;
        break;
      case 6:
        // level6
        value = LEVEL_6;
        break;
      case 7:
        // level7
        value = LEVEL_7;
        break;
      case 8:
        // level8
        value = LEVEL_8;
        break;
      case 9:
        // level9
        value = LEVEL_9;
        break;
      case 10:
        // level10
        value = LEVEL_10;
        break;
      case 11:
        // level11
        value = LEVEL_11;
        break;
      case 12:
        // level12
        value = LEVEL_12;
        break;
      case 13:
        // level13
        value = LEVEL_13;
        break;
      case 14:
        // level14
        value = LEVEL_14;
        break;
      case 15:
        // level15
        value = LEVEL_15;
        break;
      case 16:
        // level16
        value = LEVEL_16;
        break;
      // Ordinal 17 is reported exactly like ordinal 0, as the relinquish default.
      case 17:
        value = RELINQUISH_DEFAULT;
        break;
      // Any ordinal outside 0 to 17 also falls back to 17, so value is always assigned before the
      // tag is built.
      default:
        value = RELINQUISH_DEFAULT;
        break;
    }

    // The tag id comes from this tag info, and the value is one of the shared constants rather
    // than a fresh BInteger.
    return new Tag(getTagId(), value);
  }
  //endregion Tag

  //region Tag Info Defaults
  @Override
  public BIDataValue getDefaultValue() {
    // Matches what getTag reports for a point at its relinquish default.
    return RELINQUISH_DEFAULT;
  }
  //endregion Tag Info Defaults

  //region Static Vars
  private static final BInteger LEVEL_1 = BInteger.make(1);
  private static final BInteger LEVEL_2 = BInteger.make(2);
  private static final BInteger LEVEL_3 = BInteger.make(3);
  private static final BInteger LEVEL_4 = BInteger.make(4);
  private static final BInteger LEVEL_5 = BInteger.make(5);
  private static final BInteger LEVEL_6 = BInteger.make(6);
  private static final BInteger LEVEL_7 = BInteger.make(7);
  private static final BInteger LEVEL_8 = BInteger.make(8);
  private static final BInteger LEVEL_9 = BInteger.make(9);
  private static final BInteger LEVEL_10 = BInteger.make(10);
  private static final BInteger LEVEL_11 = BInteger.make(11);
  private static final BInteger LEVEL_12 = BInteger.make(12);
  private static final BInteger LEVEL_13 = BInteger.make(13);
  private static final BInteger LEVEL_14 = BInteger.make(14);
  private static final BInteger LEVEL_15 = BInteger.make(15);
  private static final BInteger LEVEL_16 = BInteger.make(16);
  /**
   * 17 sits one above the highest priority level 16, so it cannot be mistaken for a real level.
   */
  private static final BInteger RELINQUISH_DEFAULT = BInteger.make(17);
  //endregion Static Vars
}

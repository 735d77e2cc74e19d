/*
 * Shared helper that turns a status value into a tag, using the string "null" for a null status,
 * the raw value when it is already a data value, and its string form otherwise.
 */
package com.tridium.haystack;

import javax.baja.data.BIDataValue;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;

public final class HaystackUtil {

  private HaystackUtil() { }

  private static final BString NULL_STRING = BString.make("null");

  public static Tag makeTagForStatusValue(Id tagId, BStatusValue statusValue) {
    // A null status wins over whatever value is stored, so a null out value never reaches the tag
    // as data.
    if (statusValue.getStatus().isNull()) {
      return new Tag(tagId, NULL_STRING);
    }

    BValue value = statusValue.getValueValue();
    if (value instanceof BIDataValue) {
      return new Tag(tagId, (BIDataValue) value);
    } else {
      // Non-data values are turned into a string with a null context, so the tag always carries a
      // BIDataValue.
      return new Tag(tagId, BString.make(value.toString(null)));
    }
  }

}

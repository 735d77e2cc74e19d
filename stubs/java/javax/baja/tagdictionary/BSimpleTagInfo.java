// Stand-in for the host framework's plain tag definition: only what this project calls.
package javax.baja.tagdictionary;

import javax.baja.data.BIDataValue;
import javax.baja.sys.BMarker;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;

/**
 * A tag whose value is its default value.
 */
public class BSimpleTagInfo
  extends BTagInfo
{
  public static final Property defaultValue = newProperty(0, BMarker.MARKER, null);

  public BIDataValue getDefaultValue() { return (BIDataValue)get(defaultValue); }

  public void setDefaultValue(BIDataValue v) { set(defaultValue, (BValue)v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSimpleTagInfo.class);

  public BSimpleTagInfo() { }

  public BSimpleTagInfo(BIDataValue value)
  {
    setDefaultValue(value);
  }

  public Tag getTag(Entity entity)
  {
    return new Tag(getTagId(), getDefaultValue());
  }
}

// Stand-in for the host framework's tag definition base: only what this project calls.
package javax.baja.tagdictionary;

import com.tridium.tagdictionary.condition.BAlways;

import javax.baja.data.BIDataValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;
import javax.baja.tag.TagInfo;

public abstract class BTagInfo
  extends BComponent
  implements TagInfo
{
  public static final Property validity = newProperty(0, new BAlways(), null);

  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }

  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTagInfo.class);

  /**
   * The namespace of the nearest dictionary above this tag info, and its slot name.
   */
  public Id getTagId()
  {
    return Id.newId(BTagDictionary.namespaceOf(this), getName());
  }

  /**
   * The tag this info gives the entity, or null for none.
   */
  public abstract Tag getTag(Entity entity);

  public abstract BIDataValue getDefaultValue();
}

// Stand-in for the host framework's tag group definition: only what this project calls.
package javax.baja.tagdictionary;

import com.tridium.tagdictionary.condition.BAlways;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.TagGroupInfo;

public class BTagGroupInfo
  extends BComponent
  implements TagGroupInfo
{
  public static final Property validity = newProperty(0, new BAlways(), null);

  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }

  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

  public static final Property tagList = newProperty(0, new BTagInfoList(), null);

  public BTagInfoList getTagList() { return (BTagInfoList)get(tagList); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTagGroupInfo.class);
}

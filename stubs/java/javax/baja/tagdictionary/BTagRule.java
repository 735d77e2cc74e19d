// Stand-in for the host framework's tag rule: only what this project calls.
package javax.baja.tagdictionary;

import com.tridium.tagdictionary.condition.BAlways;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Entities that meet the condition get the tags of the tag list.
 */
public class BTagRule
  extends BComponent
  implements TagRule
{
  public static final Property condition = newProperty(0, new BAlways(), null);

  public BTagRuleCondition getCondition() { return (BTagRuleCondition)get(condition); }

  public void setCondition(BTagRuleCondition v) { set(condition, v, null); }

  public static final Property tagList = newProperty(0, new BTagInfoList(), null);

  public BTagInfoList getTagList() { return (BTagInfoList)get(tagList); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTagRule.class);
}

// Stand-in for the host framework's tag dictionary with tag rules: only what this project calls.
package javax.baja.tagdictionary;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;

public class BSmartTagDictionary
  extends BTagDictionary
{
  public static final Property tagRules = newProperty(0, new BTagRuleList(), null);

  public BTagRuleList getTagRules() { return (BTagRuleList)get(tagRules); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartTagDictionary.class);

  /**
   * The tags the rules imply for the entity: for each rule whose condition it meets, each tag
   * of the rule that is valid for it and gives a tag.
   */
  public List<Tag> getImpliedTags(Entity entity)
  {
    List<Tag> tags = new ArrayList<>();
    for (BTagRule rule : getTagRules().getChildren(BTagRule.class))
    {
      if (!rule.getCondition().test(entity)) continue;
      for (BTagInfo info : rule.getTagList().getChildren(BTagInfo.class))
      {
        if (!info.getValidity().test(entity)) continue;
        Tag tag = info.getTag(entity);
        if (tag != null) tags.add(tag);
      }
    }
    return tags;
  }
}

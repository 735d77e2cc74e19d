// Stand-in for the host framework's direct tags of a component: only what this project calls.
package com.tridium.sys.tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.baja.data.BIDataValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;
import javax.baja.tag.Tags;

/**
 * The direct tags of a component, kept as its dynamic properties named "dictionary$3aname".
 */
public class ComponentTags
  implements Tags
{
  public ComponentTags(BComponent component)
  {
    this.component = component;
  }

  public boolean contains(Id id)
  {
    return get(id).isPresent();
  }

  public Optional<BIDataValue> get(Id id)
  {
    BValue v = component.get(slotName(id));
    return v instanceof BIDataValue ? Optional.of((BIDataValue)v) : Optional.empty();
  }

  public Collection<Tag> getAll()
  {
    List<Tag> list = new ArrayList<>();
    for (Property p : component.getDynamicPropertiesArray())
    {
      int i = p.getName().indexOf(SEP);
      BValue v = component.get(p);
      if (i > 0 && v instanceof BIDataValue)
      {
        list.add(new Tag(Id.newId(p.getName().substring(0, i), p.getName().substring(i + SEP.length())), (BIDataValue)v));
      }
    }
    return list;
  }

  public void set(Tag tag)
  {
    String name = slotName(tag.getId());
    if (component.get(name) == null) component.add(name, (BValue)tag.getValue());
    else component.set(name, (BValue)tag.getValue());
  }

  private static String slotName(Id id)
  {
    return id.getDictionary() + SEP + id.getName();
  }

  private static final String SEP = "$3a";

  private final BComponent component;
}

// Stand-in for the host framework's tag dictionary: only what this project calls.
package javax.baja.tagdictionary;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTagDictionary
  extends BComponent
{
  public static final Property namespace = newProperty(0, "", null);

  public String getNamespace() { return getString(namespace); }

  public void setNamespace(String v) { setString(namespace, v, null); }

  public static final Property frozen = newProperty(0, false, null);

  public boolean getFrozen() { return getBoolean(frozen); }

  public void setFrozen(boolean v) { setBoolean(frozen, v, null); }

  public static final Property tagDefinitions = newProperty(0, new BTagInfoList(), null);

  public BTagInfoList getTagDefinitions() { return (BTagInfoList)get(tagDefinitions); }

  public static final Property tagGroupDefinitions = newProperty(0, new BTagGroupInfoList(), null);

  public BTagGroupInfoList getTagGroupDefinitions() { return (BTagGroupInfoList)get(tagGroupDefinitions); }

  public static final Property relationDefinitions = newProperty(0, new BRelationInfoList(), null);

  public BRelationInfoList getRelationDefinitions() { return (BRelationInfoList)get(relationDefinitions); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTagDictionary.class);

  /**
   * The namespace of the nearest dictionary at or above the value.
   */
  static String namespaceOf(BComplex value)
  {
    for (BComplex c = value; c != null; c = c.getParent())
    {
      if (c instanceof BTagDictionary) return ((BTagDictionary)c).getNamespace();
    }
    throw new IllegalStateException(value.getName() + " is not in a tag dictionary");
  }
}

package com.tridium.tagdictionary.util;

import javax.baja.nre.util.SortUtil;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.tagdictionary.BRelationInfo;
import javax.baja.tagdictionary.BRelationInfoList;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagInfoList;

/**
 * Helpers that bring a dictionary's definitions up to date from a freshly imported source.
 */
public final class ImportUtil
{
  private ImportUtil() { }

  /**
   * Make the destination tags mirror the source: copies are added or replaced by name, tags the
   * source no longer has are removed, and the list is sorted by name.
   */
  public static void updateTags(BTagInfoList source, BTagInfoList dest, Context cx)
  {
    update(source, dest, BTagInfo.class, cx);
  }

  /**
   * Make the destination relations mirror the source, as {@link #updateTags} does for tags.
   */
  public static void updateRelations(BRelationInfoList source, BRelationInfoList dest, Context cx)
  {
    update(source, dest, BRelationInfo.class, cx);
  }

  private static void update(BComponent source, BComponent dest, Class<? extends BComponent> cls, Context cx)
  {
    for (BComponent destChild : dest.getChildren(cls))
    {
      if (source.get(destChild.getName()) == null)
      {
        dest.remove(destChild.getName());
      }
    }

    for (BComponent sourceChild : source.getChildren(cls))
    {
      String name = sourceChild.getName();
      BValue destChild = dest.get(name);
      if (destChild == null)
      {
        dest.add(name, sourceChild.newCopy(true), cx);
      }
      else if (!sourceChild.equivalent(destChild))
      {
        dest.set(name, sourceChild.newCopy(true), cx);
      }
    }

    Property[] properties = dest.getDynamicPropertiesArray();
    String[] keys = new String[properties.length];
    for (int i = 0; i < properties.length; i++)
    {
      keys[i] = properties[i].getName();
    }
    SortUtil.sort(keys, properties, true);
    dest.reorder(properties);
  }
}

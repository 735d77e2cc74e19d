// Stand-in for the host framework's component helpers: only what this project calls.
package com.tridium.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;

public final class CompUtil
{
  private CompUtil() { }

  /**
   * The descendants of the root at all depths that are instances of the class, depth first,
   * the root left out.
   */
  @SuppressWarnings("unchecked")
  public static <T> T[] getDescendants(BComponent root, Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    collect(root, cls, list);
    return list.toArray((T[])Array.newInstance(cls, list.size()));
  }

  private static <T> void collect(BComponent parent, Class<T> cls, List<T> list)
  {
    for (BComponent child : parent.getChildComponents())
    {
      if (cls.isInstance(child)) list.add(cls.cast(child));
      collect(child, cls, list);
    }
  }
}

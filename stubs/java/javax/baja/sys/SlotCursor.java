// Stand-in for the host framework's slot cursor: only what this project calls.
package javax.baja.sys;

import java.util.Arrays;
import java.util.Iterator;

public class SlotCursor<T extends Slot>
  implements Iterable<T>
{
  SlotCursor(BComplex target, T[] slots)
  {
    this.target = target;
    this.slots = slots;
  }

  public boolean next()
  {
    return ++index < slots.length;
  }

  /**
   * Move to the next slot whose value is an instance of the class.
   */
  public boolean next(Class<?> valueClass)
  {
    while (next())
    {
      if (slots[index].isProperty() && valueClass.isInstance(get())) return true;
    }
    return false;
  }

  public T slot() { return slots[index]; }

  public Property property() { return slots[index].asProperty(); }

  public BValue get() { return target.get(slots[index].getName()); }

  public Iterator<T> iterator() { return Arrays.asList(slots).iterator(); }

  private final BComplex target;
  private final T[] slots;
  private int index = -1;
}

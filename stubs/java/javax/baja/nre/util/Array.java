// Stand-in for the host framework's growable typed array: only what this project calls.
package javax.baja.nre.util;

import java.util.ArrayList;

public class Array<T>
{
  public Array(Class<T> of) { this.of = of; }

  public Array<T> add(T value)
  {
    list.add(value);
    return this;
  }

  /** The elements as an array of the element class. */
  @SuppressWarnings("unchecked")
  public T[] trim()
  {
    return list.toArray((T[])java.lang.reflect.Array.newInstance(of, list.size()));
  }

  private final Class<T> of;
  private final ArrayList<T> list = new ArrayList<>();
}

// Stand-in for a BACnet device: holds the objects and property values it is given and answers reads of them.
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A BACnet device's object database. Objects are named by their identifier text
 * (e.g. "AO:3"); each holds its properties in the order written, as text. An array
 * property holds its elements (index 1 to n); the priority array always has 16.
 */
public class BacnetDevice
{
  /**
   * Adds an object with its required identifier and name properties.
   */
  public synchronized void addObject(String objectId)
  {
    if (objects.containsKey(objectId)) return;
    Map<String, Object> props = new LinkedHashMap<>();
    props.put("objectIdentifier", objectId);
    props.put("objectName", objectId.replace(':', '_'));
    objects.put(objectId, props);
  }

  /**
   * Writes a property; index -1 writes the whole value, index 1..n one array element.
   */
  @SuppressWarnings("unchecked")
  public synchronized void writeProperty(String objectId, String property, int index, String value)
  {
    Map<String, Object> props = objects.get(objectId);
    if (props == null) throw new IllegalArgumentException("unknown object " + objectId);
    if (index < 0)
    {
      props.put(property, value);
      return;
    }
    if (index == 0) throw new IllegalArgumentException("index 0 is the array size");
    Object old = props.get(property);
    List<String> array = old instanceof List ? (List<String>) old : new ArrayList<>();
    int size = property.equals("priorityArray") ? 16 : Math.max(index, array.size());
    if (index > size) throw new IllegalArgumentException(property + " has " + size + " elements");
    while (array.size() < size) array.add("");
    array.set(index - 1, value);
    props.put(property, array);
  }

  public synchronized List<String> readObjectList()
  {
    return new ArrayList<>(objects.keySet());
  }

  public synchronized List<String> readPropertyList(String objectId)
  {
    return new ArrayList<>(props(objectId).keySet());
  }

  /**
   * Reads a property: a String, or a list of element strings ("" for a null element)
   * for an array; null when the object has no such property.
   */
  @SuppressWarnings("unchecked")
  public synchronized Object readProperty(String objectId, String property)
  {
    Object v = props(objectId).get(property);
    return v instanceof List ? new ArrayList<>((List<String>) v) : v;
  }

  private Map<String, Object> props(String objectId)
  {
    Map<String, Object> props = objects.get(objectId);
    if (props == null) throw new IllegalArgumentException("unknown object " + objectId);
    return props;
  }

  private final Map<String, Map<String, Object>> objects = new LinkedHashMap<>();
}

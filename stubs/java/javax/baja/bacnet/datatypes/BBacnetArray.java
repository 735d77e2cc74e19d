// Stand-in for the host framework's BACnet array value: only what this project calls.
package javax.baja.bacnet.datatypes;

import java.util.Arrays;

import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The elements of an array property, index 1 to n.
 */
public final class BBacnetArray
  extends BSimple
{
  public static final BBacnetArray DEFAULT = new BBacnetArray(new BValue[0]);

  public static BBacnetArray make(BValue[] elements) { return new BBacnetArray(elements.clone()); }

  private BBacnetArray(BValue[] elements) { this.elements = elements; }

  public boolean equals(Object o) { return o instanceof BBacnetArray && Arrays.equals(((BBacnetArray)o).elements, elements); }

  public int hashCode() { return Arrays.hashCode(elements); }

  public String toString()
  {
    StringBuilder s = new StringBuilder("{");
    for (int i = 0; i < elements.length; i++) s.append(i == 0 ? "" : ",").append(elements[i]);
    return s.append('}').toString();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetArray.class);

  private final BValue[] elements;
}

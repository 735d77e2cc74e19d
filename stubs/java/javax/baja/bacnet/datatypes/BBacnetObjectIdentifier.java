// Stand-in for the host framework's BACnet object identifier: only what this project calls.
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An object type and instance number, written "analogOutput:3"; make(String) also takes
 * the short form "AO:3" and a numeric type "1:3".
 */
public final class BBacnetObjectIdentifier
  extends BSimple
{
  public static final BBacnetObjectIdentifier DEFAULT = new BBacnetObjectIdentifier(1023, 4194303);

  public static BBacnetObjectIdentifier make(int objectType, int instance)
  {
    return new BBacnetObjectIdentifier(objectType, instance);
  }

  public static BBacnetObjectIdentifier make(String s)
  {
    int colon = s.indexOf(':');
    if (colon < 0) throw new IllegalArgumentException("not type:instance: " + s);
    String t = s.substring(0, colon).trim();
    int type = -1;
    for (int i = 0; i < NAMES.length; i++)
    {
      if (t.equalsIgnoreCase(NAMES[i][0]) || t.equalsIgnoreCase(NAMES[i][1])) type = Integer.parseInt(NAMES[i][2]);
    }
    if (type < 0) type = Integer.parseInt(t);
    return make(type, Integer.parseInt(s.substring(colon + 1).trim()));
  }

  private BBacnetObjectIdentifier(int objectType, int instance)
  {
    this.objectType = objectType;
    this.instance = instance;
  }

  public int getObjectType() { return objectType; }

  public boolean equals(Object o)
  {
    return o instanceof BBacnetObjectIdentifier
      && ((BBacnetObjectIdentifier)o).objectType == objectType
      && ((BBacnetObjectIdentifier)o).instance == instance;
  }

  public int hashCode() { return objectType << 22 | instance; }

  public String toString()
  {
    for (String[] n : NAMES) if (Integer.parseInt(n[2]) == objectType) return n[0] + ":" + instance;
    return objectType + ":" + instance;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetObjectIdentifier.class);

  /**
   * Only ten object types are named in this stub, so make(String) fails on another name such as
   * "schedule" and toString prints such a type as its number; the framework names every standard
   * object type.
   */
  private static final String[][] NAMES =
  {
    { "analogInput", "AI", "0" }, { "analogOutput", "AO", "1" }, { "analogValue", "AV", "2" },
    { "binaryInput", "BI", "3" }, { "binaryOutput", "BO", "4" }, { "binaryValue", "BV", "5" },
    { "device", "DEV", "8" }, { "multiStateInput", "MSI", "13" }, { "multiStateOutput", "MSO", "14" },
    { "multiStateValue", "MSV", "19" },
  };

  private final int objectType;
  private final int instance;
}

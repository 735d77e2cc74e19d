// Stand-in for the host framework's BACnet null value: only what this project calls.
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The value of an empty element, e.g. a priority array slot that nothing commands.
 */
public final class BBacnetNull
  extends BSimple
{
  public static final BBacnetNull DEFAULT = new BBacnetNull();

  private BBacnetNull() {}

  public String toString() { return "Null"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNull.class);
}

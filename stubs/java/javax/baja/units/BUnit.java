// Stand-in for the host framework's engineering unit: only what this project calls.
package javax.baja.units;

import javax.baja.data.BIDataValue;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A unit by name with its symbol, e.g. fahrenheit (F).
 */
public final class BUnit
  extends BSimple
  implements BIDataValue
{
  public static final BUnit NULL = new BUnit("null", "");
  public static final BUnit DEFAULT = NULL;

  public static BUnit make(String name, String symbol) { return new BUnit(name, symbol); }

  /**
   * Look a unit up in the unit database by name or symbol.
   */
  public static BUnit getUnit(String name) { return UnitDatabase.getUnit(name); }

  private BUnit(String name, String symbol)
  {
    this.name = name;
    this.symbol = symbol;
  }

  public String getSymbol() { return symbol; }

  public String encodeToString() { return name; }

  public boolean equals(Object o)
  {
    return o instanceof BUnit && ((BUnit)o).name.equals(name) && ((BUnit)o).symbol.equals(symbol);
  }

  public int hashCode() { return name.hashCode(); }

  public String toString() { return name; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUnit.class);

  private final String name;
  private final String symbol;
}

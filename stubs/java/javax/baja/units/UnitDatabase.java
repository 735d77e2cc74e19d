// Stand-in for the host framework's unit database: only what this project calls.
package javax.baja.units;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The units a station knows, found by name or symbol.
 */
public final class UnitDatabase
{
  private UnitDatabase() { }

  public static BUnit getUnit(String nameOrSymbol)
  {
    BUnit u = UNITS.get(nameOrSymbol);
    if (u == null)
    {
      for (BUnit x : UNITS.values())
      {
        if (x.getSymbol().equals(nameOrSymbol)) return x;
      }
      throw new UnitException("Unknown unit: " + nameOrSymbol);
    }
    return u;
  }

  private static void add(String name, String symbol)
  {
    UNITS.put(name, BUnit.make(name, symbol));
  }

  private static final Map<String, BUnit> UNITS = new LinkedHashMap<>();

  /**
   * Only these units are known in this stub, so any other name or symbol throws UnitException; the
   * real unit database holds far more units.
   */
  static
  {
    add("fahrenheit", "\u00b0F");
    add("celsius", "\u00b0C");
    add("kelvin", "K");
    add("percent", "%");
    add("percent_relative_humidity", "%RH");
    add("inch", "in");
    add("foot", "ft");
    add("meter", "m");
    add("millimeter", "mm");
    add("gallon", "gal");
    add("liter", "l");
    add("cubic_feet_per_minute", "cfm");
    add("liters_per_second", "L/s");
    add("pascal", "Pa");
    add("kilopascal", "kPa");
    add("inches_of_water", "inH\u2082O");
    add("pounds_per_square_inch", "psi");
    add("volt", "V");
    add("ampere", "A");
    add("watt", "W");
    add("kilowatt", "kW");
    add("kilowatt_hour", "kWh");
    add("hertz", "Hz");
    add("second", "s");
    add("minute", "min");
    add("hour", "h");
    add("revolutions_per_minute", "rpm");
    add("parts_per_million", "ppm");
  }
}

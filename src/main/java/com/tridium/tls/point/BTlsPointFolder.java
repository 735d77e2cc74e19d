/*
 * A base point folder that gives TLS folders shared facet constants and a helper that drops
 * default numeric facets, so subclasses can merge their own precision or units into a point's
 * facets.
 */
package com.tridium.tls.point;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/*
 * Superclass for all the TLS point folders.
 */

public class BTlsPointFolder extends BPointFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsPointFolder.class);
  /**
   * Precision 0 is used for counts such as sensor numbers, and the unit constants pair one decimal
   * place with inch, gallon or Fahrenheit.
   */
  protected static final BFacets  PRECISION_0 = BFacets.make(BFacets.PRECISION,BInteger.make(0));
  protected static final BFacets UNIT_INCH_PRECISION_1 = BFacets.make(BFacets.UNITS,BUnit.getUnit("inch"),BFacets.PRECISION,BInteger.make(1)); 
  protected static final BFacets UNIT_GALLON_PRECISION_1 = BFacets.make(BFacets.UNITS,BUnit.getUnit("gallon"),BFacets.PRECISION,BInteger.make(1));
  protected static final BFacets UNIT_FAHRENHEIT_PRECISION_1 = BFacets.make(BFacets.UNITS,BUnit.getUnit("fahrenheit"),BFacets.PRECISION,BInteger.make(1));  
  protected static final BFacets NUMERIC = BFacets.makeNumeric();

//    Replaces the default NUMERIC facets with NULL facets; any other facets are kept.
  protected BFacets compareNumericFacets(BFacets current)
  {
    // Only facets exactly equal to makeNumeric() become NULL. Any facets a user has customised are
    // returned as they are.
    return current.equals(NUMERIC) ? BFacets.NULL : current;
  }
}

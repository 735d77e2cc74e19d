// Stand-in for the host framework's object resolution descriptor: only what this project calls.
package javax.baja.naming;

import javax.baja.data.BIDataValue;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd
  extends BSimple
  implements BIDataValue
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s) { return s == null || s.equals("null") || s.isEmpty() ? NULL : new BOrd(s); }

  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return this == NULL; }

  public String toString() { return s; }

  public String encodeToString() { return s; }

  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).s.equals(s); }

  public int hashCode() { return s.hashCode(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);

  private final String s;

  /**
   * Resolve this ord in the component space of the base.
   */
  public BObject get(BObject base) { return javax.baja.space.BComponentSpace.resolve(this, base); }

  public OrdTarget resolve(BObject base) { return new OrdTarget(this, get(base)); }

  public static BOrd make(OrdQuery query) { return make(query.getScheme() + ":" + query.getBody()); }

  /** The child ord resolved from the base ord; a null child is the base itself. */
  public static BOrd make(BOrd base, BOrd child) { return child.isNull() ? base : make(base + "|" + child); }
}

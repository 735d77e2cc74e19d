// Stand-in for the host framework's resolved ord: only what this project calls.
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class OrdTarget
  implements Context
{
  public OrdTarget(BOrd ord, BObject object)
  {
    this.ord = ord;
    this.object = object;
  }

  public BOrd getOrd() { return ord; }

  public BObject get() { return object; }

  public BComponent getComponent() { return object instanceof BComponent ? (BComponent)object : null; }

  private final BOrd ord;
  private final BObject object;

  /**
   * A target reached from base, with base's ord and write permission.
   */
  public OrdTarget(OrdTarget base, BObject object)
  {
    this(base == null ? null : base.getOrd(), object);
    this.base = base;
  }

  private OrdTarget base;
}

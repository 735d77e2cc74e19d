// Stand-in for the host framework's icon reference: only what this project calls.
package javax.baja.sys;

public final class BIcon
  extends BSimple
{
  public static final BIcon NULL = new BIcon("");

  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }

  private BIcon(String ord) { this.ord = ord; }

  public String toString() { return ord; }

  public boolean equals(Object o) { return o instanceof BIcon && ((BIcon)o).ord.equals(ord); }

  public int hashCode() { return ord.hashCode(); }

  private final String ord;

  /** An icon with a badge drawn over it. */
  public static BIcon make(BIcon base, BIcon badge) { return new BIcon(base.ord + "|" + badge.ord); }
}

// Stand-in for the host framework's marker value: only what this project calls.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public final class BMarker
  extends BSimple
  implements BIDataValue
{
  public static final BMarker MARKER = new BMarker();
  public static final BMarker DEFAULT = MARKER;

  private BMarker() {}

  public String toString() { return "marker"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMarker.class);
}

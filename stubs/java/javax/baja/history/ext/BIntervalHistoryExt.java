// Stand-in for the host framework's interval history extension: only what this project calls.
package javax.baja.history.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BIntervalHistoryExt
  extends BHistoryExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIntervalHistoryExt.class);
}

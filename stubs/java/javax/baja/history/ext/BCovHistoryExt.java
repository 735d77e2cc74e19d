// Stand-in for the host framework's change-of-value history extension: only what this project calls.
package javax.baja.history.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCovHistoryExt
  extends BHistoryExt
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCovHistoryExt.class);
}

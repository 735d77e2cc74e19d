// Stand-in for the host framework's history service: only what this project calls.
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The station's history service, holding one in-memory history database. */
public class BHistoryService
  extends BComponent
{
  public BHistoryDatabase getDatabase() { return database; }

  /** Registers with Sys, as the station does for its services. */
  @Override
  public void started()
    throws Exception
  {
    Sys.addService(this);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryService.class);

  private final BHistoryDatabase database = new BHistoryDatabase();
}

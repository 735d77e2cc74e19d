// Stand-in for the host framework's history database connection: only what this project calls.
package javax.baja.history.db;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;

public class HistoryDatabaseConnection
  implements AutoCloseable
{
  HistoryDatabaseConnection(BHistoryDatabase db)
  {
    this.db = db;
  }

  public boolean exists(BHistoryId id) { return db.exists(id); }

  public void createHistory(BHistoryConfig config)
  {
    if (db.exists(config.getId()))
      throw new IllegalStateException("History already exists: " + config.getId());
    db.put(config);
  }

  public void reconfigureHistory(BHistoryConfig config)
  {
    if (!db.exists(config.getId()))
      throw new IllegalStateException("No such history: " + config.getId());
    db.put(config);
  }

  public BIHistory getHistory(BHistoryId id) { return db.get(id); }

  /** Appends the record to an existing history. */
  public void append(BIHistory history, BHistoryRecord record)
  {
    if (history == null)
      throw new IllegalArgumentException("No history to append to");
    BHistoryDatabase.MemHistory h = (BHistoryDatabase.MemHistory)history;
    synchronized (h)
    {
      h.records.add(record);
    }
  }

  /**
   * Closing does nothing in this stub, unlike the framework's connection, which releases its
   * resources on close.
   */
  @Override
  public void close()
  {
  }

  private final BHistoryDatabase db;
}

// Stand-in for the host framework's history database: only what this project calls.
package javax.baja.history.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.sys.Context;

/** Keeps every history in memory. */
public class BHistoryDatabase
{
  public HistoryDatabaseConnection getDbConnection(Context cx)
  {
    return new HistoryDatabaseConnection(this);
  }

  synchronized boolean exists(BHistoryId id) { return histories.containsKey(id); }

  synchronized void put(BHistoryConfig config)
  {
    MemHistory h = histories.get(config.getId());
    if (h == null) histories.put(config.getId(), new MemHistory(config));
    else h.config = config;
  }

  synchronized BIHistory get(BHistoryId id) { return histories.get(id); }

  static final class MemHistory
    implements BIHistory
  {
    MemHistory(BHistoryConfig config) { this.config = config; }

    public BHistoryId getId() { return config.getId(); }
    public BHistoryConfig getConfig() { return config; }
    public synchronized List<BHistoryRecord> getRecords() { return new ArrayList<>(records); }

    BHistoryConfig config;
    final List<BHistoryRecord> records = new ArrayList<>();
  }

  private final Map<BHistoryId, MemHistory> histories = new LinkedHashMap<>();
}

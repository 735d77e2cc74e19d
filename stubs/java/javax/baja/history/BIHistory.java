// Stand-in for the host framework's history: only what this project calls.
package javax.baja.history;

import java.util.List;

public interface BIHistory
{
  BHistoryId getId();

  BHistoryConfig getConfig();

  /** The records in the order they were appended. */
  List<BHistoryRecord> getRecords();
}

// Stand-in for the host framework's history configuration: only what this project calls.
package javax.baja.history;

import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

public class BHistoryConfig
{
  public BHistoryConfig(BHistoryId id, BTypeSpec recordType)
  {
    this.id = id;
    this.recordType = recordType;
  }

  public BHistoryId getId() { return id; }
  public BTypeSpec getRecordType() { return recordType; }
  public BTimeZone getTimeZone() { return timeZone; }
  public void setTimeZone(BTimeZone tz) { timeZone = tz; }

  private final BHistoryId id;
  private final BTypeSpec recordType;
  private BTimeZone timeZone;
}

package com.tridium.tls.datatypes;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A history record of one priority alarm history entry.
 */
public class BPriAlmHisHistoryRecord
  extends BHistoryRecord
{
  public static final Property entry = newProperty(0, new BPriorityAlarmHistoryEntry(), null);
  public BPriorityAlarmHistoryEntry getEntry() { return (BPriorityAlarmHistoryEntry)get(entry); }

  public BPriAlmHisHistoryRecord() { }

  public BPriAlmHisHistoryRecord(BAbsTime timestamp, BPriorityAlarmHistoryEntry e)
  {
    setTimestamp(timestamp);
    set(entry, e.newCopy(), null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPriAlmHisHistoryRecord.class);
}

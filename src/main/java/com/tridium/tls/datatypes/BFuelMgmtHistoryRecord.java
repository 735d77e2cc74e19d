package com.tridium.tls.datatypes;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A history record of one fuel management entry.
 */
public class BFuelMgmtHistoryRecord
  extends BHistoryRecord
{
  public static final Property entry = newProperty(0, new BFuelManagementEntry(), null);
  public BFuelManagementEntry getEntry() { return (BFuelManagementEntry)get(entry); }

  public BFuelMgmtHistoryRecord() { }

  public BFuelMgmtHistoryRecord(BAbsTime timestamp, BFuelManagementEntry e)
  {
    setTimestamp(timestamp);
    set(entry, e.newCopy(), null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFuelMgmtHistoryRecord.class);
}

package com.tridium.tls.datatypes;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A history record of one in-tank inventory entry.
 */
public class BInTankInvHistoryRecord
  extends BHistoryRecord
{
  public static final Property entry = newProperty(0, new BInTankInventoryEntry(), null);
  public BInTankInventoryEntry getEntry() { return (BInTankInventoryEntry)get(entry); }

  public BInTankInvHistoryRecord() { }

  public BInTankInvHistoryRecord(BAbsTime timestamp, BInTankInventoryEntry e)
  {
    setTimestamp(timestamp);
    set(entry, e.newCopy(), null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInTankInvHistoryRecord.class);
}

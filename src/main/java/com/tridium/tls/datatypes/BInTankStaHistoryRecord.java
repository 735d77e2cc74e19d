package com.tridium.tls.datatypes;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A history record of one in-tank status entry.
 */
public class BInTankStaHistoryRecord
  extends BHistoryRecord
{
  public static final Property entry = newProperty(0, new BInTankStatusEntry(), null);
  public BInTankStatusEntry getEntry() { return (BInTankStatusEntry)get(entry); }

  public BInTankStaHistoryRecord() { }

  public BInTankStaHistoryRecord(BAbsTime timestamp, BInTankStatusEntry e)
  {
    setTimestamp(timestamp);
    set(entry, e.newCopy(), null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInTankStaHistoryRecord.class);
}

package com.tridium.tls.datatypes;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A history record of one adjusted delivery entry.
 */
public class BBirAdjDelHistoryRecord
  extends BHistoryRecord
{
  public static final Property entry = newProperty(0, new BBirAdjustedDeliveryEntry(), null);
  public BBirAdjustedDeliveryEntry getEntry() { return (BBirAdjustedDeliveryEntry)get(entry); }

  public BBirAdjDelHistoryRecord() { }

  public BBirAdjDelHistoryRecord(BAbsTime timestamp, BBirAdjustedDeliveryEntry e)
  {
    setTimestamp(timestamp);
    set(entry, e.newCopy(), null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBirAdjDelHistoryRecord.class);
}

package com.tridium.tls.datatypes;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A history record of one delivery variance entry.
 */
public class BDelVarHistoryRecord
  extends BHistoryRecord
{
  public static final Property entry = newProperty(0, new BDeliveryVarianceEntry(), null);
  public BDeliveryVarianceEntry getEntry() { return (BDeliveryVarianceEntry)get(entry); }

  public BDelVarHistoryRecord() { }

  public BDelVarHistoryRecord(BAbsTime timestamp, BDeliveryVarianceEntry e)
  {
    setTimestamp(timestamp);
    set(entry, e.newCopy(), null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDelVarHistoryRecord.class);
}

package com.tridium.tls.datatypes;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFuelMgmtHistoryRecord
  extends BHistoryRecord
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFuelMgmtHistoryRecord.class);
}

package com.tridium.tls.datatypes;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPriAlmHisHistoryRecord
  extends BHistoryRecord
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPriAlmHisHistoryRecord.class);
}

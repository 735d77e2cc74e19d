package com.tridium.mbus.utils;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;

/** One value picked by MbusDataSort.sort(), with the time it applies to. */

public final class MbusSortedDataInformation
{
  public MbusSortedDataInformation(BStatusValue value, BAbsTime timestamp)
  {
    this.value = value;
    this.timestamp = timestamp;
  }

  public BStatusValue getValue() { return value; }

  public BAbsTime getTimestamp() { return timestamp; }

  private final BStatusValue value;
  private final BAbsTime timestamp;
}

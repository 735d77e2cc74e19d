// Stand-in for the host framework's platform alarm record: only what this project calls.
package com.tridium.platform.alarm;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;

/**
 * One alarm transition: to fault or to normal, with its text and metadata.
 */
public class BPlatformServiceAlarmRecord extends BObject
{
  BPlatformServiceAlarmRecord(boolean fault, String text, BFacets metaData)
  {
    this.fault = fault;
    this.text = text;
    this.metaData = metaData;
    this.timestamp = BAbsTime.now();
  }

  public boolean isFault() { return fault; }

  public BFacets getMetaData() { return metaData; }

  public String toString()
  {
    return (fault ? "toFault" : "toNormal") + " \"" + text + "\" " + metaData + " at " + timestamp;
  }

  private final boolean fault;
  private final String text;
  private final BFacets metaData;
  private final BAbsTime timestamp;
}

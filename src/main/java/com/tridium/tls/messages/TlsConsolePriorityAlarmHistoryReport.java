package com.tridium.tls.messages;

import com.tridium.tls.point.BTlsProxyExt;

/**
 * Priority alarm history request for the whole console, i11100.
 */
public class TlsConsolePriorityAlarmHistoryReport
  extends Tls350Message
{
  public TlsConsolePriorityAlarmHistoryReport(BTlsProxyExt owner)
  {
    super(PRIORITY_ALARM_HISTORY, 0, owner);
  }

  @Override
  protected Tls350Response makeResponse(byte[] frame)
  {
    return new TlsConsolePriorityAlarmHistoryReportResponse(frame);
  }
}

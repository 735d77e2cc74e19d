package com.tridium.tls.messages;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbsTime;

/**
 * Priority alarm history reply. The data is a run of records AA cc NN TT s YYMMDDHHmm: alarm or
 * warning category, sensor category, alarm type number, tank or sensor number, state (1 active,
 * 0 cleared) and the time it occurred.
 */
public class TlsConsolePriorityAlarmHistoryReportResponse
  extends Tls350Response
{
  public TlsConsolePriorityAlarmHistoryReportResponse(byte[] frame)
  {
    super(frame, PRIORITY_ALARM_HISTORY);
    parseBody();
  }

  @Override
  protected void parseData(String data)
  {
    DataReader r = new DataReader(data);
    List<PriorityAlarmHistory> list = new ArrayList<>();
    while (!r.atEnd())
    {
      PriorityAlarmHistory e = new PriorityAlarmHistory();
      e.dateTimeRetrieved = getReadTime();
      e.alarmWarningCategory = r.dec(2);
      e.sensorCategory = r.dec(2);
      e.alarmTypeNumber = r.dec(2);
      e.tankSensorNumber = r.dec(2);
      e.alarmState = r.dec(1);
      e.dateTimeOccurred = r.date();
      list.add(e);
    }
    entries = list.toArray(new PriorityAlarmHistory[0]);
  }

  public PriorityAlarmHistory[] getPriorityAlarmHistoryEntries() { return entries; }

  private PriorityAlarmHistory[] entries;

  /** One record of the history. */
  public static class PriorityAlarmHistory
  {
    public BAbsTime getDateTimeRetrieved() { return dateTimeRetrieved; }
    public int getAlarmWarningCategory() { return alarmWarningCategory; }
    public int getSensorCategory() { return sensorCategory; }
    public int getAlarmTypeNumber() { return alarmTypeNumber; }
    public int getTankSensorNumber() { return tankSensorNumber; }
    public int getAlarmState() { return alarmState; }
    public BAbsTime getDateTimeOccurred() { return dateTimeOccurred; }

    private BAbsTime dateTimeRetrieved;
    private int alarmWarningCategory;
    private int sensorCategory;
    private int alarmTypeNumber;
    private int tankSensorNumber;
    private int alarmState;
    private BAbsTime dateTimeOccurred;
  }
}

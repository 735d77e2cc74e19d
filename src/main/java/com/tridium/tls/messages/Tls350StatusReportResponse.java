package com.tridium.tls.messages;

/**
 * In-tank status reply. The data is TT nn then nn two-digit alarm type numbers.
 */
public class Tls350StatusReportResponse
  extends Tls350Response
{
  public Tls350StatusReportResponse(byte[] frame)
  {
    super(frame, STATUS_REPORT);
    parseBody();
  }

  @Override
  protected void parseData(String data)
  {
    DataReader r = new DataReader(data);
    setMessageTank(r.dec(2));
    int[] types = new int[r.dec(2)];
    for (int i = 0; i < types.length; i++)
      types[i] = r.dec(2);
    alarmTypes = types;
  }

  /** The tank's active alarms; empty when there are none or the reply failed. */
  public int[] getAlarmTypes() { return alarmTypes; }

  private int[] alarmTypes = new int[0];
}

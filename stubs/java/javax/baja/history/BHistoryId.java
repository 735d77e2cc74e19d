// Stand-in for the host framework's history id: only what this project calls.
package javax.baja.history;

import java.util.Objects;

/** A history's name within its device (station): /device/name. */
public final class BHistoryId
{
  public static BHistoryId make(String deviceName, String historyName)
  {
    return new BHistoryId(deviceName, historyName);
  }

  private BHistoryId(String deviceName, String historyName)
  {
    this.deviceName = deviceName;
    this.historyName = historyName;
  }

  public String getDeviceName() { return deviceName; }
  public String getHistoryName() { return historyName; }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BHistoryId && ((BHistoryId)o).deviceName.equals(deviceName) &&
      ((BHistoryId)o).historyName.equals(historyName);
  }

  @Override
  public int hashCode() { return Objects.hash(deviceName, historyName); }

  @Override
  public String toString() { return "/" + deviceName + "/" + historyName; }

  private final String deviceName;
  private final String historyName;
}

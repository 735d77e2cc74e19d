// Stand-in for the host framework's system platform service: only what this project calls.
package com.tridium.platform;

import com.tridium.platform.alarm.BPlatformServiceAlarmRecord;
import com.tridium.platform.alarm.PlatformServiceAlarmListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;

/**
 * The platform's system settings as a service. The platform here is simulated: its clock runs at
 * an offset from this machine's clock, set when the properties are loaded or saved. Saving,
 * rebooting and restarting are recorded and printed, never done to this machine.
 */
public class BSystemPlatformService extends BComponent
{
  public static final Property systemTime = newProperty(0, BAbsTime.DEFAULT, null);
  public BAbsTime getSystemTime() { return (BAbsTime)get(systemTime); }
  public void setSystemTime(BAbsTime v) { set(systemTime, v, null); }

  public static final Property timeZone = newProperty(0, BTimeZone.UTC, null);
  public BTimeZone getTimeZone() { return (BTimeZone)get(timeZone); }
  public void setTimeZone(BTimeZone v) { set(timeZone, v, null); }

  public static final Property isServiceReadonly = newProperty(1, false, null);
  public boolean getIsServiceReadonly() { return getBoolean(isServiceReadonly); }
  public void setIsServiceReadonly(boolean v) { setBoolean(isServiceReadonly, v, null); }

  public static final Property allowStationRestart = newProperty(1, true, null);
  public boolean getAllowStationRestart() { return getBoolean(allowStationRestart); }
  public void setAllowStationRestart(boolean v) { setBoolean(allowStationRestart, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemPlatformService.class);

  ////////////////////////////////////////////////////////////////
  // Platform
  ////////////////////////////////////////////////////////////////

  public void checkPropertiesLoaded()
  {
    if (!loaded)
    {
      loaded = true;
      loadPlatformServiceProperties();
    }
  }

  /** Reads the platform's clock: here, this machine's clock plus the platform offset. */
  public void loadPlatformServiceProperties()
  {
    clockOffset = getSystemTime().getMillis() - System.currentTimeMillis();
  }

  /** Refreshes the system time from the platform's clock. */
  public void poll()
  {
    setSystemTime(BAbsTime.make(System.currentTimeMillis() + clockOffset, getTimeZone()));
  }

  /** Sets the platform's clock to the system time and zone. */
  public void savePlatformServiceProperties()
  {
    clockOffset = getSystemTime().getMillis() - System.currentTimeMillis();
    record("save systemTime=" + getSystemTime() + " timeZone=" + getTimeZone().getId());
  }

  public void reboot()
  {
    record("reboot");
  }

  public void restartStation()
  {
    record("restartStation");
  }

  /** What was asked of the platform, in order. */
  public List<String> getPlatformRequests() { return requests; }

  private void record(String request)
  {
    requests.add(request);
    System.out.println("platform: " + request);
  }

  ////////////////////////////////////////////////////////////////
  // Service
  ////////////////////////////////////////////////////////////////

  public void serviceStarted() throws Exception
  {
  }

  public void serviceStopped() throws Exception
  {
  }

  public void doStationStarted(BStation station)
  {
  }

  ////////////////////////////////////////////////////////////////
  // Alarms
  ////////////////////////////////////////////////////////////////

  public void addPlatformServiceAlarmListener(PlatformServiceAlarmListener listener)
  {
    listeners.add(listener);
  }

  public void removePlatformServiceAlarmListener(PlatformServiceAlarmListener listener)
  {
    listeners.remove(listener);
  }

  public void firePlatformServiceAlarmEvent(BPlatformServiceAlarmRecord alarmData)
  {
    for (PlatformServiceAlarmListener l : listeners) l.platformServiceAlarm(alarmData);
  }

  /** The platform keeps no alarms of its own, so there is nothing to acknowledge. */
  public BBoolean ackAlarm(BPlatformServiceAlarmRecord alarmData)
  {
    return BBoolean.FALSE;
  }

  private final List<PlatformServiceAlarmListener> listeners = new CopyOnWriteArrayList<>();
  private final List<String> requests = new ArrayList<>();
  private boolean loaded;
  private long clockOffset;
}

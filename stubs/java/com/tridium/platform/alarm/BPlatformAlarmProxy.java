// Stand-in for the host framework's platform alarm proxy: only what this project calls.
package com.tridium.platform.alarm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Hands the alarm records of one source to its listeners.
 */
public class BPlatformAlarmProxy extends BStruct
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPlatformAlarmProxy.class);

  public void setAlarmSupport(BPlatformAlarmSupport support) { this.support = support; }

  public void addPlatformServiceAlarmListener(PlatformServiceAlarmListener listener) { listeners.add(listener); }

  public void removePlatformServiceAlarmListener(PlatformServiceAlarmListener listener) { listeners.remove(listener); }

  public void firePlatformServiceAlarmEvent(BPlatformServiceAlarmRecord alarm)
  {
    for (PlatformServiceAlarmListener l : listeners) l.platformServiceAlarm(alarm);
  }

  private final List<PlatformServiceAlarmListener> listeners = new CopyOnWriteArrayList<>();
  private BPlatformAlarmSupport support;
}

// Stand-in for the host framework's platform alarm listener: only what this project calls.
package com.tridium.platform.alarm;

public interface PlatformServiceAlarmListener
{
  void platformServiceAlarm(BPlatformServiceAlarmRecord alarm);
}

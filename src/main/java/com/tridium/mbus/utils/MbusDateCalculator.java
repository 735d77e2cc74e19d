package com.tridium.mbus.utils;

import com.tridium.mbus.enums.BMbusUnit;

import java.util.Calendar;

import javax.baja.sys.BAbsTime;

/** Steps back from a storage block's date by whole storage intervals. */

public final class MbusDateCalculator
{
  /**
   * Return start moved back count times the interval of intervalValue units.
   * Units other than minutes, hours, days, months and years count as seconds.
   */
  public static BAbsTime calc(BAbsTime start, BMbusUnit unit, int intervalValue, int count)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(start.getMillis());
    int step = -intervalValue * count;
    if (unit == BMbusUnit.minutes) cal.add(Calendar.MINUTE, step);
    else if (unit == BMbusUnit.hours) cal.add(Calendar.HOUR_OF_DAY, step);
    else if (unit == BMbusUnit.days) cal.add(Calendar.DAY_OF_MONTH, step);
    else if (unit == BMbusUnit.months) cal.add(Calendar.MONTH, step);
    else if (unit == BMbusUnit.years) cal.add(Calendar.YEAR, step);
    else cal.add(Calendar.SECOND, step);
    return BAbsTime.make(cal.getTimeInMillis());
  }
}

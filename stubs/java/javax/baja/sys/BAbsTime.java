// Stand-in for the host framework's absolute time: only what this project calls.
package javax.baja.sys;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.baja.data.BIDataValue;

public final class BAbsTime
  extends BSimple
  implements BIDataValue, Comparable<Object>
{
  public static final BAbsTime NULL = new BAbsTime(0, ZoneId.systemDefault());
  public static final BAbsTime DEFAULT = NULL;

  public static BAbsTime make() { return now(); }

  public static BAbsTime now() { return new BAbsTime(Clock.millis(), ZoneId.systemDefault()); }

  public static BAbsTime make(long millis) { return millis == 0 ? NULL : new BAbsTime(millis, ZoneId.systemDefault()); }

  /**
   * The date of the first argument at the time of day of the second.
   */
  public static BAbsTime make(BAbsTime date, BTime time)
  {
    LocalDate d = date.zoned().toLocalDate();
    ZonedDateTime z = ZonedDateTime.of(d, time.toLocalTime(), date.zone);
    return new BAbsTime(z.toInstant().toEpochMilli(), date.zone);
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis)
  {
    ZonedDateTime z = ZonedDateTime.of(year, month.getMonthOfYear(), day, hour, min, sec, millis * 1000000, ZoneId.systemDefault());
    return new BAbsTime(z.toInstant().toEpochMilli(), z.getZone());
  }

  public static BAbsTime make(int year, BMonth month, int day) { return make(year, month, day, 0, 0, 0, 0); }

  BAbsTime(long millis, ZoneId zone)
  {
    this.millis = millis;
    this.zone = zone;
  }

  ZonedDateTime zoned() { return Instant.ofEpochMilli(millis).atZone(zone); }

  public long getMillis() { return millis; }

  public boolean isNull() { return millis == 0; }

  public int getYear() { return zoned().getYear(); }

  public BMonth getMonth() { return BMonth.make(zoned().getMonthValue() - 1); }

  public int getDay() { return zoned().getDayOfMonth(); }

  public int getHour() { return zoned().getHour(); }

  public int getMinute() { return zoned().getMinute(); }

  public int getSecond() { return zoned().getSecond(); }

  public BAbsTime nextDay() { return new BAbsTime(zoned().plusDays(1).toInstant().toEpochMilli(), zone); }

  public BAbsTime add(BRelTime t) { return new BAbsTime(millis + t.getMillis(), zone); }

  public BAbsTime subtract(BRelTime t) { return new BAbsTime(millis - t.getMillis(), zone); }

  public boolean isBefore(BAbsTime t) { return millis < t.millis; }

  public int compareTo(Object o) { return Long.compare(millis, ((BAbsTime)o).millis); }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }

  public int hashCode() { return Long.hashCode(millis); }

  public String encodeToString() { return isNull() ? "null" : zoned().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME); }

  public String toString()
  {
    return isNull() ? "null" : LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone).format(FORMAT);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);

  private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd-MMM-yy hh:mm:ss a");
  final long millis;
  final ZoneId zone;

  public static BAbsTime make(long millis, javax.baja.timezone.BTimeZone timeZone)
  {
    return new BAbsTime(millis, timeZone.getZoneId());
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis,
    javax.baja.timezone.BTimeZone timeZone)
  {
    ZonedDateTime z = ZonedDateTime.of(year, month.getMonthOfYear(), day, hour, min, sec, millis * 1000000, timeZone.getZoneId());
    return new BAbsTime(z.toInstant().toEpochMilli(), z.getZone());
  }

  public javax.baja.timezone.BTimeZone getTimeZone() { return javax.baja.timezone.BTimeZone.make(zone.getId()); }

  public boolean inDaylightTime() { return zone.getRules().isDaylightSavings(Instant.ofEpochMilli(millis)); }
}

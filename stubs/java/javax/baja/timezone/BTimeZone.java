// Stand-in for the host framework's time zone: only what this project calls.
package javax.baja.timezone;

import java.time.ZoneId;
import java.util.Locale;
import java.util.TimeZone;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A time zone named by its id, e.g. "America/New_York".
 */
public final class BTimeZone extends BSimple
{
  public static final BTimeZone UTC = new BTimeZone(ZoneId.of("UTC"));
  public static final BTimeZone DEFAULT = UTC;

  public static BTimeZone make(String id)
  {
    return new BTimeZone(ZoneId.of(id));
  }

  /** This machine's zone. */
  public static BTimeZone getLocal()
  {
    return new BTimeZone(ZoneId.systemDefault());
  }

  private BTimeZone(ZoneId zone)
  {
    this.zone = zone;
  }

  public String getId() { return zone.getId(); }

  public ZoneId getZoneId() { return zone; }

  /** The short name in standard or daylight time, e.g. EST or EDT. */
  public String getShortDisplayName(boolean daylight, Context cx)
  {
    return TimeZone.getTimeZone(zone).getDisplayName(daylight, TimeZone.SHORT, Locale.US);
  }

  public boolean equals(Object o) { return o instanceof BTimeZone && ((BTimeZone)o).zone.equals(zone); }

  public int hashCode() { return zone.hashCode(); }

  public String toString() { return zone.getId(); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeZone.class);

  private final ZoneId zone;
}

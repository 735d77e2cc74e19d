// Stand-in for the host framework's time zone: only what this project calls.
package javax.baja.timezone;

import java.time.ZoneId;

public final class BTimeZone
{
  /** This machine's zone. */
  public static BTimeZone getLocal() { return new BTimeZone(ZoneId.systemDefault()); }

  private BTimeZone(ZoneId zone) { this.zone = zone; }

  public ZoneId getZoneId() { return zone; }

  private final ZoneId zone;
}

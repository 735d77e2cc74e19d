// Stand-in for the host LonWorks driver's LonTalk service type enum: only what this project calls.
package javax.baja.lonworks.enums;

/** 0 acknowledged, 1 unacknowledged/repeated, 2 unacknowledged, 3 request/response. */
public final class BLonServiceType
{
  public static BLonServiceType make(int ordinal) { return new BLonServiceType(ordinal); }

  private BLonServiceType(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  private final int ordinal;
}

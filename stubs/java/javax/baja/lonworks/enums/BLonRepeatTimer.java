// Stand-in for the host LonWorks driver's LonTalk timer enum: only what this project calls.
package javax.baja.lonworks.enums;

/** A LonTalk transmit or repeat timer, by its 4-bit encoding. */
public final class BLonRepeatTimer
{
  private static final int[] TIMES = { 16, 24, 32, 48, 64, 96, 128, 192, 256, 384, 512, 768, 1024, 1536, 2048, 3072 };

  public static BLonRepeatTimer make(int ordinal) { return new BLonRepeatTimer(ordinal); }

  private BLonRepeatTimer(int ordinal) { this.ordinal = ordinal; }

  /** The timer in milliseconds. */
  public int getTime() { return TIMES[ordinal]; }

  private final int ordinal;
}

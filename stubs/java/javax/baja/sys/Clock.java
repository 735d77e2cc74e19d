// Stand-in for the host framework's clock: only what this project calls.
package javax.baja.sys;

public final class Clock
{
  private Clock() {}

  public static long millis() { return System.currentTimeMillis(); }

  public static long ticks() { return System.nanoTime() / 1000000L; }

  public static long nanoTicks() { return System.nanoTime(); }
}

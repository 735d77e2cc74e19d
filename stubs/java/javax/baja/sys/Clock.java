// Stand-in for the host framework's clock: only what this project calls.
package javax.baja.sys;

public final class Clock
{
  private Clock() {}

  public static long millis() { return System.currentTimeMillis(); }

  /**
   * Invoke the action on the component once, at the time; a time already past fires at once.
   */
  public static Ticket schedule(BComponent component, BAbsTime time, Action action, BValue arg)
  {
    return new Ticket(TIMER.schedule(() -> component.invoke(action, arg, null),
      Math.max(0L, time.getMillis() - millis()), java.util.concurrent.TimeUnit.MILLISECONDS));
  }

  /**
   * Invokes the action on the component every period, first after one period, until the ticket is cancelled.
   */
  public static Ticket schedulePeriodically(BComponent target, BRelTime period, Action action, BValue arg)
  {
    long ms = period.getMillis();
    return new Ticket(TIMER.scheduleAtFixedRate(() -> target.invoke(action, arg, null), ms, ms,
      java.util.concurrent.TimeUnit.MILLISECONDS));
  }

  /** A scheduled action, until it fires or is cancelled. */
  public static final class Ticket
  {
    Ticket(java.util.concurrent.Future<?> future) { this.future = future; }

    public void cancel() { future.cancel(false); }

    private final java.util.concurrent.Future<?> future;
  }

  private static final java.util.concurrent.ScheduledExecutorService TIMER =
    java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r ->
    {
      Thread t = new Thread(r, "Clock");
      t.setDaemon(true);
      return t;
    });
}

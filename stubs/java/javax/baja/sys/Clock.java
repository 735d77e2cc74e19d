// Stand-in for the host framework's clock: only what this project calls.
package javax.baja.sys;

public final class Clock
{
  private Clock() {}

  public static long millis() { return System.currentTimeMillis(); }

  public static long ticks() { return System.nanoTime() / 1000000L; }

  public static long nanoTicks() { return System.nanoTime(); }

  /**
   * Invoke the action on the component once, at the time; a time already past fires at once.
   */
  public static Ticket schedule(BComponent component, BAbsTime time, Action action, BValue arg)
  {
    Ticket t = new Ticket(component, action, arg);
    TIMER.schedule(t.task, Math.max(0L, time.getMillis() - millis()));
    return t;
  }

  /** A scheduled action, until it fires or is cancelled. */
  public static final class Ticket
  {
    Ticket(BComponent component, Action action, BValue arg)
    {
      task = new java.util.TimerTask()
      {
        public void run() { component.invoke(action, arg, null); }
      };
    }

    public void cancel() { task.cancel(); }

    final java.util.TimerTask task;
  }

  private static final java.util.Timer TIMER = new java.util.Timer("Clock", true);
}

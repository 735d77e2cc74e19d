// Stand-in for the host framework's basic-driver poll scheduler: only what this project calls.
package com.tridium.basicdriver.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.baja.driver.util.BPollFrequency;

/**
 * Calls poll() on each subscriber once per its poll frequency's rate (fast 1 s, normal 5 s,
 * slow 30 s), on one thread.
 */
public class BasicPollScheduler
  implements Runnable
{
  public BasicPollScheduler(String name, Consumer<Throwable> onError)
  {
    this.name = name;
    this.onError = onError;
  }

  public synchronized void subscribe(BIBasicPollable p)
  {
    if (!subscribers.containsKey(p)) subscribers.put(p, 0L);
  }

  public synchronized void unsubscribe(BIBasicPollable p)
  {
    subscribers.remove(p);
  }

  public synchronized void start()
  {
    if (thread != null) return;
    thread = new Thread(this, name + " poll");
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stop()
  {
    if (thread == null) return;
    thread.interrupt();
    thread = null;
  }

  public void run()
  {
    while (!Thread.currentThread().isInterrupted())
    {
      List<BIBasicPollable> due = new ArrayList<>();
      long now = System.currentTimeMillis();
      synchronized (this)
      {
        for (Map.Entry<BIBasicPollable, Long> e : subscribers.entrySet())
        {
          if (now - e.getValue() >= rate(e.getKey().getPollFrequency()))
          {
            due.add(e.getKey());
            e.setValue(now);
          }
        }
      }
      for (BIBasicPollable p : due)
      {
        try { p.poll(); }
        catch (Throwable t) { onError.accept(t); }
      }
      try { Thread.sleep(200); }
      catch (InterruptedException e) { return; }
    }
  }

  static long rate(BPollFrequency f)
  {
    if (f == BPollFrequency.fast) return 1000L;
    if (f == BPollFrequency.slow) return 30000L;
    return 5000L;
  }

  private final String name;
  private final Consumer<Throwable> onError;
  private final Map<BIBasicPollable, Long> subscribers = new LinkedHashMap<>();
  private Thread thread;
}

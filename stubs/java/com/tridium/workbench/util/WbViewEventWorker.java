// Stand-in for the host framework's workbench plug-in model, headless: only what this project calls.
package com.tridium.workbench.util;

/**
 * Runs view updates for component events. Headless there is no UI thread: a task runs at once,
 * and what it throws is printed, as the worker's thread would log it.
 */
public final class WbViewEventWorker
{
  public static WbViewEventWorker getInstance() { return INSTANCE; }

  public void invokeLater(Runnable task)
  {
    try
    {
      task.run();
    }
    catch (RuntimeException e)
    {
      System.out.println("[view event worker] " + e);
      e.printStackTrace(System.out);
    }
  }

  private WbViewEventWorker() {}

  private static final WbViewEventWorker INSTANCE = new WbViewEventWorker();
}

package com.tridium.bacnet.ui.point;

import com.tridium.bacnet.job.BBacnetDiscoverPointsJob;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.job.BJobState;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrLearn;

/**
 * BBacnetPointManager is the manager view of a BACnet device's points. Its learn
 * pane shows what a point discovery found on the device.
 */
public class BBacnetPointManager
  extends BAbstractManager
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetPointManager.class);

  /**
   * The device whose points the manager shows: the loaded component or its nearest ancestor
   * that is a BACnet device.
   */
  public BBacnetDevice getDevice()
  {
    for (BComplex c = getCurrentValue(); c != null; c = c.getParent())
    {
      if (c instanceof BBacnetDevice) return (BBacnetDevice)c;
    }
    return null;
  }

  protected MgrLearn makeLearn()
  {
    return new Learn(this);
  }

  /**
   * Runs a point discovery on the device; the learn gets the job, and its results when
   * the job succeeds.
   */
  public BBacnetDiscoverPointsJob discover()
    throws Exception
  {
    BBacnetDiscoverPointsJob job = new BBacnetDiscoverPointsJob(getDevice());
    MgrLearn learn = getLearn();
    learn.setJob(job);
    job.doRun(null);
    if (job.getJobState() == BJobState.success) learn.jobComplete(job);
    return job;
  }

  static final class Learn
    extends PointLearn
  {
    Learn(BBacnetPointManager manager)
    {
      super(manager);
    }
  }
}

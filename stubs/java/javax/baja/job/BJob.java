// Stand-in for the host framework's job base: only what this project calls.
package javax.baja.job;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A unit of work with a state; the runner calls doRun and a cancel request calls doCancel.
 */
public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(0, BJobState.unknown, null);
  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }

  public void doRun(Context cx)
    throws Exception
  {
  }

  public void doCancel(Context cx)
  {
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);
}

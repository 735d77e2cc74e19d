// Stand-in for the host framework's history extension of a point: only what this project calls.
package javax.baja.history.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Records its point's value; it keeps the status of collection and the last value recorded.
 */
public abstract class BHistoryExt
  extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }

  public void setStatus(BStatus v) { set(status, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryExt.class);

  /**
   * The last value recorded, or null before the first record.
   */
  public BStatusValue getLastRecord() { return lastRecord; }

  /**
   * Record the parent point's out value now.
   */
  public void record()
  {
    if (getParent() instanceof BControlPoint)
    {
      lastRecord = (BStatusValue)((BControlPoint)getParent()).getOutStatusValue().newCopy();
    }
  }

  private BStatusValue lastRecord;
}

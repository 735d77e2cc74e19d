// Stand-in for the host framework's writable point interface: only what this project calls.
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIWritablePoint
{
  /**
   * The priority level whose input currently drives the point.
   */
  BPriorityLevel getActiveLevel();

  Type TYPE = Sys.loadType(BIWritablePoint.class);
}

// Stand-in for the host framework's writable boolean point: only what this project calls.
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The fallback value drives the point until a write at a priority level makes that level active.
 */
public class BBooleanWritable
  extends BBooleanPoint
  implements BIWritablePoint
{
  public static final Property activeLevel = newProperty(Flags.READONLY, BPriorityLevel.fallback, null);

  public BPriorityLevel getActiveLevel() { return (BPriorityLevel)get(activeLevel); }

  public void setActiveLevel(BPriorityLevel v) { set(activeLevel, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
}

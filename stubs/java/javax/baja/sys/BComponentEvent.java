// Stand-in for the host framework's component event: only what this project calls.
package javax.baja.sys;

/**
 * A change of a component, sent to its subscribers.
 */
public class BComponentEvent
  extends BObject
{
  public static final int PROPERTY_CHANGED = 0;

  public BComponentEvent(int id, BComponent source, Slot slot, Context cx)
  {
    this.id = id;
    this.source = source;
    this.slot = slot;
    this.cx = cx;
  }

  public BComponent getSourceComponent() { return source; }

  public Slot getSlot() { return slot; }

  public String toString() { return "changed " + slot + " on " + source.getType(); }

  private final int id;
  private final BComponent source;
  private final Slot slot;
  private final Context cx;
}

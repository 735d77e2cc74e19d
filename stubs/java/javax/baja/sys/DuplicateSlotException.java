// Stand-in for the host framework's duplicate slot error: only what this project calls.
package javax.baja.sys;

public class DuplicateSlotException
  extends RuntimeException
{
  public DuplicateSlotException(String name) { super("Duplicate slot: " + name); }
}

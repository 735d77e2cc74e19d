// Stand-in for the host framework's manager view base: only what this project calls.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A view of a component (its current value) whose learn pane discovers what may be added to it.
 */
public abstract class BAbstractManager
  extends BComponent
{
  public void loadValue(BComponent value) { this.value = value; }

  public BComponent getCurrentValue() { return value; }

  public MgrLearn getLearn()
  {
    if (learn == null) learn = makeLearn();
    return learn;
  }

  protected MgrLearn makeLearn() { return null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);

  private BComponent value;
  private MgrLearn learn;
}

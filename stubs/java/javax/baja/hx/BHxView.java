// Stand-in for the host framework's web (Hx) view base: only what this project calls.
package javax.baja.hx;

import javax.baja.sys.BObject;

/**
 * A view writes a page fragment for its op's target, validates a posted form and saves it into the target.
 */
public abstract class BHxView extends BObject
{
  public void write(HxOp op) throws Exception
  {
  }

  public void validate(HxOp op) throws Exception
  {
  }

  public BObject save(HxOp op) throws Exception
  {
    return op.get();
  }
}

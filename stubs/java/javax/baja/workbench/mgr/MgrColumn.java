// Stand-in for the host framework's manager table column: only what this project calls.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.Property;

/**
 * A column of a manager table: its heading and the value it shows for a row.
 */
public abstract class MgrColumn
{
  protected MgrColumn(String displayName, int flags)
  {
    this.displayName = displayName;
  }

  public String getDisplayName() { return displayName; }

  public abstract Object get(Object row);

  /**
   * A column showing one property of each row.
   */
  public static class Prop
    extends MgrColumn
  {
    public Prop(String displayName, Property prop, int flags)
    {
      super(displayName, flags);
      this.prop = prop;
    }

    public Object get(Object row) { return ((BComplex)row).get(prop.getName()); }

    private final Property prop;
  }

  private final String displayName;
}

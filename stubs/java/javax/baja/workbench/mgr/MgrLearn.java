// Stand-in for the host framework's manager learn (discovery) pane: only what this project calls.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.job.BJob;
import javax.baja.sys.BComponent;

/**
 * The discovery side of a manager: the job that discovers, the columns and root rows of
 * the discovery table, how rows expand, what types a row may become, and which existing
 * components match a row.
 */
public abstract class MgrLearn
{
  public MgrLearn(BAbstractManager manager) { this.manager = manager; }

  public BJob getJob() { return job; }

  public void setJob(BJob job) { this.job = job; }

  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  protected MgrColumn[] makeColumns() { return new MgrColumn[0]; }

  public void jobComplete(BJob job) {}

  public void updateRoots(Object[] roots) { this.roots = roots; }

  public Object[] getRoots() { return roots; }

  public boolean isDepthExpandable(int depth) { return false; }

  public boolean hasChildren(Object row) { return false; }

  public Object[] getChildren(Object row) { return new Object[0]; }

  public MgrTypeInfo[] toTypes(Object row) { return null; }

  public boolean isExisting(Object row, BComponent comp) { return false; }

  /**
   * The components under the manager's current value that match the row.
   */
  public BComponent[] getExisting(Object row)
  {
    List<BComponent> found = new ArrayList<>();
    if (manager.getCurrentValue() != null) collect(row, manager.getCurrentValue(), found);
    return found.toArray(new BComponent[0]);
  }

  private void collect(Object row, BComponent parent, List<BComponent> found)
  {
    for (BComponent c : parent.getChildComponents())
    {
      if (isExisting(row, c)) found.add(c);
      collect(row, c, found);
    }
  }

  private final BAbstractManager manager;
  private BJob job;
  private MgrColumn[] columns;
  private Object[] roots = new Object[0];
}

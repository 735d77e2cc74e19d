// Stand-in for the host framework's component space (a station's tree): only what this project calls.
package javax.baja.space;

import java.util.Map;
import java.util.WeakHashMap;

import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;

/**
 * The space a root component is mounted in; ords "station:", "slot:/a/b" and
 * "station:|slot:/a/b" resolve in it.
 */
public class BComponentSpace
  extends BObject
{
  public BComponentSpace(String name)
  {
    this.name = name;
  }

  public void mount(BComponent root)
  {
    this.root = root;
    synchronized (SPACES) { SPACES.put(root, this); }
  }

  /**
   * The space of the component's tree, or null when its root is not mounted.
   */
  public static BComponentSpace of(BComponent c)
  {
    while (c.getParentComponent() != null) c = c.getParentComponent();
    synchronized (SPACES) { return SPACES.get(c); }
  }

  /**
   * Resolve the ord in the space of the base component.
   */
  public static BObject resolve(BOrd ord, BObject base)
  {
    BComponentSpace space = base instanceof BComponent ? of((BComponent)base) : null;
    if (ord.isNull() || space == null) throw new UnresolvedException(ord.toString());
    return space.resolve(ord.toString());
  }

  public BObject resolve(String ord)
  {
    BObject result = null;
    for (String part : ord.split("\\|"))
    {
      int i = part.indexOf(':');
      String scheme = i < 0 ? part : part.substring(0, i);
      String body = i < 0 ? "" : part.substring(i + 1);
      if (scheme.equals("station") || scheme.equals("local")) result = this;
      else if (scheme.equals("slot")) result = walk(body, ord);
      else throw new UnresolvedException(ord);
    }
    if (result == null) throw new UnresolvedException(ord);
    return result;
  }

  private BComponent walk(String path, String ord)
  {
    BComponent c = root;
    for (String name : path.split("/"))
    {
      if (name.isEmpty()) continue;
      BValue v = c.get(name);
      if (!(v instanceof BComponent)) throw new UnresolvedException(ord);
      c = (BComponent)v;
    }
    return c;
  }

  public String toString() { return name; }

  private static final Map<BComponent, BComponentSpace> SPACES = new WeakHashMap<>();

  private final String name;
  private BComponent root;
}

// Stand-in for the host framework's component base: only what this project calls.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.tridium.sys.tag.ComponentRelations;
import com.tridium.sys.tag.ComponentTags;

import javax.baja.naming.BOrd;
import javax.baja.space.BComponentSpace;
import javax.baja.tag.Entity;
import javax.baja.tag.Relations;
import javax.baja.tag.Tags;

public class BComponent
  extends BComplex
  implements Entity
{
  protected static Action newAction(int flags, BFacets facets)
  {
    return new Action(flags, null, facets, caller());
  }

  protected static Action newAction(int flags, BValue def, BFacets facets)
  {
    return new Action(flags, def, facets, caller());
  }

  protected static Topic newTopic(int flags, BFacets facets)
  {
    return new Topic(flags, facets, caller());
  }

  public BComponent asComponent() { return this; }

  public BComponent getParentComponent()
  {
    BComplex p = getParent();
    while (p != null && !(p instanceof BComponent)) p = p.getParent();
    return (BComponent)p;
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value) { return add(name, value, 0, null); }

  public Property add(String name, BValue value, Context cx) { return add(name, value, 0, cx); }

  public Property add(String name, BValue value, int flags) { return add(name, value, flags, null); }

  public Property add(String name, BValue value, int flags, Context cx)
  {
    return add(name, value, flags, null, cx);
  }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (name == null) name = "unnamed?";
    if (name.endsWith("?"))
    {
      String base = name.substring(0, name.length() - 1);
      name = base;
      for (int i = 1; getSlot(name) != null; i++) name = base + i;
    }
    else if (getSlot(name) != null)
    {
      throw new DuplicateSlotException(name);
    }
    Property p = new Property(name, flags, value, facets, null);
    dynamic.add(p);
    values.put(name, value);
    adopt(p, value);
    if (value instanceof BComponent && isRunning()) ((BComponent)value).start();
    added(p, cx);
    return p;
  }

  public void remove(String name) { remove(name, null); }

  public void remove(String name, Context cx)
  {
    Slot s = dynamicSlot(name);
    if (s == null) throw new IllegalArgumentException("No dynamic slot " + name);
    remove((Property)s, cx);
  }

  public void remove(Property p, Context cx)
  {
    Property s = (Property)dynamicSlot(p.getName());
    if (s == null) throw new IllegalArgumentException("Cannot remove " + p.getName());
    dynamic.remove(s);
    BValue old = values.remove(s.getName());
    flags.remove(s.getName());
    if (old instanceof BComponent) ((BComponent)old).stop();
    if (old instanceof BComplex) ((BComplex)old).parent = null;
    removed(s, old, cx);
  }

  public Property[] getDynamicPropertiesArray() { return dynamic.toArray(new Property[0]); }

  public void reorder(Property[] order) { reorder(order, null); }

  public void reorder(Property[] order, Context cx)
  {
    List<Property> list = new ArrayList<>();
    for (Property p : order)
    {
      Slot s = dynamicSlot(p.getName());
      if (s != null) list.add((Property)s);
    }
    for (Property p : dynamic) if (!list.contains(p)) list.add(p);
    dynamic.clear();
    dynamic.addAll(list);
  }

  Slot dynamicSlot(String name)
  {
    for (Property p : dynamic) if (p.getName().equals(name)) return p;
    return null;
  }

  List<Property> dynamicProperties() { return dynamic; }

  void copyDynamicTo(BComplex copy, boolean exact)
  {
    BComponent c = (BComponent)copy;
    for (Property p : dynamic)
    {
      BValue v = get(p);
      Property np = new Property(p.getName(), p.getDefaultFlags(), null, p.getFacets(), null);
      c.dynamic.add(np);
      BValue nv = v == null ? null : v.newCopy(exact);
      c.values.put(np.getName(), nv);
      c.adopt(np, nv);
    }
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public BValue getActionParameterDefault(Action action)
  {
    BValue def = action.getParameterDefault();
    return def == null ? null : def.newCopy();
  }

  /**
   * Dispatch to do&lt;Name&gt; by reflection, as the host does.
   */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    String n = action.getName();
    String m = "do" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
    for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
    {
      for (Method meth : c.getDeclaredMethods())
      {
        if (!meth.getName().equals(m)) continue;
        Class<?>[] pt = meth.getParameterTypes();
        Object[] args;
        if (pt.length == 0) args = new Object[0];
        else if (pt.length == 1 && pt[0] == Context.class) args = new Object[] { cx };
        else if (pt.length == 1) args = new Object[] { arg };
        else if (pt.length == 2) args = new Object[] { arg, cx };
        else continue;
        try
        {
          meth.setAccessible(true);
          Object r = meth.invoke(this, args);
          return r instanceof BValue ? (BValue)r : null;
        }
        catch (InvocationTargetException e)
        {
          Throwable t = e.getCause();
          if (t instanceof RuntimeException) throw (RuntimeException)t;
          if (t instanceof Error) throw (Error)t;
          throw new RuntimeException(t);
        }
        catch (IllegalAccessException e)
        {
          throw new RuntimeException(e);
        }
      }
    }
    throw new IllegalStateException("No " + m + " on " + getType());
  }

  /**
   * Runs the action right away through invoke, on the caller's thread, and returns only once it
   * has finished. The host framework's post instead queues the action to run asynchronously and
   * returns at once. Any exception from the action therefore reaches the caller here, where under
   * the host it would not.
   */
  public void post(Action action, BValue arg, Context cx) { invoke(action, arg, cx); }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public final boolean isRunning() { return running; }

  /**
   * Start this component and its child components, as the host does when it
   * mounts a component under a running parent or starts the station.
   */
  public void start()
  {
    if (running) return;
    running = true;
    try { started(); } catch (Exception e) { throw e instanceof RuntimeException ? (RuntimeException)e : new RuntimeException(e); }
    for (BComponent c : getChildComponents()) c.start();
    try { descendantsStarted(); } catch (Exception e) { throw e instanceof RuntimeException ? (RuntimeException)e : new RuntimeException(e); }
  }

  public void stop()
  {
    if (!running) return;
    for (BComponent c : getChildComponents()) c.stop();
    running = false;
    try { stopped(); } catch (Exception e) { throw e instanceof RuntimeException ? (RuntimeException)e : new RuntimeException(e); }
  }

  public void started() throws Exception {}

  public void stopped() throws Exception {}

  public void descendantsStarted() throws Exception {}

  public void changed(Property p, Context cx) {}

  public void added(Property p, Context cx) {}

  public void removed(Property p, BValue old, Context cx) {}

////////////////////////////////////////////////////////////////
// Naming
////////////////////////////////////////////////////////////////

  public BOrd getHandleOrd()
  {
    if (handle == 0) handle = HANDLES.incrementAndGet();
    return BOrd.make("h:" + Integer.toHexString(handle));
  }

  public String getSlotPathString()
  {
    BComponent p = getParentComponent();
    if (p == null) return "/";
    String pp = p.getSlotPathString();
    return (pp.endsWith("/") ? pp : pp + "/") + getName();
  }

  private final List<Property> dynamic = new ArrayList<>();
  private boolean running;
  private int handle;
  private static final AtomicInteger HANDLES = new AtomicInteger();

  public Tags tags() { return new ComponentTags(this); }

  public Relations relations()
  {
    if (relations == null) relations = new ComponentRelations();
    return relations;
  }

  public BComponentSpace getComponentSpace() { return BComponentSpace.of(this); }

  private ComponentRelations relations;

  public static final Type TYPE = Sys.loadType(BComponent.class);

  /** Children are always loaded here, so a lease does nothing. */
  public void lease(int depth) {}

////////////////////////////////////////////////////////////////
// Subscription
////////////////////////////////////////////////////////////////

  /** Tell the subscribers of this component that a property was set. */
  void fireChanged(Property p, Context cx)
  {
    if (subscribers.isEmpty()) return;
    BComponentEvent e = new BComponentEvent(BComponentEvent.PROPERTY_CHANGED, this, p, cx);
    for (Subscriber s : new ArrayList<>(subscribers)) s.event(e);
  }

  /** Make sure the component's slots are loaded; they always are here. */
  public BComponent loadSlots() { return this; }

  /** Keep the component's value current for a while; it always is here. */
  public void lease() {}

  final List<Subscriber> subscribers = new ArrayList<>();

  /** Remove the dynamic slot that holds this child. */
  public void remove(BComplex child) { remove(child.getPropertyInParent(), null); }
}

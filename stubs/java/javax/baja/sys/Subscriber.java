// Stand-in for the host framework's component subscriber: only what this project calls.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the events of the components it is subscribed to.
 */
public abstract class Subscriber
{
  public abstract void event(BComponentEvent event);

  public void subscribe(BComponent c)
  {
    if (!c.subscribers.contains(this))
    {
      c.subscribers.add(this);
      components.add(c);
    }
  }

  public void unsubscribe(BComponent c)
  {
    c.subscribers.remove(this);
    components.remove(c);
  }

  public void unsubscribeAll()
  {
    for (BComponent c : new ArrayList<>(components)) unsubscribe(c);
  }

  private final List<BComponent> components = new ArrayList<>();
}

// Stand-in for the host framework's workbench plug-in model, headless: only what this project calls.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A view of a component: while loaded it is subscribed to the component and its descendants,
 * and their changes come to handleComponentEvent.
 */
public abstract class BWbComponentView
  extends BWbView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbComponentView.class);

  public void loadValue(BObject value, Context cx)
  {
    subscriber.unsubscribeAll();
    super.loadValue(value, cx);
    if (value instanceof BComponent)
      subscribe((BComponent)value);
  }

  private void subscribe(BComponent c)
  {
    subscriber.subscribe(c);
    for (BComponent kid : c.getChildComponents())
      subscribe(kid);
  }

  public void handleComponentEvent(BComponentEvent event) {}

  private final Subscriber subscriber = new Subscriber()
  {
    public void event(BComponentEvent event) { handleComponentEvent(event); }
  };
}

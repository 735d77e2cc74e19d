// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * A widget holds what a user sees and changes. Child widgets are its child slots, in order.
 * Setters called by code fire nothing; the user acts of the subclasses (type, click, select)
 * fire their topics through the links that code made with linkTo.
 */
public class BWidget
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public boolean isEnabled() { return enabled; }

  /** True when this widget and every parent widget are enabled, so a user can reach it. */
  public boolean isEnabledInTree()
  {
    for (BWidget w = this; w != null; w = w.getParentWidget())
      if (!w.enabled) return false;
    return true;
  }

  public BWidget getParentWidget()
  {
    BComplex p = getParent();
    return p instanceof BWidget ? (BWidget)p : null;
  }

  public BWidget[] getChildWidgets() { return getChildren(BWidget.class); }

  /** Put a widget in the named child slot, replacing what was there. */
  protected void setChildWidget(String name, BWidget widget)
  {
    if (getSlot(name) != null) remove(name);
    if (widget != null) add(name, widget);
  }

////////////////////////////////////////////////////////////////
// Links
////////////////////////////////////////////////////////////////

  /**
   * Link the source's topic to an action of this widget; the link is a slot of this widget
   * (a null name picks a free one) and is cut when that slot is removed.
   */
  public Link linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    Link link = new Link(source, sourceSlot, targetSlot);
    add(name == null ? "link?" : name, link);
    if (source instanceof BWidget)
      ((BWidget)source).links.add(link);
    return link;
  }

  /** Fire a topic to the actions linked to it. */
  public void fire(Topic topic, BValue event, Context cx)
  {
    for (Link link : new ArrayList<>(links))
    {
      BComplex target = link.getParent();
      if (link.sourceSlot == topic && target instanceof BComponent)
        ((BComponent)target).invoke(link.targetSlot.asAction(), event, cx);
    }
  }

  public static final class Link
    extends BStruct
  {
    public Link() { this(null, null, null); }

    Link(BComponent source, Slot sourceSlot, Slot targetSlot)
    {
      this.source = source;
      this.sourceSlot = sourceSlot;
      this.targetSlot = targetSlot;
    }

    private final BComponent source;
    private final Slot sourceSlot;
    private final Slot targetSlot;
  }

////////////////////////////////////////////////////////////////
// Headless look-ups
////////////////////////////////////////////////////////////////

  /** Every widget below this one, depth first, in order. */
  public List<BWidget> getDescendantWidgets()
  {
    List<BWidget> list = new ArrayList<>();
    for (BWidget w : getChildWidgets())
    {
      list.add(w);
      list.addAll(w.getDescendantWidgets());
    }
    return list;
  }

  /** The first widget of a class at or below this one, or null. */
  public <T extends BWidget> T findFirst(Class<T> cls)
  {
    if (cls.isInstance(this)) return cls.cast(this);
    for (BWidget w : getDescendantWidgets())
      if (cls.isInstance(w)) return cls.cast(w);
    return null;
  }

  /** The widget that follows the label with this text in the label's pane, or null. */
  public BWidget findLabeled(String labelText)
  {
    for (BWidget w : getDescendantWidgets())
    {
      if (w instanceof BLabel && labelText.equals(((BLabel)w).getText()))
      {
        BWidget[] siblings = w.getParentWidget().getChildWidgets();
        for (int i = 0; i + 1 < siblings.length; i++)
          if (siblings[i] == w) return siblings[i + 1];
      }
    }
    return null;
  }

  /** The first widget of a class at or after the label with this text. */
  public <T extends BWidget> T findLabeled(String labelText, Class<T> cls)
  {
    BWidget w = findLabeled(labelText);
    return w == null ? null : w.findFirst(cls);
  }

  private boolean enabled = true;
  private final List<Link> links = new ArrayList<>();
}

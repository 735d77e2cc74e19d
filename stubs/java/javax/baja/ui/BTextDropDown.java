// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.list.BList;

/**
 * A text with a drop-down list of items to pick it from.
 */
public class BTextDropDown
  extends BWidget
{
  public static final Topic valueModified = newTopic(0, null);
  public static final Topic actionPerformed = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextDropDown.class);

  public BTextDropDown(boolean editable)
  {
    this.editable = editable;
  }

  public void addItem(Object item)
  {
    list.addItem(item);
    if (list.getItemCount() == 1) text = String.valueOf(item);
  }

  public BList getList() { return list; }

  public String getText() { return text; }

  /**
   * The user picks item i: refused (false) when disabled or out of range, else the text is the
   * item's and valueModified and actionPerformed fire.
   */
  public boolean select(int i)
  {
    if (!isEnabledInTree() || i < 0 || i >= list.getItemCount()) return false;
    text = String.valueOf(list.getItem(i));
    fire(valueModified, new BWidgetEvent(), null);
    fire(actionPerformed, new BWidgetEvent(), null);
    return true;
  }

  private final BList list = new BList();
  private final boolean editable;
  private String text = "";
}

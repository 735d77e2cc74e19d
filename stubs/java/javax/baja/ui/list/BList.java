// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A list of items.
 */
public class BList
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BList.class);

  public void addItem(Object item) { items.add(item); }

  public Object getItem(int index) { return items.get(index); }

  public int getItemCount() { return items.size(); }

  public List<Object> getItems() { return new ArrayList<>(items); }

  private final List<Object> items = new ArrayList<>();
}

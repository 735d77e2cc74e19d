// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A radio button of a group: selecting it clears the others of the group.
 */
public class BRadioButton
  extends BAbstractButton
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRadioButton.class);

  public BRadioButton(ToggleCommandGroup<?> group, String text, boolean selected)
  {
    super(text);
    this.group = group;
    group.add(this);
    setSelected(selected);
  }

  public void setSelected(boolean selected)
  {
    if (selected && group != null) group.clearSelection();
    super.setSelected(selected);
  }

  protected void pressed() { setSelected(true); }

  private final ToggleCommandGroup<?> group;
}

// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A check box; a click toggles it.
 */
public class BCheckBox
  extends BAbstractButton
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCheckBox.class);

  public BCheckBox(String text) { super(text); }

  protected void pressed() { setSelected(!isSelected()); }
}

// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;

/**
 * A button with a text; a click fires actionPerformed.
 */
public abstract class BAbstractButton
  extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractButton.class);

  protected BAbstractButton(String text) { this.text = text; }

  public String getText() { return text; }

  public boolean isSelected() { return selected; }

  public boolean getSelected() { return selected; }

  public void setSelected(boolean selected) { this.selected = selected; }

  /**
   * The user clicks the button: refused (false) when it is disabled, else the button changes as
   * its kind does and fires actionPerformed.
   */
  public boolean click()
  {
    if (!isEnabledInTree()) return false;
    pressed();
    fire(actionPerformed, new BWidgetEvent(), null);
    return true;
  }

  protected void pressed() {}

  private String text;
  private boolean selected;
}

// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A push button.
 */
public class BButton
  extends BAbstractButton
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButton.class);

  public BButton(String text) { super(text); }

  public BButton(Command command)
  {
    super(command.getLabel());
    this.command = command;
  }

  protected void pressed()
  {
    if (command != null && command.isEnabled()) command.invoke();
  }

  private Command command;
}

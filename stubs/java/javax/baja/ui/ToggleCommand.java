// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

/**
 * A command with an on/off state.
 */
public class ToggleCommand
  extends Command
{
  public ToggleCommand(BWidget owner, String label) { super(owner, label); }
}

// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

/**
 * A user command with a label; a button shows it.
 */
public class Command
{
  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public String getLabel() { return label; }

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  /** Carry the command out; returns the command to undo it, or null. */
  public CommandArtifact doInvoke() throws Exception { return null; }

  public void invoke()
  {
    try { doInvoke(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  /** What a command leaves to undo. */
  public interface CommandArtifact {}

  private final BWidget owner;
  private final String label;
  private boolean enabled = true;
}

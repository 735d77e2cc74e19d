// Stand-in for the host framework's workbench plug-in model, headless: only what this project calls.
package javax.baja.workbench;

/**
 * A save that could not be done; a silent one has told the user already.
 */
public class CannotSaveException
  extends Exception
{
  public CannotSaveException() {}

  public CannotSaveException(String message) { super(message); }

  public boolean isSilent() { return silent; }

  public void setSilent(boolean silent) { this.silent = silent; }

  private boolean silent;
}

// Stand-in for the host framework's workbench plug-in model, headless: only what this project calls.
package javax.baja.workbench;

import javax.baja.ui.BWidget;

/**
 * The workbench main window.
 */
public abstract class BWbShell
  extends BWidget
{
}

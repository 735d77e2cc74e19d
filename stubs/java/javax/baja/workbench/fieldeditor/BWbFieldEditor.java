// Stand-in for the host framework's workbench plug-in model, headless: only what this project calls.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.workbench.BWbPlugin;

/**
 * A plug-in that edits one field of a larger value.
 */
public abstract class BWbFieldEditor
  extends BWbPlugin
{
  /** The user's action in the editor (such as enter or a pick); the host's sheet listens. */
  public static final Action actionPerformed = newAction(0, new BWidgetEvent(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);

  public void doActionPerformed(BWidgetEvent event) {}
}

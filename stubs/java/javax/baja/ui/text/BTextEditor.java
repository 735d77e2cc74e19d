// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.text;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;

/**
 * A multi-line text editor.
 */
public class BTextEditor
  extends BWidget
{
  public static final Topic textModified = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextEditor.class);

  public BTextEditor(String text) { setText(text); }

  public String getText() { return text; }

  public void setText(String text) { this.text = text == null ? "" : text; }

  public void setEditable(boolean editable) { this.editable = editable; }

  /** The user replaces the text; refused (false) when disabled or read-only. */
  public boolean type(String newText)
  {
    if (!editable || !isEnabledInTree()) return false;
    setText(newText);
    fire(textModified, new BWidgetEvent(), null);
    return true;
  }

  private String text;
  private boolean editable = true;
}

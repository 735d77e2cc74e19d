// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;

/**
 * A one-line text field.
 */
public class BTextField
  extends BWidget
{
  public static final Topic textModified = newTopic(0, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextField.class);

  public BTextField() { this("", 20); }

  public BTextField(String text, int columns)
  {
    this.text = text == null ? "" : text;
    this.columns = columns;
  }

  public String getText() { return text; }

  public void setText(String text) { this.text = text == null ? "" : text; }

  public boolean isEditable() { return editable; }

  public void setEditable(boolean editable) { this.editable = editable; }

  /**
   * The user replaces the text: refused (false) when the field is disabled or read-only, else
   * the text is set and textModified fires.
   */
  public boolean type(String newText)
  {
    if (!editable || !isEnabledInTree()) return false;
    setText(newText);
    fire(textModified, new BWidgetEvent(), null);
    return true;
  }

  private String text;
  private final int columns;
  private boolean editable = true;
}

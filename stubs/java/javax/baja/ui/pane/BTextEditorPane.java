// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.text.BTextEditor;

/**
 * A text editor with its scroll bars.
 */
public class BTextEditorPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextEditorPane.class);

  public BTextEditorPane(String text, int rows, int columns, boolean scroll)
  {
    editor = new BTextEditor(text);
    setChildWidget("editor", editor);
  }

  public BTextEditor getEditor() { return editor; }

  public String getText() { return editor.getText(); }

  public void setText(String text) { editor.setText(text); }

  private final BTextEditor editor;
}

// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of toggles of which at most one is selected.
 */
public class ToggleCommandGroup<T extends ToggleCommand>
{
  void add(BAbstractButton button) { buttons.add(button); }

  void clearSelection()
  {
    for (BAbstractButton b : buttons) b.setSelected(false);
  }

  private final List<BAbstractButton> buttons = new ArrayList<>();
}

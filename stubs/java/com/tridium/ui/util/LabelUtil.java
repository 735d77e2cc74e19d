// Stand-in for the host framework's label helpers: only what this project calls.
package com.tridium.ui.util;

import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.LexiconText;

/**
 * Form rows of a label and its widget.
 */
public final class LabelUtil
{
  public static void addLabelWidgetPair(BGridPane pane, LexiconText label, BWidget widget)
  {
    pane.add(null, new BLabel(label.getText(null)));
    pane.add(null, widget);
  }

  private LabelUtil() {}
}

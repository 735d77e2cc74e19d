// Stand-in for the host framework's look-and-feel theme: only what this project calls.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;

/**
 * The fonts and colours of the widgets.
 */
public final class Theme
{
  public static WidgetTheme widget() { return WIDGET; }

  public static ScrollPaneTheme scrollPane() { return SCROLL_PANE; }

  public static final class WidgetTheme
  {
    public BFont getBoldText() { return BOLD; }
  }

  public static final class ScrollPaneTheme
  {
    public BBrush getControlBackground() { return BACKGROUND; }
  }

  private Theme() {}

  private static final BFont BOLD = BFont.make("sans-serif", 11, true);
  private static final BBrush BACKGROUND = BBrush.make("#ffffff");
  private static final WidgetTheme WIDGET = new WidgetTheme();
  private static final ScrollPaneTheme SCROLL_PANE = new ScrollPaneTheme();
}

/*
 * A widget holding one grid of buttons, each built from a Command and added in call order.
 * addWorkbenchButtons adds a save command that saves the view and a refresh command that reloads
 * the view from its current value, which drops unsaved edits.
 */
package com.tridium.platform.ui.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.view.BWbView;

/**
 * BButtonPane is a row of buttons below a platform view.
 */
public class BButtonPane
  extends BWidget
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButtonPane.class);

  public BButtonPane()
  {
    // The grid is the pane's only child and is stored under the slot name "buttons".
    add("buttons", row);
  }

  /**
   * Add the buttons every view has: save and refresh.
   */
  public void addWorkbenchButtons(final BWbView view)
  {
    add(new Command(view, "save")
    {
      public CommandArtifact doInvoke() throws Exception
      {
        view.saveValue();
        return null;
      }
    });
    add(new Command(view, "refresh")
    {
      public CommandArtifact doInvoke() throws Exception
      {
        view.loadValue(view.getCurrentValue());
        return null;
      }
    });
  }

  public void add(Command command)
  {
    row.add(null, new BButton(command));
  }

  /**
   * The grid has eight columns.
   */
  private final BGridPane row = new BGridPane(8);
}

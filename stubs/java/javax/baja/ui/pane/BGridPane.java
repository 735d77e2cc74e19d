// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

/**
 * A grid of child widgets, added row by row; the layout settings are kept and not drawn.
 */
public class BGridPane
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);

  public BGridPane() { this(1); }

  public BGridPane(int columns) { this.columns = columns; }

  public int getColumnCount() { return columns; }

  public void setColumnAlign(BHalign a) { columnAlign = a; }
  public void setHalign(BHalign a) { halign = a; }
  public void setValign(BValign a) { valign = a; }
  public void setRowAlign(BValign a) { rowAlign = a; }
  public void setColumnGap(double gap) { columnGap = gap; }
  public void setRowGap(double gap) { rowGap = gap; }
  public void setColorRows(boolean b) { colorRows = b; }
  public void setStretchColumn(int c) { stretchColumn = c; }
  public void setUniformColumnWidth(boolean b) { uniformColumnWidth = b; }

  private final int columns;
  BHalign columnAlign, halign;
  BValign valign, rowAlign;
  double columnGap, rowGap;
  boolean colorRows, uniformColumnWidth;
  int stretchColumn = -1;
}

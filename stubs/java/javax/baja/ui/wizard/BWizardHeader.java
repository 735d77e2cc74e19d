// Stand-in for the host framework's widget toolkit, headless: only what this project calls.
package javax.baja.ui.wizard;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

/**
 * The header of a wizard or dialog: image, title and a description.
 */
public class BWizardHeader
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWizardHeader.class);

  public BWizardHeader(BImage image, String title, String description)
  {
    setChildWidget("title", new BLabel(image, title, null));
    setChildWidget("description", new BLabel(description));
  }
}

// Stand-in for the host framework's folder of user prototypes: only what this project calls.
package javax.baja.user;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserPrototypes
  extends BComponent
{
  /** The name of the prototype for users that name none. */
  public static final Property alternateDefaultPrototype = newProperty(0, "", null);
  public String getAlternateDefaultPrototype() { return getString(alternateDefaultPrototype); }
  public void setAlternateDefaultPrototype(String v) { setString(alternateDefaultPrototype, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserPrototypes.class);
}

// Stand-in for the host framework's user service, the station's users by escaped name: only what this project calls.
package javax.baja.user;

import com.tridium.util.EscUtil;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService
  extends BComponent
{
  public static final Property userPrototypes = newProperty(0, new BUserPrototypes(), null);
  public BUserPrototypes getUserPrototypes() { return (BUserPrototypes)get(userPrototypes); }

  /**
   * Return the user of that name, or null.
   */
  public BUser getUser(String username)
  {
    BValue v = get(EscUtil.slot.escape(username));
    return v instanceof BUser ? (BUser)v : null;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserService.class);
}

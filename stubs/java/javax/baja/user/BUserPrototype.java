// Stand-in for the host framework's user prototype, the template of new users: only what this project calls.
package javax.baja.user;

import java.util.Map;

import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserPrototype
  extends BUser
{
  /**
   * Copy this prototype's values into the user when fullInit, then set each
   * attribute on the user property of that name; unknown names are skipped.
   */
  public void updateUserFromPrototype(BUser user, Map<String, BValue> attributes, boolean fullInit)
  {
    if (fullInit)
    {
      for (Property p : getPropertiesArray())
      {
        if (p != authenticator && user.getProperty(p.getName()) != null)
        {
          user.set(p.getName(), get(p).newCopy());
        }
      }
    }
    for (Map.Entry<String, BValue> e : attributes.entrySet())
    {
      if (user.getProperty(e.getKey()) != null)
      {
        user.set(e.getKey(), e.getValue());
      }
    }
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserPrototype.class);
}

// Stand-in for the host framework's tag rule scope: only what this project calls.
package javax.baja.tagdictionary;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;

public abstract class BTagRuleScope
  extends BComponent
{
  public abstract boolean includes(Entity entity);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTagRuleScope.class);
}

// Stand-in for the host framework's single sign-on authentication scheme base: only what this project calls.
package javax.baja.authn;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSSOAuthenticationScheme
  extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSSOAuthenticationScheme.class);
}

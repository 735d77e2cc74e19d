// Stand-in for the host framework's per-user authenticator of a scheme; the single sign-on kind holds no secret.
package javax.baja.authn;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAuthenticator
  extends BStruct
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAuthenticator.class);
}

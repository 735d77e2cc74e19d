// Stand-in for the host framework's user name and password credentials: only what this project calls.
package javax.baja.security;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A user name with its password.
 */
public final class BUsernameAndPassword
  extends BObject
  implements BIUserCredentials
{
  public BUsernameAndPassword(String username, BPassword password)
  {
    this.username = username;
    this.password = password;
  }

  public String getUsername() { return username; }

  public BPassword getPassword() { return password; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUsernameAndPassword.class);

  private final String username;
  private final BPassword password;
}

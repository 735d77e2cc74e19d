// Stand-in for the host framework's station user: only what this project calls.
package javax.baja.user;

import javax.baja.authn.BAuthenticator;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Only the few properties this project reads are declared here; the real station user has many
 * more.
 */
public class BUser
  extends BComponent
{
  public static final Property fullName = newProperty(0, "", null);
  public String getFullName() { return getString(fullName); }

  public static final Property email = newProperty(0, "", null);
  public String getEmail() { return getString(email); }

  public static final Property language = newProperty(0, "", null);
  public String getLanguage() { return getString(language); }

  public static final Property prototypeName = newProperty(0, "", null);
  public String getPrototypeName() { return getString(prototypeName); }

  public static final Property authenticationSchemeName = newProperty(0, "", null);
  public String getAuthenticationSchemeName() { return getString(authenticationSchemeName); }

  public static final Property authenticator = newProperty(0, new BAuthenticator(), null);
  public BAuthenticator getAuthenticator() { return (BAuthenticator)get(authenticator); }
  public void setAuthenticator(BAuthenticator v) { set(authenticator, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUser.class);
}

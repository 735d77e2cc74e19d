// Stand-in for the host framework's authentication failure: only what this project calls.
package javax.baja.security;

/**
 * The credentials were refused.
 */
public class AuthenticationException
  extends SecurityException
{
  public AuthenticationException(String message) { super(message); }
}

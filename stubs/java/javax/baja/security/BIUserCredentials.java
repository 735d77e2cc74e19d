// Stand-in for the host framework's user credentials interface: only what this project calls.
package javax.baja.security;

/**
 * Credentials that name a user.
 */
public interface BIUserCredentials
{
  String getUsername();
}

// Stand-in for the host framework's client TLS parameters: only what this project calls.
package javax.baja.nre.security;

/**
 * The protocols a TLS client may use.
 */
public final class ClientTlsParameters
{
  public static final ClientTlsParameters DEFAULT = new ClientTlsParameters("TLSv1.2", "TLSv1.3");

  public ClientTlsParameters(String... protocols)
  {
    this.protocols = protocols;
  }

  public String[] getProtocols()
  {
    return protocols.clone();
  }

  private final String[] protocols;
}

// Stand-in for the host framework's crypto manager: only what this project calls.
package javax.baja.security.crypto;

import java.security.KeyStore;

public interface ICryptoManager
{
  /**
   * Return the station's key store; getKey(alias, null) gives the private key.
   */
  KeyStore getKeyStore() throws Exception;
}

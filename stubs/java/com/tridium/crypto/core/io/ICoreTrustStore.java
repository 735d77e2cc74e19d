// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.io;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

/**
 * A store of certificates under aliases.
 */
public interface ICoreTrustStore
{
  Enumeration<String> aliases();

  /** The certificate under the alias, or null. */
  Certificate getCertificate(String alias);

  KeyStore getKeyStore();
}

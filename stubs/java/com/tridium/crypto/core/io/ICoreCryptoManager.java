// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.io;

import com.tridium.crypto.core.cert.NCertificateParameters;

/**
 * The stores of one host and the certificate generation on them.
 */
public interface ICoreCryptoManager
{
  ICoreKeyStore getKeyStore();

  ICoreTrustStore getSystemTrustStore();

  ICoreTrustStore getUserTrustStore();

  ICoreTrustStore getUserUntrustedStore();

  /**
   * Generate a key pair and a self-signed certificate into the key store.
   * @return the request id, or -1 when the certificate could not be made.
   */
  int generateSelfSignedCert(NCertificateParameters params) throws Exception;
}

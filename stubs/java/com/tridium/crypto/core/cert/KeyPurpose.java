// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.cert;

/**
 * The purpose a certificate's key is made for.
 */
public enum KeyPurpose
{
  SERVER_CERT,
  CLIENT_CERT,
  CA_CERT,
  CODE_SIGNING_CERT
}

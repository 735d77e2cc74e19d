// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.io;

/**
 * A store of key entries (private key and certificate chain) under aliases.
 */
public interface ICoreKeyStore
  extends ICoreTrustStore
{
  void deleteEntry(String alias);
}

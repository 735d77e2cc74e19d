package com.tridium.hsm.provider;

import java.security.PrivateKey;

/**
 * HsmPrivateKey refers to a private key held in an HSM slot; the key itself is never exported.
 */
public interface HsmPrivateKey
  extends PrivateKey
{
  /**
   * The slot holding the key.
   */
  HsmIdentifier getId();
}

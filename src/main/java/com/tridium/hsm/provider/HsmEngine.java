package com.tridium.hsm.provider;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.util.List;
import java.util.Map;

/**
 * HsmEngine is the device side of the HSM provider: it lists the key slots, reads their public
 * keys and signs hashes with their private keys, which never leave the device.
 */
public interface HsmEngine
{
  /**
   * Sign the given hash with the private key and return the DER encoded signature.
   */
  byte[] signHash(PrivateKey privateKey, byte[] hash)
    throws SignatureException;

  /**
   * Read the public key of the given slot.
   */
  PublicKey getPublicKey(HsmIdentifier id)
    throws SecurityException;

  /**
   * The identifiers of the device's key slots.
   */
  List<HsmIdentifier> getKeyIdentifiers();

  /**
   * Name of the SignatureSpi class the provider registers.
   */
  String getSignatureClass();

  /**
   * Name of the KeyStoreSpi class the provider registers.
   */
  String getKeyStoreClass();

  /**
   * The device's configuration.
   */
  Map<String, String> getProperties();
}

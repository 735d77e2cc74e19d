package com.tridium.hsm.provider;

/**
 * Marks a KeyStoreSpi backed by an HSM engine.
 */
public interface HsmKeyStore
{
}

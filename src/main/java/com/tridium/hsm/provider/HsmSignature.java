package com.tridium.hsm.provider;

/**
 * Marks a SignatureSpi that signs through an HSM engine.
 */
public interface HsmSignature
{
}

package com.tridium.hsm.provider.ecc508;

import com.tridium.hsm.provider.HsmIdentifier;
import com.tridium.hsm.provider.HsmPrivateKey;

/**
 * Refers to the private key in an ecc508 slot; the key stays on the chip, so it has no encoding.
 */
public final class Ecc508PrivateKey
  implements HsmPrivateKey
{
  public Ecc508PrivateKey(Ecc508PublicKey publicKey)
  {
    this.publicKey = publicKey;
  }

  @Override
  public HsmIdentifier getId()
  {
    return publicKey.getId();
  }

  @Override
  public String getAlgorithm()
  {
    return "EC";
  }

  @Override
  public String getFormat()
  {
    return null;
  }

  @Override
  public byte[] getEncoded()
  {
    return null;
  }

  private final Ecc508PublicKey publicKey;
  private static final long serialVersionUID = 1L;
}

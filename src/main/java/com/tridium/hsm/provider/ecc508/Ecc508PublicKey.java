/*
 * Builds a standard EC public key on the named curve secp256r1 from a slot's raw X and Y
 * coordinates and tags it with the slot identifier. Every ECPublicKey method delegates to the key
 * made by the platform's EC KeyFactory, so the encoding, format and parameters come from the
 * installed EC provider. Construction fails with InvalidParameterException if the curve parameters
 * can't be obtained, or InvalidKeySpecException if the KeyFactory rejects the spec.
 */
package com.tridium.hsm.provider.ecc508;

import com.tridium.hsm.provider.HsmIdentifier;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

/**
 * The P-256 public key of an ecc508 slot, made from the slot's X and Y coordinates.
 */
public final class Ecc508PublicKey
  implements ECPublicKey
{
  /**
   * @param id the slot
   * @param x the affine X coordinate, 32 bytes big-endian
   * @param y the affine Y coordinate, 32 bytes big-endian
   */
  public Ecc508PublicKey(HsmIdentifier id, byte[] x, byte[] y)
    throws NoSuchAlgorithmException, InvalidParameterException, InvalidKeySpecException
  {
    ECParameterSpec params;
    try
    {
      // The curve's domain parameters are looked up by name from the installed provider rather
      // than written out here.
      AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
      ap.init(new ECGenParameterSpec("secp256r1"));
      params = ap.getParameterSpec(ECParameterSpec.class);
    }
    catch (InvalidParameterSpecException e)
    {
      // The checked spec exception is rewrapped as the unchecked InvalidParameterException that
      // the constructor declares.
      throw new InvalidParameterException(e.toString());
    }
    // Signum 1 reads each array as an unsigned big-endian magnitude, so a first byte of 0x80 or
    // more, such as 0xFF, still gives a positive coordinate.
    ECPoint w = new ECPoint(new BigInteger(1, x), new BigInteger(1, y));
    this.id = id;
    this.key = (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, params));
  }

  public HsmIdentifier getId()
  {
    return id;
  }

  @Override
  public ECPoint getW()
  {
    return key.getW();
  }

  @Override
  public ECParameterSpec getParams()
  {
    return key.getParams();
  }

  @Override
  public String getAlgorithm()
  {
    return key.getAlgorithm();
  }

  @Override
  public String getFormat()
  {
    return key.getFormat();
  }

  @Override
  public byte[] getEncoded()
  {
    return key.getEncoded();
  }

  /**
   * The slot the key came from; it is carried alongside the key and not part of its encoding.
   */
  private final HsmIdentifier id;
  private final ECPublicKey key;
  private static final long serialVersionUID = 1L;
}

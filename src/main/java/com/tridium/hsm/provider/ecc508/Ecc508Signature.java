/*
 * Implements SHA-256 ECDSA signing and verification as a JCA signature engine. An init call picks
 * the mode and creates a fresh SHA-256 digest, update calls feed that digest, and sign or verify
 * finishes it. Signing passes the hash and the ecc508 private key to the provider's HSM engine,
 * while verification passes it to the platform's NONEwithECDSA with the given public key. A static
 * helper converts a raw 64-byte r and s signature to DER.
 */
package com.tridium.hsm.provider.ecc508;

import com.tridium.hsm.provider.HsmPrivateKey;
import com.tridium.hsm.provider.HsmSignature;
import com.tridium.hsm.provider.HsmSigningPermission;
import com.tridium.hsm.provider.TridiumHsmProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.ECPublicKey;
import java.util.logging.Level;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROutputStream;
import org.bouncycastle.asn1.DERSequence;

public class Ecc508Signature extends SignatureSpi implements HsmSignature
{
  
  public Ecc508Signature()
  {
    TridiumHsmProvider.log(
      Level.FINEST, "hsm.ecc508", "created new Ecc508Signature instance", null);
  }

  @Override
  protected final synchronized void engineInitVerify(
    PublicKey publicKey) throws InvalidKeyException
  {
    // Verification runs in software, so any ECPublicKey is accepted; null fails the instanceof
    // test.
    if (!(publicKey instanceof ECPublicKey))
    {
      throw new InvalidKeyException("invalid public key, must be ECPublicKey");
    }
    
    try
    {
      this.publicKey = (ECPublicKey)publicKey;
      digest = MessageDigest.getInstance("SHA256");
      state = VERIFY;
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new SecurityException("unable to create SHA256 digest", e);
    }
  }

  @Override
  protected final synchronized void engineInitSign(
    PrivateKey privateKey) throws InvalidKeyException
  {
    if ((privateKey == null) || !(privateKey instanceof Ecc508PrivateKey))
    {
      throw new InvalidKeyException("invalid private key, must be Ecc508PrivateKey and not null");
    }
    
    // With a security manager present, signing needs an HsmSigningPermission named by the key's id
    // string, or one named "*", the same check the key store makes; it runs before any field
    // changes, so a denied caller leaves the object untouched.
    SecurityManager sm = System.getSecurityManager();
    if (sm != null)
    {
      sm.checkPermission(
        new HsmSigningPermission(((HsmPrivateKey) privateKey).getId().getIdString()));
    }

    try
    {
      digest = MessageDigest.getInstance("SHA256");
      state = SIGN;
      this.privateKey = (Ecc508PrivateKey) privateKey;
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new SecurityException("unable to create SHA256 digest", e);
    }
    
    TridiumHsmProvider.log(
      Level.FINEST, "hsm.ecc508", "initialized signature for signing", null);    
  }

  @Override
  protected final synchronized void engineUpdate(byte b) throws SignatureException
  {
    if (state == UNINITIALIZED)
    {
      throw new SecurityException("signature not initialized");      
    }
    
    digest.update(b);
    
    TridiumHsmProvider.log(
      Level.FINEST, "hsm.ecc508", "updated signature (single byte)", null);    
  }

  @Override
  protected final synchronized void engineUpdate(byte[] b, int off, int len)
      throws SignatureException
  {
    if (state == UNINITIALIZED)
    {
      throw new SecurityException("signature not initialized");
    }
    
    digest.update(b, off, len);
    
    TridiumHsmProvider.log(
      Level.FINEST, "hsm.ecc508", "updated signature (byte[])", null);    
  }

  @Override
  protected synchronized byte[] engineSign() throws SignatureException
  {
    // State stays SIGN afterwards and digest() resets the digest, so the same instance can sign
    // another message without re-initializing; a verify-mode instance is refused.
    if (state != SIGN)
    {
      throw new SignatureException("signature not initialized for signing");
    }
    
    return TridiumHsmProvider.getHsmEngine().signHash(privateKey, digest.digest());
  }

  @Override
  protected final synchronized boolean engineVerify(byte[] sigBytes) throws SignatureException
  {
    if (state != VERIFY)
    {
      throw new SignatureException("signature not initialized for verification");
    }
    try
    {
      // NONEwithECDSA does no hashing itself, so passing the SHA-256 value makes this a
      // SHA256withECDSA check; sigBytes must be DER, as convertEcc508Signature produces.
      Signature sig = Signature.getInstance("NONEWITHECDSA");
      sig.initVerify(publicKey);
      sig.update(digest.digest());
      return sig.verify(sigBytes);
    }
    catch (NoSuchAlgorithmException | InvalidKeyException e)
    {
      throw new SignatureException(e);
    }
  }

  @Deprecated
  @Override
  protected final void engineSetParameter(String param, Object value) throws InvalidParameterException
  {
    throw new InvalidParameterException("unsupported parameter: " + param);
  }

  @Deprecated
  @Override
  protected final Object engineGetParameter(String param) throws InvalidParameterException
  {
    return null;
  }

  public static byte[] convertEcc508Signature(byte[] src) throws IOException
  {
    // Ecc508 signature consists of two 256-bit numbers,
    // r and s.  Convert to a DER encoded ASN.1 sequence with two Integers.
    if (src.length != 64)
    {
      throw new IllegalArgumentException("Ecc508 signature must be 64 bytes");
    }

    byte[] r = new byte[32];
    byte[] s = new byte[32];

    System.arraycopy(src, 0, r, 0, 32);
    System.arraycopy(src, 32, s, 0, 32);

    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    DEROutputStream derOutputStream = new DEROutputStream(byteArrayOutputStream);

    ASN1EncodableVector v = new ASN1EncodableVector();
    // Signum 1 reads each half as unsigned big-endian, so a first byte of 0x80 or more stays
    // positive; DER then adds a zero byte, e.g. 72 bytes in total when both r and s start with
    // 0x80 or more, 70 when both start between 0x01 and 0x7F.
    v.add(new ASN1Integer(new BigInteger(1, r)));
    v.add(new ASN1Integer(new BigInteger(1, s)));
    derOutputStream.writeObject(new DERSequence(v));

    derOutputStream.close();
    byteArrayOutputStream.close();

    return byteArrayOutputStream.toByteArray();
  }

  /**
   * UNINITIALIZED only until the first init; each init sets the mode, the digest and its own key,
   * leaving the other mode's key in place.
   */
  private int state = UNINITIALIZED;
  private MessageDigest digest = null;
  private Ecc508PrivateKey privateKey = null;
  private ECPublicKey publicKey = null;  
  private static final int UNINITIALIZED = 0;
  private static final int VERIFY = 1;
  private static final int SIGN = 2;
}

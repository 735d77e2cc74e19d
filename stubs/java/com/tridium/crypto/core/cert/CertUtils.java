// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.cert;

import com.tridium.crypto.core.io.ICoreKeyStore;
import com.tridium.crypto.core.io.ICoreTrustStore;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;

/**
 * Distinguished names and the purpose checks over stored certificates.
 */
public final class CertUtils
{
  public static final String SERVER_AUTH = "1.3.6.1.5.5.7.3.1";
  public static final String CODE_SIGNING = "1.3.6.1.5.5.7.3.3";

  private CertUtils() {}

  /**
   * Build an RFC 2253 name in the order CN, OU, O, L, ST, C; null parts are left out.
   */
  public static String assembleDN(String cn, String ou, String o, String l, String st, String c)
  {
    X500NameBuilder b = new X500NameBuilder(BCStyle.INSTANCE);
    if (cn != null) b.addRDN(BCStyle.CN, cn);
    if (ou != null) b.addRDN(BCStyle.OU, ou);
    if (o != null) b.addRDN(BCStyle.O, o);
    if (l != null) b.addRDN(BCStyle.L, l);
    if (st != null) b.addRDN(BCStyle.ST, st);
    if (c != null) b.addRDN(BCStyle.C, c);
    return b.build().toString();
  }

  /**
   * A currently valid CA certificate that may sign certificates.
   */
  public static boolean isValidCACert(String alias, ICoreTrustStore store)
  {
    X509Certificate cert = x509(store.getCertificate(alias));
    if (cert == null || cert.getBasicConstraints() < 0 || !current(cert))
      return false;
    boolean[] usage = cert.getKeyUsage();
    return usage == null || usage[5];
  }

  /**
   * A key entry whose certificate is for code signing.
   */
  public static boolean isValidSigningCert(String alias, KeyStore store)
  {
    try
    {
      if (!store.isKeyEntry(alias))
        return false;
      X509Certificate cert = x509(store.getCertificate(alias));
      if (cert == null || !current(cert))
        return false;
      List<String> eku = cert.getExtendedKeyUsage();
      boolean[] usage = cert.getKeyUsage();
      return eku != null && eku.contains(CODE_SIGNING) && (usage == null || usage[0]);
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * A key entry with a currently valid end-entity certificate usable by a TLS server.
   */
  public static boolean isValidServerCert(String alias, ICoreKeyStore store)
  {
    try
    {
      if (!store.getKeyStore().isKeyEntry(alias))
        return false;
      X509Certificate cert = x509(store.getCertificate(alias));
      if (cert == null || cert.getBasicConstraints() >= 0 || !current(cert))
        return false;
      List<String> eku = cert.getExtendedKeyUsage();
      return eku == null || eku.contains(SERVER_AUTH);
    }
    catch (Exception e)
    {
      return false;
    }
  }

  private static X509Certificate x509(Certificate cert)
  {
    return cert instanceof X509Certificate ? (X509Certificate)cert : null;
  }

  private static boolean current(X509Certificate cert)
  {
    try
    {
      cert.checkValidity();
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }
}

// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.io;

import com.tridium.crypto.core.cert.CertUtils;
import com.tridium.crypto.core.cert.KeyPurpose;
import com.tridium.crypto.core.cert.NCertificateParameters;
import com.tridium.nre.security.ISecurityInfoProvider;
import com.tridium.nre.security.SecurityInitializer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.nre.security.ClientTlsParameters;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.RFC4519Style;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * The crypto manager of one security provider, with in-memory stores; certificates are made with
 * the served bouncycastle library.
 */
public class CoreCryptoManager
  implements ICoreCryptoManager
{
  public static synchronized CoreCryptoManager get(ISecurityInfoProvider provider)
  {
    return managers.computeIfAbsent(provider, p -> new CoreCryptoManager());
  }

  public CoreKeyStore getKeyStore() { return keyStore; }
  public CoreKeyStore getSystemTrustStore() { return systemTrustStore; }
  public CoreKeyStore getUserTrustStore() { return userTrustStore; }
  public CoreKeyStore getUserUntrustedStore() { return userUntrustedStore; }

  public SslContextFactory getSslContextFactory(ClientTlsParameters params)
  {
    SslContextFactory factory = new SslContextFactory.Client();
    factory.setIncludeProtocols(params.getProtocols());
    return factory;
  }

  public synchronized int generateSelfSignedCert(NCertificateParameters p) throws Exception
  {
    int size = p.getKeySize();
    if (SecurityInitializer.getInstance().isFips() && size != 2048 && size != 3072)
      return -1;
    X500Name subject;
    X500Name issuer;
    try
    {
      subject = new X500Name(RFC4519Style.INSTANCE, p.getSubjectDn());
      issuer = new X500Name(RFC4519Style.INSTANCE, p.getIssuerDn());
    }
    catch (IllegalArgumentException e)
    {
      return -1;
    }

    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
    gen.initialize(size, random);
    KeyPair kp = gen.generateKeyPair();

    X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(issuer, new BigInteger(64, random).add(BigInteger.ONE),
      p.getNotBefore(), p.getNotAfter(), subject, kp.getPublic());
    JcaX509ExtensionUtils ext = new JcaX509ExtensionUtils();
    b.addExtension(Extension.subjectKeyIdentifier, false, ext.createSubjectKeyIdentifier(kp.getPublic()));
    b.addExtension(Extension.authorityKeyIdentifier, false, ext.createAuthorityKeyIdentifier(kp.getPublic()));

    List<GeneralName> names = new ArrayList<>();
    KeyPurpose purpose = p.getKeyPurpose();
    if (purpose == KeyPurpose.CA_CERT)
    {
      b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
      b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
    }
    else if (purpose == KeyPurpose.CODE_SIGNING_CERT)
    {
      b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature));
      b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_codeSigning));
    }
    else if (purpose == KeyPurpose.CLIENT_CERT)
    {
      b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
      b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_clientAuth));
    }
    else
    {
      b.addExtension(Extension.basicConstraints, false, new BasicConstraints(false));
      b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
      b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
      if (p.getAlternativeServerNames() != null)
        for (String name : p.getAlternativeServerNames().split("[,; ]+"))
          if (!name.isEmpty())
            names.add(isIpLiteral(name)
              ? new GeneralName(GeneralName.iPAddress, new DEROctetString(InetAddress.getByName(name).getAddress()))
              : new GeneralName(GeneralName.dNSName, name));
    }
    if (p.getEmail() != null)
      names.add(new GeneralName(GeneralName.rfc822Name, p.getEmail().trim()));
    if (!names.isEmpty())
      b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names.toArray(new GeneralName[0])));

    X509Certificate cert = new JcaX509CertificateConverter()
      .getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
    cert.verify(kp.getPublic());

    String pw = p.getPrivateKeyPassword();
    keyStore.setKeyEntry(p.getAlias(), kp.getPrivate(), pw == null ? null : pw.toCharArray(), new Certificate[] { cert });
    return ++lastRequestId;
  }

  private static boolean isIpLiteral(String name)
  {
    return name.matches("[0-9.]+") || name.indexOf(':') >= 0;
  }

  private static final Map<ISecurityInfoProvider, CoreCryptoManager> managers = new HashMap<>();

  private final SecureRandom random = new SecureRandom();
  private final CoreKeyStore keyStore = new CoreKeyStore();
  private final CoreKeyStore systemTrustStore = new CoreKeyStore();
  private final CoreKeyStore userTrustStore = new CoreKeyStore();
  private final CoreKeyStore userUntrustedStore = new CoreKeyStore();
  private int lastRequestId;
}

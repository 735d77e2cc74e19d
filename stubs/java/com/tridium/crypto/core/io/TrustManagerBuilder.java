// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.io;

import com.tridium.nre.security.ISecurityInfoProvider;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust managers over the system and user trust stores; a server whose certificate the user has
 * allowed for one "host:port" key is accepted for that key too.
 */
public class TrustManagerBuilder
{
  public TrustManagerBuilder(ISecurityInfoProvider provider)
  {
    this.manager = CoreCryptoManager.get(provider);
  }

  public X509TrustManager[] getTrustManagers(String hostKey) throws Exception
  {
    KeyStore anchors = KeyStore.getInstance("PKCS12");
    anchors.load(null, null);
    copy(manager.getSystemTrustStore(), anchors, "system.");
    copy(manager.getUserTrustStore(), anchors, "user.");
    TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
    tmf.init(anchors);
    X509TrustManager pkix = null;
    for (TrustManager tm : tmf.getTrustManagers())
      if (tm instanceof X509TrustManager) pkix = (X509TrustManager)tm;
    final X509TrustManager base = pkix;
    final Certificate allowed = hostKey == null ? null : manager.getUserUntrustedStore().getCertificate(hostKey);

    return new X509TrustManager[] { new X509TrustManager()
    {
      public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
      {
        base.checkClientTrusted(chain, authType);
      }

      public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
      {
        if (allowed != null && chain.length > 0 && allowed.equals(chain[0]))
          return;
        base.checkServerTrusted(chain, authType);
      }

      public X509Certificate[] getAcceptedIssuers()
      {
        return base.getAcceptedIssuers();
      }
    }};
  }

  private static void copy(ICoreTrustStore from, KeyStore to, String prefix) throws Exception
  {
    Enumeration<String> e = from.aliases();
    while (e.hasMoreElements())
    {
      String alias = e.nextElement();
      Certificate cert = from.getCertificate(alias);
      if (cert != null)
        to.setCertificateEntry(prefix + alias, cert);
    }
  }

  private final CoreCryptoManager manager;
}

// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.io;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.Enumeration;

/**
 * An in-memory PKCS#12 store; aliases enumerate in the order they were added.
 */
public class CoreKeyStore
  implements ICoreKeyStore
{
  public static final char[] DEFAULT_PASSWORD = "store".toCharArray();

  public CoreKeyStore()
  {
    try
    {
      keyStore = KeyStore.getInstance("PKCS12");
      keyStore.load(null, null);
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  public Enumeration<String> aliases()
  {
    try { return keyStore.aliases(); }
    catch (KeyStoreException e) { throw new IllegalStateException(e); }
  }

  public Certificate getCertificate(String alias)
  {
    try { return keyStore.getCertificate(alias); }
    catch (KeyStoreException e) { throw new IllegalStateException(e); }
  }

  public KeyStore getKeyStore()
  {
    return keyStore;
  }

  public void deleteEntry(String alias)
  {
    try { keyStore.deleteEntry(alias); }
    catch (KeyStoreException e) { throw new IllegalStateException(e); }
  }

  public void setCertificateEntry(String alias, Certificate cert) throws KeyStoreException
  {
    keyStore.setCertificateEntry(alias, cert);
  }

  public void setKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException
  {
    keyStore.setKeyEntry(alias, key, password == null ? DEFAULT_PASSWORD : password, chain);
  }

  private final KeyStore keyStore;
}

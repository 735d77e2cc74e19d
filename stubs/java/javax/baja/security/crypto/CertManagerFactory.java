// Stand-in for the host framework's certificate manager: one in-memory key store whose getKey(alias, null) returns the key.
package javax.baja.security.crypto;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CertManagerFactory
{
  private CertManagerFactory() {}

  public static ICryptoManager getInstance()
  {
    return () -> KEY_STORE;
  }

  private static final class MemoryKeyStore
    extends KeyStoreSpi
  {
    public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
    public Certificate[] engineGetCertificateChain(String alias) { return chains.get(alias); }
    public Certificate engineGetCertificate(String alias)
    {
      Certificate[] chain = chains.get(alias);
      return chain == null || chain.length == 0 ? null : chain[0];
    }
    public Date engineGetCreationDate(String alias) { return keys.containsKey(alias) ? created : null; }
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
    {
      keys.put(alias, key);
      if (chain != null) chains.put(alias, chain);
    }
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
    {
      throw new UnsupportedOperationException();
    }
    public void engineSetCertificateEntry(String alias, Certificate cert) { chains.put(alias, new Certificate[] { cert }); }
    public void engineDeleteEntry(String alias) { keys.remove(alias); chains.remove(alias); }
    /**
     * Aliases and size count certificate chains only, so a key set with a null chain is found by
     * containsAlias and getKey but left out of aliases() and size(), unlike KeyStore, which counts
     * every entry.
     */
    public Enumeration<String> engineAliases() { return Collections.enumeration(chains.keySet()); }
    public boolean engineContainsAlias(String alias) { return chains.containsKey(alias) || keys.containsKey(alias); }
    public int engineSize() { return chains.size(); }
    public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
    public boolean engineIsCertificateEntry(String alias) { return !keys.containsKey(alias) && chains.containsKey(alias); }
    /**
     * Always null, even for a stored certificate, where KeyStore gives the alias of a matching
     * entry.
     */
    public String engineGetCertificateAlias(Certificate cert) { return null; }
    public void engineStore(OutputStream stream, char[] password) {}
    public void engineLoad(InputStream stream, char[] password) {}

    private final Map<String, Key> keys = new ConcurrentHashMap<>();
    private final Map<String, Certificate[]> chains = new ConcurrentHashMap<>();
    private final Date created = new Date();
  }

  private static final KeyStore KEY_STORE = new KeyStore(new MemoryKeyStore(), null, "memory") {};

  static
  {
    try
    {
      KEY_STORE.load(null, null);
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }
}

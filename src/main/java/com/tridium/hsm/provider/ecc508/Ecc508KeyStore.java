package com.tridium.hsm.provider.ecc508;

import com.tridium.hsm.provider.HsmEngine;
import com.tridium.hsm.provider.HsmIdentifier;
import com.tridium.hsm.provider.HsmKeyStore;
import com.tridium.hsm.provider.HsmPrivateKey;
import com.tridium.hsm.provider.HsmSigningPermission;
import com.tridium.hsm.provider.TridiumHsmProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

/**
 * Readonly JCA KeyStore facade for ecc508, all write operations
 * throw an exception.  This class is not intended for general use,
 * it can be instantiated normally by reflection as resources are not used
 * until engineLoad is called.
 */
public final class Ecc508KeyStore 
  extends KeyStoreSpi 
  implements HsmKeyStore
{
  /**
   * Container for keys in our keystore.  
   * Holds a key together with its creation date;
   * each loaded key alias has a KeyEntry
   * instance placed in our keys Map.
   */
  private static class KeyEntry
  {
    public KeyEntry(Key key, Date creationDate)
    {
      this.key = key;
      this.creationDate = creationDate;
    }
    public Key key;
    public Date creationDate;
  }
  
  public Ecc508KeyStore()
  {
    super();
  }

  /**
   * See <code>java.security.KeyStore</code> for general information.
   * 
   * @param  alias the key alias
   * @param  password the password for recovering the key
   * @return the requested key, or null if the given alias does not exist or does not identify a key-related entry.
   * @throws NoSuchAlgorithmException  if the algorithm for recovering the key cannot be found
   * @throws UnrecoverableKeyException if the key cannot be recovered
   */
  @Override
  public synchronized Key engineGetKey(String alias, char[] password) 
    throws NoSuchAlgorithmException, UnrecoverableKeyException 
  {
    // The password is not used. An unknown alias gives null.
    KeyEntry entry = keys.get(alias);
    if (entry != null)
    {
      if (entry.key instanceof HsmPrivateKey)
      {
        // Only private key entries are guarded; public keys are returned without a check. The
        // permission name is the key's id string, so a grant for that id or for "*" is required.
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
        {
          sm.checkPermission(
            new HsmSigningPermission(((HsmPrivateKey) entry.key).getId().getIdString()));
        }
      }
      return entry.key;
    }
    else
    {
      return null;
    }
  }
  
  // no certificates
  @Override
  public Certificate[] engineGetCertificateChain(String alias)
  {
    return null;
  }

  // no certificates
  @Override
  public Certificate engineGetCertificate(String alias)
  {
    return null;
  }

  @Override
  public synchronized Date engineGetCreationDate(String alias)
  {
    KeyEntry entry = keys.get(alias);
    if (entry != null)
    {
      return entry.creationDate;
    }
    return null;
  }

  @Override
  public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
      throws KeyStoreException
  {
    throw new KeyStoreException("ecc508 key store is readonly");
  }

  @Override
  public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException
  {
    throw new KeyStoreException("ecc508 key store is readonly");
  }

  @Override
  public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException
  {
    throw new KeyStoreException("ecc508 key store is readonly");
  }

  @Override
  public void engineDeleteEntry(String alias) throws KeyStoreException
  {
    throw new KeyStoreException("ecc508 key store is readonly");
  }

  @Override 
  public synchronized Enumeration<String> engineAliases()
  {
    // keys stays null until engineLoad runs; until then there are no aliases and the size is 0.
    if (keys == null) return null;
    // Copied into a Vector, so an enumeration already handed out does not change when a later load
    // replaces the map.
    return new Vector<String>(keys.keySet()).elements();
  }

  @Override
  public synchronized boolean engineContainsAlias(String alias)
  {
    return (keys != null) && keys.containsKey(alias);
  }

  @Override
  public synchronized int engineSize()
  {
    return keys == null ? 0 : keys.size();
  }

  @Override
  public synchronized boolean engineIsKeyEntry(String alias)
  {
    // Every stored entry is a key entry, since no certificates are ever stored.
    return (keys.containsKey(alias));
  }

  @Override
  public boolean engineIsCertificateEntry(String alias)
  {
    return false;
  }

  // no certificates
  @Override
  public String engineGetCertificateAlias(Certificate cert)
  {
    return null;
  }

  @Override
  public void engineStore(OutputStream stream, char[] password)
      throws IOException, NoSuchAlgorithmException, CertificateException
  {
    throw new IOException("ecc508 key store is readonly");
  }

  @Override
  public synchronized void engineLoad(InputStream stream, char[] password)
      throws IOException, NoSuchAlgorithmException, CertificateException
  {
    // Stream and password are ignored; the keys come from the HSM engine, and each load rebuilds
    // the whole map.
    HsmEngine engine = TridiumHsmProvider.getHsmEngine();
    String dateStr = engine.getProperties().get("configuration_date_time");

    // Falls back to the epoch when the configuration date is missing or cannot be parsed; loading
    // still goes on.
    Date creationDate = new Date(0l);
    if (dateStr != null)
    {
      try
      {
        // The one shared parser is not thread-safe; key stores may load on several threads.
        synchronized (dateFormat)
        {
          creationDate = dateFormat.parse(dateStr);
        }
      }
      catch (ParseException e)
      {
        TridiumHsmProvider.log(Level.SEVERE, "hsm.ecc508", "error parsing configuration date value from OTP zone", e);
      }
    }
    else
    {
      TridiumHsmProvider.log(Level.SEVERE, "hsm.ecc508", "configuration date value missing from OTP zone", null);
    }

    // Replaced rather than cleared, so entries from an earlier load are dropped.
    keys = new ConcurrentHashMap<String, KeyEntry>();
    List<HsmIdentifier> identifiers = engine.getKeyIdentifiers();

    for (HsmIdentifier id : identifiers)
    {
      try
      {
        // Each identifier yields two aliases; id 5 gives "public_5" and "private_5". The private
        // key is built from the public one. If building the private key fails, the public entry
        // stays; in every failure case the loop moves on to the next identifier.
        Ecc508PublicKey key = (Ecc508PublicKey) 
          TridiumHsmProvider.getHsmEngine().getPublicKey(id);
        keys.put("public_" + id, new KeyEntry(key, creationDate));
        Ecc508PrivateKey privateKey = new Ecc508PrivateKey(key);
        keys.put("private_" + id, new KeyEntry(privateKey, creationDate));
        TridiumHsmProvider.fine("hsm.ecc508", "loading keys: " + "public_" + id + ", " + "private_" + id);
      }
      catch (Exception e)
      {
        TridiumHsmProvider.warning("hsm.ecc508", "error creating key", e);
      }
    }
  }

  /**
   * Reads text shaped year/month/day-hour:minute:second as UTC, not the local zone.
   */
  private static final SimpleDateFormat dateFormat;

  static
  {
    dateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }


  //attributes
  private ConcurrentHashMap<String, KeyEntry>  keys;
}

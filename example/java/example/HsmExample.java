/*
 * Installs the hardware security module provider, reports what its engine knows, and exercises its
 * key store and signatures through the standard JCA interfaces. The lowest slot id is used for
 * signing. Each message argument is signed by the provider and checked by the JDK's own SunEC
 * verifier. Two signing permissions are then compared against that slot.
 */
package example;

import com.tridium.hsm.provider.HsmEngine;
import com.tridium.hsm.provider.HsmIdentifier;
import com.tridium.hsm.provider.HsmSigningPermission;
import com.tridium.hsm.provider.HsmUtils;
import com.tridium.hsm.provider.TridiumHsmProvider;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Plays the host: installs the HSM provider for the resource-manager path in args[0], prints the
 * chip's configuration and slots, loads the key store and signs each further argument.
 */
public final class HsmExample
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 1)
    {
      System.err.println("usage: example.HsmExample HSM_PATH [MESSAGE...]");
      System.exit(2);
    }
    // The base path goes in as a system property, set before the provider is constructed.
    System.setProperty(TridiumHsmProvider.BASE_PATH_PROPERTY, args[0]);
    TridiumHsmProvider provider;
    try
    {
      provider = new TridiumHsmProvider();
    }
    catch (RuntimeException e)
    {
      // A provider that refuses to start ends the program normally, without registering anything.
      System.out.println("refused: " + e.getMessage());
      return;
    }
    Security.addProvider(provider);

    HsmEngine engine = TridiumHsmProvider.getHsmEngine();
    System.out.println("configuration:");
    // Copying into a TreeMap prints the configuration sorted by key.
    new TreeMap<>(engine.getProperties()).forEach((k, v) -> System.out.println("  " + k + " = " + v));
    List<String> ids = new ArrayList<>();
    for (HsmIdentifier id : engine.getKeyIdentifiers())
    {
      ids.add(id.getIdString());
    }
    Collections.sort(ids);
    System.out.println("slots: " + ids);

    KeyStore ks = KeyStore.getInstance(TridiumHsmProvider.NAME, provider);
    // A KeyStore must be loaded before its aliases or keys can be read; here it is loaded with no
    // stream and no password.
    ks.load(null, null);
    List<String> aliases = Collections.list(ks.aliases());
    Collections.sort(aliases);
    for (String alias : aliases)
    {
      System.out.println("key " + alias + " created " + ks.getCreationDate(alias).toInstant());
    }
    if (ids.isEmpty())
    {
      return;
    }

    // The slot ids were sorted, so this is the lowest one; its keys are looked up as "private_"
    // and "public_" followed by that id.
    String slot = ids.get(0);
    PrivateKey priv = (PrivateKey) ks.getKey("private_" + slot, null);
    PublicKey pub = (PublicKey) ks.getKey("public_" + slot, null);
    for (int i = 1; i < args.length; i++)
    {
      Signature signer = Signature.getInstance("SHA256withECDSA", provider);
      signer.initSign(priv);
      signer.update(args[i].getBytes(StandardCharsets.UTF_8));
      byte[] der = signer.sign();
      // Verifying with SunEC rather than the HSM provider checks the DER signature apart from the
      // code that made it.
      Signature jdk = Signature.getInstance("SHA256withECDSA", "SunEC");
      jdk.initVerify(pub);
      jdk.update(args[i].getBytes(StandardCharsets.UTF_8));
      System.out.println("slot " + slot + " signed \"" + args[i] + "\": " + HsmUtils.bytesToHex(der));
      System.out.println("  JDK SHA256withECDSA verifies: " + jdk.verify(der));
    }

    HsmSigningPermission wanted = new HsmSigningPermission(slot);
    // The same slot is tested against a wildcard grant and an exact grant.
    System.out.println("grant \"*\" implies slot " + slot + ": " + new HsmSigningPermission("*").implies(wanted));
    System.out.println("grant \"" + slot + "\" implies slot " + slot + ": " + new HsmSigningPermission(slot).implies(wanted));
  }
}

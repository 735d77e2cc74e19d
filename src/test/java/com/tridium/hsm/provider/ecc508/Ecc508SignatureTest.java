/*
 * Runs the HSM provider against a stub secure element with two key slots, started in a temporary
 * folder. The provider is pointed at that folder through a system property before it is
 * constructed, and the property is cleared after all tests. Tests load the provider's key store
 * and check its aliases, creation date and key ids, then sign on the chip and verify with both the
 * provider and the JDK. A last test converts a raw 64-byte signature to DER.
 */
package com.tridium.hsm.provider.ecc508;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tridium.hsm.provider.HsmUtils;
import com.tridium.hsm.provider.TridiumHsmProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.Ecc508SecureElement;

public class Ecc508SignatureTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static Ecc508SecureElement chip;
  private static TridiumHsmProvider provider;

  @BeforeClass
  public static void startChip() throws Exception
  {
    File dir = new File(tmp.getRoot(), "hsm");
    // With 2 here, the key store lists slots 0 and 1, giving the four aliases checked below.
    chip = new Ecc508SecureElement(dir, 2);
    chip.start();
    System.setProperty(TridiumHsmProvider.BASE_PATH_PROPERTY, dir.getPath());
    provider = new TridiumHsmProvider();
  }

  @AfterClass
  public static void stopChip() throws Exception
  {
    chip.stop();
    System.clearProperty(TridiumHsmProvider.BASE_PATH_PROPERTY);
  }

  private static KeyStore loadKeyStore() throws Exception
  {
    KeyStore ks = KeyStore.getInstance(TridiumHsmProvider.NAME, provider);
    // The provider's key store needs no stream or password, so both arguments are null.
    ks.load(null, null);
    return ks;
  }

  @Test
  public void keyStoreHoldsSlotKeys() throws Exception
  {
    KeyStore ks = loadKeyStore();
    assertEquals(new HashSet<>(List.of("public_0", "private_0", "public_1", "private_1")),
      new HashSet<>(Collections.list(ks.aliases())));
    // A key's creation date equals the chip's configuration time, parsed as UTC in
    // yyyy/MM/dd-HH:mm:ss form.
    String date = TridiumHsmProvider.getHsmEngine().getProperties().get("configuration_date_time");
    Instant expected = Instant.from(DateTimeFormatter.ofPattern("yyyy/MM/dd-HH:mm:ss").withZone(ZoneOffset.UTC).parse(date));
    assertEquals(expected, ks.getCreationDate("private_1").toInstant());
    // The private key's id is its slot number as a string.
    assertEquals("1", ((Ecc508PrivateKey) ks.getKey("private_1", null)).getId().getIdString());
  }

  @Test
  public void signsOnChipAndVerifiesLocally() throws Exception
  {
    KeyStore ks = loadKeyStore();
    byte[] data = "hello".getBytes(StandardCharsets.UTF_8);
    Signature signer = Signature.getInstance("SHA256withECDSA", provider);
    signer.initSign((PrivateKey) ks.getKey("private_1", null));
    signer.update(data);
    // The DER output is accepted both by the provider's own verifier and by the JDK's SunEC
    // verifier, so it is standard SHA256withECDSA.
    byte[] der = signer.sign();

    PublicKey pub = (PublicKey) ks.getKey("public_1", null);
    Signature own = Signature.getInstance("SHA256withECDSA", provider);
    own.initVerify(pub);
    own.update(data);
    assertTrue(own.verify(der));
    Signature jdk = Signature.getInstance("SHA256withECDSA", "SunEC");
    jdk.initVerify(pub);
    jdk.update(data);
    assertTrue(jdk.verify(der));
  }

  @Test
  public void convertsHighBitValuesToPositiveIntegers() throws Exception
  {
    // The raw signature is r in the first 32 bytes and s in the last 32. r starts with 0x01, so it
    // is encoded as is: 02 20 then 32 bytes. s starts with 0x80, whose high bit would make the DER
    // integer negative, so 00 is prefixed: 02 21 00. The sequence length is (2+32)+(2+33) = 69 =
    // 0x45, hence 30 45.
    byte[] raw = new byte[64];
    Arrays.fill(raw, 0, 32, (byte) 0x01);
    Arrays.fill(raw, 32, 64, (byte) 0x80);
    String r = "01".repeat(32);
    String s = "80".repeat(32);
    assertArrayEquals(HsmUtils.hexToBytes("3045" + "0220" + r + "022100" + s),
      Ecc508Signature.convertEcc508Signature(raw));
  }
}

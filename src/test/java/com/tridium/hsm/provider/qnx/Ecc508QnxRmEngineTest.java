/*
 * Tests the engine that reaches a stub secure element through a folder on disk. It reads the
 * chip's configuration properties, lists its key slots, returns a slot's public key and signs a
 * precomputed hash on the chip. The chip is started once for the class, and each test builds its
 * own engine over it. The last test checks that an error reply from the chip surfaces as a
 * SignatureException carrying the reply text, and that a folder declaring another interface
 * version is refused at construction.
 */
package com.tridium.hsm.provider.qnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.hsm.provider.HsmIdentifier;
import com.tridium.hsm.provider.ecc508.Ecc508Identifier;
import com.tridium.hsm.provider.ecc508.Ecc508PrivateKey;
import com.tridium.hsm.provider.ecc508.Ecc508PublicKey;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.SignatureException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.Ecc508SecureElement;

public class Ecc508QnxRmEngineTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static Ecc508SecureElement chip;
  private static File dir;

  @BeforeClass
  public static void startChip() throws Exception
  {
    dir = new File(tmp.getRoot(), "hsm");
    chip = new Ecc508SecureElement(dir, 2);
    chip.start();
  }

  @AfterClass
  public static void stopChip() throws Exception
  {
    chip.stop();
  }

  @Test
  public void readsConfiguration()
  {
    Ecc508QnxRmEngine engine = new Ecc508QnxRmEngine(dir.getPath());
    assertEquals("1.0", engine.getProperties().get("interface_version"));
    // The configuration time has the yyyy/MM/dd-HH:mm:ss form that the signature test parses as
    // UTC.
    assertTrue(engine.getProperties().get("configuration_date_time").matches("\\d{4}/\\d\\d/\\d\\d-\\d\\d:\\d\\d:\\d\\d"));
  }

  @Test
  public void listsSlotsAndReadsPublicKey()
  {
    Ecc508QnxRmEngine engine = new Ecc508QnxRmEngine(dir.getPath());
    List<HsmIdentifier> ids = engine.getKeyIdentifiers();
    // Slots 0 and 1 of the two-slot chip come back as identifiers, compared as sets since order is
    // not asserted.
    assertEquals(new HashSet<>(List.of(new Ecc508Identifier(0), new Ecc508Identifier(1))), new HashSet<>(ids));
    Ecc508PublicKey key = (Ecc508PublicKey) engine.getPublicKey(new Ecc508Identifier(1));
    assertEquals("1", key.getId().getIdString());
    assertEquals("EC", key.getAlgorithm());
  }

  @Test
  public void signsHashOnChip() throws Exception
  {
    Ecc508QnxRmEngine engine = new Ecc508QnxRmEngine(dir.getPath());
    Ecc508PublicKey pub = (Ecc508PublicKey) engine.getPublicKey(new Ecc508Identifier(0));
    byte[] hash = MessageDigest.getInstance("SHA-256").digest("hello".getBytes(StandardCharsets.UTF_8));
    // signHash takes a value that is already hashed, so the check uses NONEwithECDSA over that
    // same 32-byte hash instead of hashing again.
    byte[] der = engine.signHash(new Ecc508PrivateKey(pub), hash);

    Signature v = Signature.getInstance("NONEwithECDSA");
    v.initVerify(pub);
    v.update(hash);
    assertTrue(v.verify(der));
  }

  @Test
  public void reportsErrorAnswerAndRefusesOtherVersion() throws Exception
  {
    Ecc508QnxRmEngine engine = new Ecc508QnxRmEngine(dir.getPath());
    Ecc508PublicKey pub = (Ecc508PublicKey) engine.getPublicKey(new Ecc508Identifier(0));
    try
    {
      // A 31-byte input, one byte short of a SHA-256 hash, draws the chip's error reply.
      engine.signHash(new Ecc508PrivateKey(pub), new byte[31]);
      fail();
    }
    catch (SignatureException e)
    {
      assertEquals("error response: ERROR:bad request", e.getMessage());
    }

    File other = tmp.newFolder("v2");
    // The props differ only in interface_version, and the engine refuses the folder from its
    // constructor.
    Files.write(new File(other, "props").toPath(),
      "configuration_version=1.0\ninterface_version=2.0\n".getBytes(StandardCharsets.ISO_8859_1));
    try
    {
      new Ecc508QnxRmEngine(other.getPath());
      fail();
    }
    catch (UnsupportedOperationException e)
    {
      assertEquals("ecc508 hsm unsupported interface version: 2.0", e.getMessage());
    }
  }
}

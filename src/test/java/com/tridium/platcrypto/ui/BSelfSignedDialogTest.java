/*
 * Drives the self-signed certificate dialog through BDialog scripts and checks the certificate
 * stored in the crypto manager's key store. Each queued script handles one dialog, in the order
 * the dialogs open. answer sets the reply to a yes/no prompt, and setUp and tearDown reset the
 * scripts so nothing queued reaches the next test. Server certificates come from the main dialog
 * alone. CA and code-signing certificates also need the private key password dialog, and closing
 * that dialog gives a null request.
 */
package com.tridium.platcrypto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tridium.crypto.core.cert.KeyPurpose;
import com.tridium.crypto.core.io.CoreCryptoManager;
import com.tridium.nre.security.ISecurityInfoProvider;

import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.baja.sys.BString;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BSelfSignedDialogTest
{
  @Before
  public void setUp()
  {
    BDialog.resetScript();
    // A new manager is built for each test, from a provider that overrides nothing.
    mgr = CoreCryptoManager.get(new ISecurityInfoProvider() {});
  }

  @After
  public void tearDown()
  {
    BDialog.resetScript();
  }

  private static void fill(BSelfSignedDialog d, String alias, String country)
  {
    // These are the four fields the OK button needs; tests vary one field at a time from this
    // valid set.
    d.alias.type(alias);
    d.commonName.type("station1.example.com");
    d.organization.type("Acme");
    d.countryCode.type(country);
  }

  @Test
  public void generatesServerCertificateThroughTheDialog() throws Exception
  {
    BDialog.script(d -> {
      BSelfSignedDialog dialog = (BSelfSignedDialog)d;
      fill(dialog, "mycert", "US");
      // The alternative name can only be edited for server certificates, the kind selected by
      // default.
      dialog.alternativeServerName.type("station1.example.com");
      // click returns true only when the button is enabled, so this also asserts that the fields
      // passed validation.
      assertTrue(dialog.okButton.click());
    });
    // show opens the dialog, runs the queued script on it and returns the generation request, or
    // null when nothing is generated.
    BCertsTable.CertGenRequest request = BSelfSignedDialog.show(null, mgr, mgr.getKeyStore());

    assertNotNull(request);
    assertEquals("mycert", request.getAlias());
    X509Certificate cert = (X509Certificate)mgr.getKeyStore().getCertificate("mycert");
    // getName uses RFC 2253 order, which lists the common name first.
    assertEquals("CN=station1.example.com,O=Acme,C=US", cert.getSubjectX500Principal().getName());
    assertEquals(cert.getSubjectX500Principal(), cert.getIssuerX500Principal());
    // This OID is the TLS server authentication extended key usage.
    assertTrue(cert.getExtendedKeyUsage().contains("1.3.6.1.5.5.7.3.1"));
    // verify throws unless the signature checks against the certificate's own public key, which
    // proves it is self-signed.
    cert.verify(cert.getPublicKey());
  }

  @Test
  public void okIsEnabledOnlyWhenTheRequiredFieldsPass()
  {
    BSelfSignedDialog d = new BSelfSignedDialog(null, mgr.getKeyStore());
    assertFalse(d.okButton.isEnabled());
    fill(d, "mycert", "US");
    assertTrue(d.okButton.isEnabled());
    // Three letters, a trailing space and "zz" all fail, while lowercase "de" passes.
    d.countryCode.type("USA");
    assertFalse(d.okButton.isEnabled());
    d.countryCode.type("US ");
    assertFalse(d.okButton.isEnabled());
    d.countryCode.type("zz");
    assertFalse(d.okButton.isEnabled());
    d.countryCode.type("de");
    assertTrue(d.okButton.isEnabled());
    // A blank alias disables OK.
    d.alias.type("  ");
    assertFalse(d.okButton.isEnabled());
    d.alias.type("mycert");
    // Setting the end date to the start date leaves an empty validity period, which also disables
    // OK.
    d.notAfter.findFirst(BTextField.class).type(d.notBefore.findFirst(BTextField.class).getText());
    assertFalse(d.okButton.isEnabled());
  }

  @Test
  public void alternativeNameOnlyForServerCertificates()
  {
    BSelfSignedDialog d = new BSelfSignedDialog(null, mgr.getKeyStore());
    d.caCert.click();
    // type returns false on a disabled field, so this checks that the field is locked for CA
    // certificates.
    assertFalse(d.alternativeServerName.type("x"));
    d.serverCert.click();
    assertTrue(d.alternativeServerName.type("x"));
  }

  @Test
  public void existingAliasAnsweredNoKeepsTheDialogAndTheEntry() throws Exception
  {
    // Creates the first "dup" entry, so the next show meets an existing alias.
    BDialog.script(d -> { fill((BSelfSignedDialog)d, "dup", "US"); ((BSelfSignedDialog)d).okButton.click(); });
    BSelfSignedDialog.show(null, mgr, mgr.getKeyStore());
    X509Certificate first = (X509Certificate)mgr.getKeyStore().getCertificate("dup");

    // NO refuses to overwrite the existing alias.
    BDialog.answer(BDialog.NO);
    BDialog.script(d -> {
      fill((BSelfSignedDialog)d, "dup", "US");
      ((BSelfSignedDialog)d).okButton.click();
      // After the refusal the dialog stays open and show returns null, leaving the first
      // certificate in place.
      assertTrue(d.isOpen());
    });
    assertNull(BSelfSignedDialog.show(null, mgr, mgr.getKeyStore()));
    assertEquals(first, mgr.getKeyStore().getCertificate("dup"));
  }

  @Test
  public void existingAliasAnsweredYesThenPasswordCancelledKeepsTheEntry()
  {
    BDialog.script(d -> { fill((BSelfSignedDialog)d, "dup", "US"); ((BSelfSignedDialog)d).okButton.click(); });
    BSelfSignedDialog.show(null, mgr, mgr.getKeyStore());
    X509Certificate first = (X509Certificate)mgr.getKeyStore().getCertificate("dup");

    // YES allows the overwrite, but the CA kind then asks for a key password.
    BDialog.answer(BDialog.YES);
    BDialog.script(d -> { BSelfSignedDialog s = (BSelfSignedDialog)d; fill(s, "dup", "US"); s.caCert.click(); s.okButton.click(); });
    // Closing the password dialog cancels, so show returns null and the old entry survives; the
    // overwrite does not happen before the password is given.
    BDialog.script(d -> d.close());
    assertNull(BSelfSignedDialog.show(null, mgr, mgr.getKeyStore()));
    assertEquals(first, mgr.getKeyStore().getCertificate("dup"));
  }

  @Test
  public void caCertificateNeedsTheKeyPasswordAndCancelGivesNothing()
  {
    // Cancelling the password for a new CA alias stores nothing.
    BDialog.script(d -> { BSelfSignedDialog s = (BSelfSignedDialog)d; fill(s, "ca", "US"); s.caCert.click(); s.okButton.click(); });
    BDialog.script(d -> d.close());
    assertNull(BSelfSignedDialog.show(null, mgr, mgr.getKeyStore()));
    assertNull(mgr.getKeyStore().getCertificate("ca"));

    BDialog.script(d -> { BSelfSignedDialog s = (BSelfSignedDialog)d; fill(s, "ca", "US"); s.caCert.click(); s.okButton.click(); });
    BDialog.script(d -> enterPassword(d, "secret"));
    assertNotNull(BSelfSignedDialog.show(null, mgr, mgr.getKeyStore()));
    // getBasicConstraints is -1 for a non-CA certificate, so a value of 0 or more marks this one
    // as a CA.
    assertTrue(((X509Certificate)mgr.getKeyStore().getCertificate("ca")).getBasicConstraints() >= 0);
  }

  @Test
  public void aliasDropDownFiltersByPurpose() throws Exception
  {
    // A null purpose means the default server certificate; the other two kinds need the password
    // dialog.
    for (Object[] c : new Object[][] { { "server1", null }, { "ca1", "ca" }, { "sign1", "sign" } })
    {
      BDialog.script(d -> {
        BSelfSignedDialog s = (BSelfSignedDialog)d;
        fill(s, (String)c[0], "US");
        if ("ca".equals(c[1])) s.caCert.click();
        if ("sign".equals(c[1])) s.codeSigningCert.click();
        s.okButton.click();
      });
      if (c[1] != null)
        BDialog.script(d -> enterPassword(d, "pw"));
      assertNotNull(BSelfSignedDialog.show(null, mgr, mgr.getKeyStore()));
    }
    assertEquals(Arrays.asList("(none)", "server1"), items(KeyPurpose.SERVER_CERT));
    assertEquals(Arrays.asList("(none)", "ca1"), items(KeyPurpose.CA_CERT));
    assertEquals(Arrays.asList("(none)", "sign1"), items(KeyPurpose.CODE_SIGNING_CERT));
    // With no purpose every alias is listed, in creation order, after "(none)". No client
    // certificate was made, so that list holds only "(none)".
    assertEquals(Arrays.asList("(none)", "server1", "ca1", "sign1"), items(null));
    assertEquals(Arrays.asList("(none)"), items(KeyPurpose.CLIENT_CERT));
  }

  private static void enterPassword(BDialog d, String password)
  {
    // The password and its confirmation get the same text, and the first button found is clicked
    // to submit.
    d.findLabeled("cert.privateKeyPassword.password", BTextField.class).type(password);
    d.findLabeled("cert.privateKeyPassword.confirm", BTextField.class).type(password);
    d.findFirst(BButton.class).click();
  }

  private Object items(KeyPurpose purpose)
  {
    // "(none)" is the empty choice listed first; loadValue fills the drop-down from the user key
    // store.
    BCertificateSelectFE fe = new BCertificateSelectFE(mgr, BCertificateSelectFE.KeyStoreType.USER_KEYSTORE, purpose, BString.make("(none)"));
    fe.loadValue(BString.make(""));
    return fe.findFirst(javax.baja.ui.BTextDropDown.class).getList().getItems();
  }

  private CoreCryptoManager mgr;
}

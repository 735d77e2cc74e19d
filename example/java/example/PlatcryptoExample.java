/*
 * Drives the platform crypto dialogs and daemon sessions from the command line, with no person at
 * the screen. The first argument picks a job; the rest are split into key=value pairs, kept in the
 * order given, and plain words. The selfsigned and select jobs create certificates through
 * generate, which queues prompt answers and dialog scripts before showing the self-signed dialog;
 * those scripts find widgets by their text. The session job reads the daemon's SSL settings over a
 * plain session, trusts its certificate and then opens a secure session.
 */
package example;

import com.tridium.crypto.core.cert.KeyPurpose;
import com.tridium.crypto.core.io.CoreCryptoManager;
import com.tridium.nre.security.SecurityInitializer;
import com.tridium.platcrypto.daemon.wb.BDaemonSecureSession;
import com.tridium.platcrypto.ui.BCertificateSelectFE;
import com.tridium.platcrypto.ui.BCertsTable;
import com.tridium.platcrypto.ui.BSelfSignedDialog;
import com.tridium.platcrypto.ui.CertificateSelectHost;
import com.tridium.platform.BPlatformSSLSettings;
import com.tridium.platform.daemon.BDaemonSession;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.baja.naming.BHost;
import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BString;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;

/**
 * Plays the host's part for the platform crypto module.
 * <pre>
 *   PlatcryptoExample selfsigned field=value ...   fields: alias commonName organizationalUnit organization
 *        locality stateProvince countryCode notBefore notAfter keySize purpose serverAltName emailAddress,
 *        and answers=yes,no (the prompts), keyPassword=... (CA and code signing), existing=ALIAS
 *   PlatcryptoExample select server|ca|codeSigning|client|all ...
 *   PlatcryptoExample session DAEMON_PORT [TLS_PORT] [user=NAME password=PASSWORD]
 * </pre>
 */
public class PlatcryptoExample
{
  public static void main(String[] args) throws Exception
  {
    String job = args.length == 0 ? "" : args[0];
    Map<String, String> in = new LinkedHashMap<>();
    List<String> words = new ArrayList<>();
    for (int i = 1; i < args.length; i++)
    {
      int eq = args[i].indexOf('=');
      // An argument starting with "=" has eq 0 and counts as a word; a repeated key keeps its last
      // value.
      if (eq > 0) in.put(args[i].substring(0, eq), args[i].substring(eq + 1));
      else words.add(args[i]);
    }
    CoreCryptoManager mgr = CoreCryptoManager.get(SecurityInitializer.getInstance().getSecurityInfoProvider());
    if (job.equals("selfsigned"))
      selfSigned(mgr, in);
    else if (job.equals("select"))
      select(mgr, words);
    else if (job.equals("session") && !words.isEmpty())
      session(words, in);
    else
      System.out.println("usage: selfsigned field=value ... | select PURPOSE ... | session DAEMON_PORT [TLS_PORT] [user=.. password=..]");
  }

////////////////////////////////////////////////////////////////
// selfsigned
////////////////////////////////////////////////////////////////

  static void selfSigned(CoreCryptoManager mgr, Map<String, String> in) throws Exception
  {
    if (in.containsKey("existing"))
    {
      // The first run reuses the given fields under the existing alias, so a certificate is
      // already stored there when the real dialog opens; answers are left out so they are only
      // queued for the second run.
      Map<String, String> first = new LinkedHashMap<>(in);
      first.put("alias", in.get("existing"));
      first.remove("answers");
      // The stored one is a plain server certificate, so no key password prompt comes first.
      first.remove("purpose");
      first.remove("keyPassword");
      System.out.println("== a certificate already stored as " + in.get("existing") + " ==");
      generate(mgr, first);
      System.out.println("== the dialog ==");
    }
    BCertsTable.CertGenRequest request = generate(mgr, in);
    System.out.println("result: " + request);
    // A null request, from a refused or cancelled dialog, shows instead the serial of the
    // certificate still stored under the existing alias.
    if (request != null)
      printCertificate((X509Certificate)mgr.getKeyStore().getCertificate(request.getAlias()));
    else if (in.containsKey("existing"))
      System.out.println("kept: " + in.get("existing") + " " + ((X509Certificate)mgr.getKeyStore().getCertificate(in.get("existing"))).getSerialNumber());
  }

  /** Open the dialog, fill it as a user would, press OK and answer its prompts. */
  static BCertsTable.CertGenRequest generate(CoreCryptoManager mgr, Map<String, String> in)
  {
    // Splitting "" yields one empty string, which the isEmpty test skips; "no" queues NO and any
    // other word YES.
    for (String a : in.getOrDefault("answers", "").split(","))
      if (!a.isEmpty()) BDialog.answer(a.equals("no") ? BDialog.NO : BDialog.YES);
    // The fill script is registered before the key password script, which types the same text into
    // every text field of its dialog and presses OK.
    BDialog.script(dialog -> fill(dialog, in));
    if (in.containsKey("keyPassword"))
      BDialog.script(dialog -> {
        for (BTextField f : fields(dialog)) f.type(in.get("keyPassword"));
        button(dialog, "dialog.ok").click();
      });
    return BSelfSignedDialog.show(null, mgr, mgr.getKeyStore());
  }

  static void fill(BDialog dialog, Map<String, String> in)
  {
    for (Map.Entry<String, String> e : in.entrySet())
    {
      String k = e.getKey();
      // A keySize of 2048 clicks the button whose text is "cert.field.2048bits", and a purpose of
      // ca clicks "cert.field.caCert"; button throws if no such button exists.
      if (k.equals("keySize"))
        button(dialog, "cert.field." + e.getValue() + "bits").click();
      else if (k.equals("purpose"))
        button(dialog, "cert.field." + e.getValue() + "Cert").click();
      else if (k.equals("serverAltName") || k.equals("emailAddress") || dialog.findLabeled("cert.field." + k) != null)
      {
        BTextField f = dialog.findLabeled("cert.field." + k, BTextField.class);
        if (f != null && !f.type(e.getValue()))
          System.out.println("refused: " + k + " is disabled");
      }
    }
    BAbstractButton ok = button(dialog, "dialog.ok");
    System.out.println("OK enabled: " + ok.isEnabled());
    // click answers false when the dialog rejects its input, and the dialog is then cancelled.
    if (!ok.click())
    {
      System.out.println("OK refused: the dialog's checks fail (alias, common name, organization, two-letter country, notAfter after notBefore)");
      button(dialog, "dialog.cancel").click();
    }
    else if (dialog.isOpen())
    {
      System.out.println("the dialog stays open");
      button(dialog, "dialog.cancel").click();
    }
  }

  static void printCertificate(X509Certificate c) throws Exception
  {
    System.out.println("subject:   " + c.getSubjectX500Principal().getName());
    System.out.println("issuer:    " + c.getIssuerX500Principal().getName());
    System.out.println("validity:  " + c.getNotBefore().toInstant() + " .. " + c.getNotAfter().toInstant());
    System.out.println("key:       " + c.getPublicKey().getAlgorithm() + " " + ((RSAPublicKey)c.getPublicKey()).getModulus().bitLength() + " bits, " + c.getSigAlgName());
    // getBasicConstraints gives -1 for a non-CA certificate and a path length of zero or more for
    // a CA.
    System.out.println("CA:        " + (c.getBasicConstraints() >= 0));
    System.out.println("keyUsage:  " + usage(c.getKeyUsage()));
    System.out.println("extKeyUse: " + c.getExtendedKeyUsage());
    System.out.println("altNames:  " + c.getSubjectAlternativeNames());
    // verify throws unless the certificate was signed by its own key, so the next line prints only
    // for a self-signed one.
    c.verify(c.getPublicKey());
    System.out.println("verifies with its own key: true");
  }

  static String usage(boolean[] u)
  {
    if (u == null) return "none";
    String[] names = { "digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign" };
    List<String> on = new ArrayList<>();
    // Only the first seven key usage bits are named, in the order getKeyUsage returns them; a
    // shorter array ends the loop early.
    for (int i = 0; i < names.length && i < u.length; i++) if (u[i]) on.add(names[i]);
    return on.toString();
  }

////////////////////////////////////////////////////////////////
// select
////////////////////////////////////////////////////////////////

  static void select(CoreCryptoManager mgr, List<String> purposes)
  {
    // Each pair is an alias and a purpose; all three are created through the dialog before any
    // drop-down is built, so every purpose has entries to list.
    String[][] certs = { { "server1", "server" }, { "ca1", "ca" }, { "sign1", "codeSigning" } };
    for (String[] c : certs)
    {
      Map<String, String> in = new LinkedHashMap<>();
      in.put("alias", c[0]);
      in.put("commonName", c[0] + ".localhost");
      in.put("organization", "Example");
      in.put("countryCode", "US");
      in.put("purpose", c[1]);
      if (!c[1].equals("server")) in.put("keyPassword", "secret");
      System.out.println("made " + generate(mgr, in));
    }
    for (String p : purposes)
    {
      // Any other word, including all, gives a null purpose.
      KeyPurpose purpose = p.equals("server") ? KeyPurpose.SERVER_CERT : p.equals("ca") ? KeyPurpose.CA_CERT
        : p.equals("codeSigning") ? KeyPurpose.CODE_SIGNING_CERT : p.equals("client") ? KeyPurpose.CLIENT_CERT : null;
      BCertificateSelectFE fe = CertificateSelectHost.make(mgr, BCertificateSelectFE.KeyStoreType.USER_KEYSTORE, purpose, BString.make("(none)"));
      fe.loadValue(BString.make(""));
      System.out.println(p + ": " + fe.getItemCount() + " items " + fe.findFirst(javax.baja.ui.BTextDropDown.class).getList().getItems());
    }
  }

////////////////////////////////////////////////////////////////
// session
////////////////////////////////////////////////////////////////

  static void session(List<String> ports, Map<String, String> in) throws Exception
  {
    BHost host = BHost.make("localhost");
    BUsernameAndPassword user = new BUsernameAndPassword(in.getOrDefault("user", "admin"), BPassword.make(in.getOrDefault("password", "admin")));

    BDaemonSession plain = BDaemonSession.make(host, Integer.parseInt(ports.get(0)));
    plain.setCredentials(user);
    plain.connect();
    Properties ssl = new Properties();
    // The body of GET /sslSettings is read as Java properties text, from which sslEnabled, port
    // and certificate are taken.
    ssl.load(new StringReader(new String(plain.send("GET", "/sslSettings", null), StandardCharsets.UTF_8)));
    BPlatformSSLSettings settings = new BPlatformSSLSettings();
    settings.setSslEnabled(Boolean.parseBoolean(ssl.getProperty("sslEnabled")));
    // The port is copied only when SSL is on; otherwise settings keeps its own default.
    if (settings.getSslEnabled())
      settings.setPort(Integer.parseInt(ssl.getProperty("port")));
    System.out.println("daemon SSL enabled=" + settings.getSslEnabled() + " port=" + settings.getPort());

    // A second port word overrides the port the daemon reported.
    int port = ports.size() > 1 ? Integer.parseInt(ports.get(1)) : settings.getPort();
    BDaemonSession secure = BDaemonSecureSession.make(host, port);
    // Comparing two make calls by identity shows whether make returned a cached session, while
    // makeIgnoringCache builds one regardless.
    System.out.println("session " + secure.getNavName() + " ord " + secure.getNavOrd() + " cached: " + (secure == BDaemonSecureSession.make(host, port))
      + ", ignoring cache: " + BDaemonSecureSession.makeIgnoringCache(host, port).getNavName());
    System.out.println("downgrade to a plain session: " + secure.shouldDowngrade(settings));
    if (!settings.getSslEnabled())
      return;

    // The property holds base64 DER bytes, which are parsed as X.509 and stored in the user trust
    // store as platformDaemon before the secure connect.
    String cert = ssl.getProperty("certificate");
    X509Certificate daemonCert = (X509Certificate)CertificateFactory.getInstance("X.509")
      .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert)));
    CoreCryptoManager.get(SecurityInitializer.getInstance().getSecurityInfoProvider()).getUserTrustStore().setCertificateEntry("platformDaemon", daemonCert);
    System.out.println("trusted the daemon's certificate " + daemonCert.getSubjectX500Principal().getName());

    secure.setCredentials(user);
    try
    {
      secure.connect();
    }
    catch (Exception e)
    {
      // A failed connect is printed, not rethrown, so the connected state and icon are still
      // reported.
      System.out.println("cannot connect: " + e);
    }
    System.out.println("connected: " + secure.isConnected() + ", icon " + secure.getIcon());
    if (secure.isConnected())
      System.out.println("session info: " + secure.getSessionInfo());
  }

////////////////////////////////////////////////////////////////
// Widgets
////////////////////////////////////////////////////////////////

  static BAbstractButton button(BWidget root, String text)
  {
    // Returns the first descendant button with exactly this text, and throws if none matches, so a
    // missing button ends the run.
    for (BWidget w : root.getDescendantWidgets())
      if (w instanceof BAbstractButton && ((BAbstractButton)w).getText().equals(text)) return (BAbstractButton)w;
    throw new IllegalArgumentException("no button " + text);
  }

  static List<BTextField> fields(BWidget root)
  {
    List<BTextField> list = new ArrayList<>();
    for (BWidget w : root.getDescendantWidgets())
      if (w instanceof BTextField) list.add((BTextField)w);
    return list;
  }
}

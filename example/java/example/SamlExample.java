/*
 * Runs an embedded Jetty server that plays the station's side of SAML sign-in. main registers a
 * user service with a default prototype, and configures a SAML scheme for the identity provider
 * given on the command line, with two attribute mappings. It stores a fresh self-signed RSA key
 * under the alias the scheme names, then mounts the SAML servlets beside small host pages. Each
 * new HTTP session gets the scheme as attribute ssoScheme as soon as it is created. SignedIn
 * reports the user found through the session's authentication info, and Page shows a fixed title
 * with any recorded login failure.
 */
package example;

import com.tridium.saml.attributes.BSAMLAttributeMapping;
import com.tridium.saml.attributes.BSAMLUserPropertyType;
import com.tridium.saml.authnScheme.BSAMLAuthenticationScheme;
import com.tridium.saml.rp.servlet.SAMLAuthenticationInfo;
import com.tridium.saml.rp.servlet.SAMLConsumerServlet;
import com.tridium.saml.rp.servlet.SAMLRPServlet;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserPrototype;
import javax.baja.user.BUserService;
import javax.baja.security.crypto.CertManagerFactory;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The host's web server part of SAML sign-in: a station with a user service and a
 * SAML scheme, the login servlet at /saml/login and the assertion consumer at
 * /assertionConsumerService.
 *
 * Usage: SamlExample PORT IDP_HOST_URL IDP_PORT IDP_CERT_FILE [IDP_ENTITY_ID]
 */
public class SamlExample
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 4)
    {
      System.err.println("usage: example.SamlExample PORT IDP_HOST_URL IDP_PORT IDP_CERT_FILE [IDP_ENTITY_ID]");
      // Exit status 2 marks a usage error.
      System.exit(2);
    }
    int port = Integer.parseInt(args[0]);

    // The station's user service, with the prototype that new SAML users get.
    BComponent services = new BComponent();
    BUserService userService = new BUserService();
    BUserPrototype prototype = new BUserPrototype();
    prototype.setString(BUser.language, "en", null);
    userService.getUserPrototypes().add("default", prototype);
    // The alternate default names the prototype by the same key, default, used to add it.
    userService.getUserPrototypes().setAlternateDefaultPrototype("default");
    services.add("UserService", userService);
    Sys.addService(userService);

    // The SAML scheme, as the station's authentication service holds it.
    BComponent schemes = new BComponent();
    BSAMLAuthenticationScheme scheme = new BSAMLAuthenticationScheme();
    scheme.setIdpHostURL(args[1]);
    scheme.setIdpHostPort(Integer.parseInt(args[2]));
    // Login requests go to IDP_HOST_URL:IDP_PORT/idp/SSO.
    scheme.setIdpLoginPath("/idp/SSO");
    // samlcert is the key-store alias used for the signing key below; the two must match.
    scheme.setSamlServerCert("samlcert");
    // The identity provider's certificate file is read whole as ASCII text.
    scheme.setIdpCertificate(new String(Files.readAllBytes(Paths.get(args[3])), "US-ASCII"));
    // Without IDP_ENTITY_ID the id is built from host and port: arguments H and 8443 give
    // H:8443/idp.
    scheme.setIdpEntityId(args.length > 4 ? args[4] : args[1] + ":" + args[2] + "/idp");
    // SAML attribute displayName maps to the user's full name and mail to the e-mail address.
    scheme.add("fullName", mapping("displayName", BSAMLUserPropertyType.fullName));
    scheme.add("email", mapping("mail", BSAMLUserPropertyType.email));
    schemes.add("samlScheme", scheme);

    // The station's key that signs the AuthnRequests.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair keyPair = generator.generateKeyPair();
    // The key is stored with a null password and a chain of one self-signed certificate.
    CertManagerFactory.getInstance().getKeyStore().setKeyEntry("samlcert", keyPair.getPrivate(), null,
      new Certificate[] { selfSign(keyPair) });

    Server server = new Server(new InetSocketAddress("localhost", port));
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    // The host's login page puts the chosen scheme into each session.
    context.getSessionHandler().addEventListener(new HttpSessionListener()
    {
      public void sessionCreated(HttpSessionEvent e) { e.getSession().setAttribute("ssoScheme", scheme); }
      public void sessionDestroyed(HttpSessionEvent e) {}
    });
    context.addServlet(new ServletHolder(new SAMLRPServlet()), "/saml/login");
    context.addServlet(new ServletHolder(new SAMLConsumerServlet()), "/assertionConsumerService");
    // The remaining paths are host pages: SignedIn at /j_security_check, and Page at /ord and
    // /login, where only /login shows a stored failure.
    context.addServlet(new ServletHolder(new SignedIn(userService)), "/j_security_check");
    context.addServlet(new ServletHolder(new Page("already signed in", false)), "/ord");
    context.addServlet(new ServletHolder(new Page("login failed", true)), "/login");
    server.setHandler(context);
    server.start();
    System.out.println("station at http://localhost:" + port + "/saml/login, identity provider " +
      scheme.getIdpHostURL() + ":" + scheme.getIdpHostPort() + scheme.getIdpLoginPath());
    // join blocks the main thread until the server stops.
    server.join();
  }

  private static BSAMLAttributeMapping mapping(String attribute, BSAMLUserPropertyType type)
  {
    BSAMLAttributeMapping mapping = new BSAMLAttributeMapping();
    mapping.setSAMLAttributeName(attribute);
    mapping.getUserProperty().setUserPropertyType(type);
    return mapping;
  }

  private static Certificate selfSign(KeyPair keyPair) throws Exception
  {
    // Subject and issuer are the same name, so the certificate signs itself. The serial is the
    // current time in milliseconds, and validity runs from one minute before now for 365 days,
    // 365*24*3600*1000 ms computed in long.
    X500Name name = new X500Name("CN=station");
    long now = System.currentTimeMillis();
    return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
      new Date(now - 60_000L), new Date(now + 365L * 24 * 3600 * 1000), name, keyPair.getPublic())
      .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
  }

  /**
   * The host's end of the login: the user that the SAML consumer prepared.
   */
  private static class SignedIn extends HttpServlet
  {
    SignedIn(BUserService userService) { this.userService = userService; }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      SAMLAuthenticationInfo info = (SAMLAuthenticationInfo)req.getSession().getAttribute(SAMLRPServlet.SAML_AUTHN_INFO_ATTR);
      if (info == null)
      {
        // The failure page is the /login Page, which prints any loginFailureInfo held in the
        // session.
        resp.sendRedirect("/login?auth=fail");
        return;
      }
      BUser user = userService.getUser(info.getUsername());
      // known lives in memory for this servlet only: the first sign-in of a name since start is
      // reported as created and later ones as updated, whether or not the user already existed.
      String line = (known.add(info.getUsername()) ? "created" : "updated") + " user " + user.getName() +
        ": fullName=" + user.getFullName() + ", email=" + user.getEmail() + ", language=" + user.getLanguage() +
        ", prototypeName=" + user.getPrototypeName() + ", authenticationSchemeName=" + user.getAuthenticationSchemeName();
      System.out.println(line);
      resp.setContentType("text/plain");
      resp.getWriter().println("signed in as " + info.getUsername() + "; " + line);
    }

    private final BUserService userService;
    private final Set<String> known = new HashSet<>();
  }

  /**
   * A host page that shows the session's login failure, if any.
   */
  private static class Page extends HttpServlet
  {
    Page(String title, boolean showFailure)
    {
      this.title = title;
      this.showFailure = showFailure;
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      // Only a page built with showFailure reads loginFailureInfo; the others print just the
      // title.
      Object info = showFailure ? req.getSession().getAttribute("loginFailureInfo") : null;
      resp.setContentType("text/plain");
      resp.getWriter().println(title + (info == null ? "" : ": " + info));
    }

    private final String title;
    private final boolean showFailure;
  }
}

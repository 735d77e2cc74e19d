/*
 * Runs the SAML login servlet and assertion consumer servlet in an embedded Jetty server on a
 * loopback port. A test identity provider listens on its own port. Each simulated browser is an
 * HttpClient that keeps cookies and never follows redirects, so every 302 Location can be checked.
 * Each new session gets the scheme as its ssoScheme attribute, and a /login servlet echoes the
 * session's loginFailureInfo so failures can be read after the redirect. setUp registers a user
 * service with a default prototype whose language is en, adds five attribute mappings, and stores
 * a fresh RSA key under the alias the scheme signs requests with.
 */
package com.tridium.saml.rp.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tridium.saml.attributes.BSAMLAttributeMapping;
import com.tridium.saml.attributes.BSAMLUserPropertyType;
import com.tridium.saml.authnScheme.BSAMLAuthenticationScheme;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.CookieManager;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.Inflater;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.security.crypto.CertManagerFactory;
import javax.baja.user.BUser;
import javax.baja.user.BUserPrototype;
import javax.baja.user.BUserService;
import javax.baja.util.Lexicon;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import stubs.SamlIdentityProvider;

public class SAMLServletsTest
{
  private static SamlIdentityProvider idp;
  private static Server server;
  private static String station;
  private static BSAMLAuthenticationScheme scheme;
  private static BUserService userService;
  private static X509Certificate stationCertificate;

  @BeforeClass
  public static void setUp() throws Exception
  {
    Map<String, Map<String, String>> users = new LinkedHashMap<>();
    users.put("alice", Map.of("displayName", "Alice A"));
    // The second user carries two fullName attributes, three language attributes of which lang1 is
    // not a valid language, and an email attribute with no mapping.
    users.put("bob", Map.of("displayName", "Bob B", "cn", "Robert", "lang1", "!!", "lang2", "de", "lang3", "fr", "email", "bob@example.com"));
    idp = new SamlIdentityProvider("http://localhost/idp", users);
    // Port 0 lets the provider pick a free port, which getPort reads back.
    idp.start(0);

    userService = new BUserService();
    BUserPrototype prototype = new BUserPrototype();
    prototype.setString(BUser.language, "en", null);
    userService.getUserPrototypes().add("default", prototype);
    // Users created at sign-in take this prototype.
    userService.getUserPrototypes().setAlternateDefaultPrototype("default");
    Sys.addService(userService);

    scheme = new BSAMLAuthenticationScheme();
    scheme.setIdpHostURL("http://localhost");
    scheme.setIdpHostPort(idp.getPort());
    scheme.setIdpLoginPath("/idp/SSO");
    scheme.setSamlServerCert("samlcert");
    scheme.setIdpCertificate(idp.getCertificatePem());
    scheme.setIdpEntityId(idp.getEntityId());
    scheme.add("m1", mapping("displayName", BSAMLUserPropertyType.fullName));
    scheme.add("m2", mapping("cn", BSAMLUserPropertyType.fullName));
    scheme.add("m3", mapping("lang1", BSAMLUserPropertyType.language));
    scheme.add("m4", mapping("lang2", BSAMLUserPropertyType.language));
    scheme.add("m5", mapping("lang3", BSAMLUserPropertyType.language));
    // Adds the scheme to a parent component under the name saml, which later shows up as each
    // user's authentication scheme name.
    new BComponent().add("saml", scheme);

    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair keyPair = generator.generateKeyPair();
    stationCertificate = SamlIdentityProvider.selfSign(keyPair, "station");
    // The private key and self-signed certificate are stored under samlcert, the alias the scheme
    // names, with a null password.
    CertManagerFactory.getInstance().getKeyStore().setKeyEntry("samlcert", keyPair.getPrivate(), null, new Certificate[] { stationCertificate });

    // Listens on the loopback address with port 0; the real port is read into station after start.
    server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.getSessionHandler().addEventListener(new HttpSessionListener()
    {
      // Each new session gets the scheme, so the servlets find it without a real login page.
      public void sessionCreated(HttpSessionEvent e) { e.getSession().setAttribute("ssoScheme", scheme); }
      public void sessionDestroyed(HttpSessionEvent e) {}
    });
    context.addServlet(new ServletHolder(new SAMLRPServlet()), "/saml/login");
    context.addServlet(new ServletHolder(new SAMLConsumerServlet()), "/assertionConsumerService");
    context.addServlet(new ServletHolder(new HttpServlet()
    {
      @Override
      protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
      {
        // Prints the failure info the servlets left in the session, or null if there is none.
        resp.getWriter().print(req.getSession().getAttribute("loginFailureInfo"));
      }
    }), "/login");
    server.setHandler(context);
    server.start();
    station = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
  }

  @AfterClass
  public static void tearDown() throws Exception
  {
    server.stop();
    idp.stop();
  }

  private static BSAMLAttributeMapping mapping(String attribute, BSAMLUserPropertyType type)
  {
    BSAMLAttributeMapping mapping = new BSAMLAttributeMapping();
    mapping.setSAMLAttributeName(attribute);
    mapping.getUserProperty().setUserPropertyType(type);
    return mapping;
  }

////////////////////////////////////////////////////////////////
// Jobs
////////////////////////////////////////////////////////////////

  @Test
  public void loginRedirectsToTheProviderWithASignedRequest() throws Exception
  {
    // /saml/login answers with a redirect to the provider's SSO path, with the request carried in
    // the query.
    String location = location(browser(), get(station + "/saml/login"));
    assertTrue(location, location.startsWith("http://localhost:" + idp.getPort() + "/idp/SSO?SAMLRequest="));

    String query = location.substring(location.indexOf('?') + 1);
    // Everything before &Signature= is the signed part, and it must end with the SigAlg parameter
    // for RSA-SHA1.
    String signed = query.substring(0, query.indexOf("&Signature="));
    assertTrue(signed.endsWith("&SigAlg=http%3A%2F%2Fwww.w3.org%2F2000%2F09%2Fxmldsig%23rsa-sha1"));
    // Verifies the signature over the exact query bytes with the station's public key. The
    // signature is URL- and Base64-decoded first, and the offset 11 is the length of &Signature=.
    Signature verifier = Signature.getInstance("SHA1withRSA");
    verifier.initVerify(stationCertificate.getPublicKey());
    verifier.update(signed.getBytes(StandardCharsets.US_ASCII));
    assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(query.substring(query.indexOf("&Signature=") + 11), "UTF-8"))));

    // SAMLRequest runs up to the first &. It is URL-decoded, Base64-decoded and raw-inflated;
    // Inflater(true) expects no zlib header.
    String encoded = URLDecoder.decode(signed.substring("SAMLRequest=".length(), signed.indexOf('&')), "UTF-8");
    String xml = new String(new InflaterInputStream(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(encoded)), new Inflater(true)).readAllBytes(), StandardCharsets.UTF_8);
    // The request names the station's consumer URL, and its issuer is the station root with a
    // trailing slash.
    assertTrue(xml, xml.contains("AssertionConsumerServiceURL=\"" + station + "/assertionConsumerService\""));
    assertTrue(xml, xml.contains("<saml:Issuer>" + station + "/</saml:Issuer>"));

    // A key missing under the scheme's alias ends in the login failure.
    HttpClient browser = browser();
    // With no key under the alias missing, signing fails. The login then redirects to
    // /login?auth=fail with the signAuthnRequest message, and the finally block restores the alias
    // for later tests.
    scheme.setSamlServerCert("missing");
    try
    {
      assertEquals(station + "/login?auth=fail", location(browser, get(station + "/saml/login")));
      assertEquals(failure("saml.exception.signAuthnRequest"), body(browser, get(station + "/login")));
    }
    finally
    {
      scheme.setSamlServerCert("samlcert");
    }
  }

  @Test
  public void consumerSignsTheUserInAndUpdatesTheUserNextTime() throws Exception
  {
    HttpClient browser = browser();
    // The first sign-in redirects to j_security_check and creates the user from the prototype.
    assertEquals(station + "/j_security_check", signIn(browser, "alice"));
    BUser alice = userService.getUser("alice");
    assertEquals("Alice A", alice.getFullName());
    assertEquals("en", alice.getLanguage());
    // The prototype and scheme names come from setUp, and the lowest flag bit is set on both of
    // those slots.
    assertEquals("default", alice.getPrototypeName());
    assertEquals("saml", alice.getAuthenticationSchemeName());
    assertEquals(1, alice.getFlags(BUser.prototypeName) & 1);
    assertEquals(1, alice.getFlags(BUser.authenticationSchemeName) & 1);
    // Counted so the test can show that the second sign-in adds no user.
    int users = userService.getChildren(BUser.class).length;

    // A second sign-in from a fresh browser finds the existing user instead of creating one.
    assertEquals(station + "/j_security_check", signIn(browser(), "alice"));
    assertEquals(users, userService.getChildren(BUser.class).length);
    // The first browser's session is already signed in, so login now redirects straight to /ord.
    assertEquals(station + "/ord", location(browser, get(station + "/saml/login")));

    // The redirect binding carries the response deflated in the query.
    assertEquals(station + "/j_security_check", location(browser(), get(station + "/assertionConsumerService?SAMLResponse=" + deflatedResponse("alice", ""))));
  }

  /**
   * Builds and signs a response and appends tail to its XML. It then raw-deflates the result with
   * nowrap set and Base64- and URL-encodes it for the redirect binding's query.
   */
  private static String deflatedResponse(String user, String tail) throws Exception
  {
    Document doc = idp.buildResponse(user, station + "/assertionConsumerService", station + "/", "_r");
    idp.sign(doc);
    ByteArrayOutputStream deflated = new ByteArrayOutputStream();
    try (DeflaterOutputStream out = new DeflaterOutputStream(deflated, new Deflater(Deflater.DEFAULT_COMPRESSION, true)))
    {
      out.write((SamlIdentityProvider.toXml(doc) + tail).getBytes(StandardCharsets.UTF_8));
    }
    return URLEncoder.encode(Base64.getEncoder().encodeToString(deflated.toByteArray()), "UTF-8");
  }

  @Test
  public void consumerRejectsMissingAndTamperedResponses() throws Exception
  {
    HttpClient browser = browser();
    // A post with no SAMLResponse is refused with noResponseInParam.
    assertEquals(station + "/login?auth=fail", location(browser, post(station + "/assertionConsumerService", "RelayState=x")));
    assertEquals(failure("saml.exception.noResponseInParam"), body(browser, get(station + "/login")));

    // form[0] is the provider form's action, and form[1] is the Base64 response it would post.
    String[] form = providerForm(browser, "alice");
    String xml = new String(Base64.getDecoder().decode(form[1]), StandardCharsets.UTF_8).replace("Alice A", "Mallory");
    String tampered = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
    // The edited and re-encoded response still carries the old signature, so it is refused with
    // badSignature.
    assertEquals(station + "/login?auth=fail", location(browser, post(form[0], "SAMLResponse=" + URLEncoder.encode(tampered, "UTF-8"))));
    assertEquals(failure("saml.exception.badSignature"), body(browser, get(station + "/login")));

    // A redirect response that inflates past the limit is refused before it is parsed.
    assertEquals(station + "/login?auth=fail", location(browser, get(station + "/assertionConsumerService?SAMLResponse=" + deflatedResponse("alice", " ".repeat(2 << 20)))));
    // 2 << 20 is 2,097,152 spaces, so the inflated XML is over two megabytes; the refusal is
    // reported as decodeResponse.
    assertEquals(failure("saml.exception.decodeResponse"), body(browser, get(station + "/login")));
  }

  @Test
  public void firstMappingOfAUserPropertyWins() throws Exception
  {
    // Signs in the second user, so the mappings are applied to a newly created user.
    signIn(browser(), "bob");
    BUser bob = userService.getUser("bob");
    // cn is a second fullName mapping; lang1 does not parse, so lang2 fills the language before lang3.
    assertEquals("Bob B", bob.getFullName());
    assertEquals("de", bob.getLanguage());
    // No mapping names email: the attribute named after the property fills it.
    assertEquals("bob@example.com", bob.getEmail());
  }

////////////////////////////////////////////////////////////////
// Browser
////////////////////////////////////////////////////////////////

  private static HttpClient browser()
  {
    // Each client has its own cookie jar and so its own session. Redirects are never followed, so
    // each Location can be asserted.
    return HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
  }

  private static HttpRequest get(String url)
  {
    return HttpRequest.newBuilder(URI.create(url)).build();
  }

  private static HttpRequest post(String url, String form)
  {
    return HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
      .POST(HttpRequest.BodyPublishers.ofString(form)).build();
  }

  /**
   * Sends the request, requires a 302 and returns its Location. A missing header throws
   * NoSuchElementException.
   */
  private static String location(HttpClient browser, HttpRequest request) throws Exception
  {
    HttpResponse<String> response = browser.send(request, HttpResponse.BodyHandlers.ofString());
    assertEquals(302, response.statusCode());
    return response.headers().firstValue("Location").get();
  }

  private static String body(HttpClient browser, HttpRequest request) throws Exception
  {
    return browser.send(request, HttpResponse.BodyHandlers.ofString()).body();
  }

  /**
   * Follow the login to the provider and return its form's action and SAMLResponse.
   */
  private static String[] providerForm(HttpClient browser, String user) throws Exception
  {
    // Starts at /saml/login, follows the redirect to the provider with an added user parameter,
    // and reads the page the provider returns.
    String page = body(browser, get(location(browser, get(station + "/saml/login")) + "&user=" + user));
    // Takes the first action attribute and the first value attribute in the page.
    return new String[] { between(page, "action=\"", "\""), between(page, "value=\"", "\"") };
  }

  /**
   * Posts the provider's response to the form action and returns where the station redirects next.
   */
  private static String signIn(HttpClient browser, String user) throws Exception
  {
    String[] form = providerForm(browser, user);
    return location(browser, post(form[0], "SAMLResponse=" + URLEncoder.encode(form[1], "UTF-8")));
  }

  private static String failure(String key)
  {
    // Matches the text the /login servlet prints: the lexicon message wrapped as SAML login failed
    // (...).
    return "SAML login failed (" + Lexicon.make("saml").get(key) + ")";
  }

  /**
   * Returns the text after the first start up to the next end. If start is absent, indexOf gives
   * -1 and the search begins at start.length() - 1.
   */
  private static String between(String s, String start, String end)
  {
    int i = s.indexOf(start) + start.length();
    return s.substring(i, s.indexOf(end, i));
  }
}

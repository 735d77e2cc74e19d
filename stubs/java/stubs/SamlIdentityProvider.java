// Stand-in for a SAML 2.0 identity provider (the sign-in service): it answers a redirect-binding AuthnRequest with a Response that it signs with its own key, for the users it is started with, as an auto-posting form to the consumer URL.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.InflaterInputStream;
import java.util.zip.Inflater;

import javax.xml.XMLConstants;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SamlIdentityProvider
{
  static final String PROTOCOL = "urn:oasis:names:tc:SAML:2.0:protocol";
  static final String ASSERTION = "urn:oasis:names:tc:SAML:2.0:assertion";

  /**
   * Usage: SamlIdentityProvider PORT CERT_FILE USER[:ATTR=VALUE;ATTR=VALUE...] ...
   * The certificate that signs the responses is written to CERT_FILE (PEM).
   */
  public static void main(String[] args) throws Exception
  {
    if (args.length < 3)
    {
      System.err.println("usage: stubs.SamlIdentityProvider PORT CERT_FILE USER[:ATTR=VALUE;...] ...");
      System.exit(2);
    }
    Map<String, Map<String, String>> users = new LinkedHashMap<>();
    for (int i = 2; i < args.length; i++)
    {
      String[] parts = args[i].split(":", 2);
      Map<String, String> attributes = new LinkedHashMap<>();
      if (parts.length > 1)
      {
        for (String pair : parts[1].split(";"))
        {
          String[] kv = pair.split("=", 2);
          attributes.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
      }
      users.put(parts[0], attributes);
    }
    int port = Integer.parseInt(args[0]);
    SamlIdentityProvider idp = new SamlIdentityProvider("http://localhost:" + port + "/idp", users);
    idp.start(port);
    Files.write(Paths.get(args[1]), idp.getCertificatePem().getBytes(StandardCharsets.US_ASCII));
    System.out.println("identity provider " + idp.getEntityId() + " at http://localhost:" + idp.getPort() +
      "/idp/SSO for " + users.keySet() + "; certificate in " + args[1]);
  }

  public SamlIdentityProvider(String entityId, Map<String, Map<String, String>> users) throws Exception
  {
    this.entityId = entityId;
    this.users = users;
    // Each construction makes a new RSA key and self-signed certificate and keeps neither, so a
    // service provider must load the certificate written for this run. A deployed identity
    // provider signs with a lasting key published in its metadata.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    keyPair = generator.generateKeyPair();
    certificate = selfSign(keyPair, "SAML identity provider");
  }

  /**
   * Serve the sign-in at /idp/SSO on localhost; port 0 takes a free port.
   */
  public void start(int port) throws IOException
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/idp/SSO", this::handle);
    server.start();
  }

  public void stop()
  {
    server.stop(0);
  }

  public int getPort() { return server.getAddress().getPort(); }

  public String getEntityId() { return entityId; }

  public String getCertificatePem() throws Exception
  {
    return "-----BEGIN CERTIFICATE-----\n" +
      Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(certificate.getEncoded()) +
      "\n-----END CERTIFICATE-----\n";
  }

////////////////////////////////////////////////////////////////
// Sign-in
////////////////////////////////////////////////////////////////

  /**
   * Answer GET /idp/SSO?SAMLRequest=...[&user=NAME]: the user parameter stands for the
   * provider's login form, the first user is taken without it.
   */
  private void handle(HttpExchange exchange) throws IOException
  {
    try
    {
      Map<String, String> query = new HashMap<>();
      String raw = exchange.getRequestURI().getRawQuery();
      // Only SAMLRequest and user are read from the query, so any RelayState, SigAlg or Signature
      // parameter is ignored. The form built below never carries RelayState back, whereas the SAML
      // redirect binding has an identity provider return RelayState unchanged to the service
      // provider. A signed request is also not checked.
      for (String pair : raw == null ? new String[0] : raw.split("&"))
      {
        String[] kv = pair.split("=", 2);
        query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
      }
      if (query.get("SAMLRequest") == null)
      {
        reply(exchange, 400, "no SAMLRequest\n");
        return;
      }
      String user = query.getOrDefault("user", users.keySet().iterator().next());
      if (!users.containsKey(user))
      {
        reply(exchange, 403, "unknown user " + user + "\n");
        return;
      }

      byte[] deflated = Base64.getDecoder().decode(query.get("SAMLRequest"));
      Element request;
      try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(deflated), new Inflater(true)))
      {
        request = parse(in).getDocumentElement();
      }
      // The consumer URL is used as sent, as Destination, Recipient and the form's target. A
      // provider following the SAML browser sign-in profile first matches it against the service
      // provider's known endpoints, which this stub does not.
      String acsURL = request.getAttribute("AssertionConsumerServiceURL");
      // The audience is whatever Issuer the request names, so any requester gets a signed response
      // for it. No list of known service providers is kept.
      String audience = request.getElementsByTagNameNS(ASSERTION, "Issuer").item(0).getTextContent().trim();

      Document response = buildResponse(user, acsURL, audience, request.getAttribute("ID"));
      sign(response);
      String encoded = Base64.getEncoder().encodeToString(toXml(response).getBytes(StandardCharsets.UTF_8));
      reply(exchange, 200, "<html><body onload=\"document.forms[0].submit()\">\n" +
        "<form method=\"post\" action=\"" + acsURL.replace("&", "&amp;").replace("\"", "&quot;") + "\">\n" +
        "<input type=\"hidden\" name=\"SAMLResponse\" value=\"" + encoded + "\"/>\n" +
        "<noscript><input type=\"submit\" value=\"Continue\"/></noscript>\n" +
        "</form></body></html>\n");
    }
    catch (Exception e)
    {
      reply(exchange, 400, "bad SAMLRequest: " + e + "\n");
    }
  }

  /**
   * Build the unsigned Response for the user, valid for five minutes.
   */
  public Document buildResponse(String user, String acsURL, String audience, String inResponseTo) throws Exception
  {
    Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
    String later = now.plus(5, ChronoUnit.MINUTES).toString();
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

    Element response = element(doc, doc, PROTOCOL, "samlp:Response", null);
    response.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:samlp", PROTOCOL);
    response.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:saml", ASSERTION);
    response.setAttribute("ID", "_" + UUID.randomUUID().toString().replace("-", ""));
    response.setAttribute("Version", "2.0");
    response.setAttribute("IssueInstant", now.toString());
    response.setAttribute("Destination", acsURL);
    response.setAttribute("InResponseTo", inResponseTo);
    element(doc, response, ASSERTION, "saml:Issuer", entityId);
    element(doc, element(doc, response, PROTOCOL, "samlp:Status", null), PROTOCOL, "samlp:StatusCode", null)
      .setAttribute("Value", "urn:oasis:names:tc:SAML:2.0:status:Success");

    Element assertion = element(doc, response, ASSERTION, "saml:Assertion", null);
    assertion.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:saml", ASSERTION);
    assertion.setAttribute("ID", "_" + UUID.randomUUID().toString().replace("-", ""));
    assertion.setAttribute("Version", "2.0");
    assertion.setAttribute("IssueInstant", now.toString());
    element(doc, assertion, ASSERTION, "saml:Issuer", entityId);

    Element subject = element(doc, assertion, ASSERTION, "saml:Subject", null);
    element(doc, subject, ASSERTION, "saml:NameID", user)
      .setAttribute("Format", "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified");
    Element confirmation = element(doc, subject, ASSERTION, "saml:SubjectConfirmation", null);
    confirmation.setAttribute("Method", "urn:oasis:names:tc:SAML:2.0:cm:bearer");
    Element data = element(doc, confirmation, ASSERTION, "saml:SubjectConfirmationData", null);
    data.setAttribute("InResponseTo", inResponseTo);
    data.setAttribute("Recipient", acsURL);
    data.setAttribute("NotOnOrAfter", later);

    Element conditions = element(doc, assertion, ASSERTION, "saml:Conditions", null);
    conditions.setAttribute("NotBefore", now.toString());
    conditions.setAttribute("NotOnOrAfter", later);
    element(doc, element(doc, conditions, ASSERTION, "saml:AudienceRestriction", null), ASSERTION, "saml:Audience", audience);

    Element authn = element(doc, assertion, ASSERTION, "saml:AuthnStatement", null);
    authn.setAttribute("AuthnInstant", now.toString());
    element(doc, element(doc, authn, ASSERTION, "saml:AuthnContext", null), ASSERTION, "saml:AuthnContextClassRef",
      "urn:oasis:names:tc:SAML:2.0:ac:classes:PasswordProtectedTransport");

    Element statement = element(doc, assertion, ASSERTION, "saml:AttributeStatement", null);
    for (Map.Entry<String, String> e : users.get(user).entrySet())
    {
      Element attribute = element(doc, statement, ASSERTION, "saml:Attribute", null);
      attribute.setAttribute("Name", e.getKey());
      element(doc, attribute, ASSERTION, "saml:AttributeValue", e.getValue());
    }
    return doc;
  }

  /**
   * Sign the response's assertion (enveloped, exclusive c14n, RSA-SHA256) with the provider's key.
   */
  public void sign(Document response) throws Exception
  {
    Element assertion = (Element)response.getElementsByTagNameNS(ASSERTION, "Assertion").item(0);
    // The XML signature API resolves the reference "#ID" only through attributes marked as IDs, so
    // without this the enveloped reference would not be found.
    assertion.setIdAttributeNS(null, "ID", true);
    XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
    Reference reference = factory.newReference("#" + assertion.getAttribute("ID"),
      factory.newDigestMethod(DigestMethod.SHA256, null),
      List.of(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec)null),
              factory.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec)null)),
      null, null);
    SignedInfo signedInfo = factory.newSignedInfo(
      factory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec)null),
      factory.newSignatureMethod(SignatureMethod.RSA_SHA256, null), List.of(reference));
    KeyInfoFactory keyInfoFactory = factory.getKeyInfoFactory();
    // The signature goes after the assertion's Issuer, where the schema puts it.
    DOMSignContext context = new DOMSignContext(keyPair.getPrivate(), assertion,
      assertion.getElementsByTagNameNS(ASSERTION, "Subject").item(0));
    context.setDefaultNamespacePrefix("ds");
    factory.newXMLSignature(signedInfo,
      keyInfoFactory.newKeyInfo(List.of(keyInfoFactory.newX509Data(List.of(certificate))))).sign(context);
  }

////////////////////////////////////////////////////////////////
// Utils
////////////////////////////////////////////////////////////////

  /**
   * Make a self-signed certificate for the key pair, valid for a year.
   */
  public static X509Certificate selfSign(KeyPair keyPair, String commonName) throws Exception
  {
    X500Name name = new X500Name("CN=" + commonName);
    long now = System.currentTimeMillis();
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
      new Date(now - 60_000L), new Date(now + 365L * 24 * 3600 * 1000), name, keyPair.getPublic());
    return new JcaX509CertificateConverter().getCertificate(
      builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
  }

  public static String toXml(Document doc) throws Exception
  {
    StringWriter out = new StringWriter();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
    return out.toString();
  }

  private static Document parse(InputStream in) throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
    return factory.newDocumentBuilder().parse(in);
  }

  private static Element element(Document doc, org.w3c.dom.Node parent, String ns, String qname, String text)
  {
    Element e = doc.createElementNS(ns, qname);
    if (text != null) e.setTextContent(text);
    parent.appendChild(e);
    return e;
  }

  private static void reply(HttpExchange exchange, int status, String body) throws IOException
  {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }

  private final String entityId;
  private final Map<String, Map<String, String>> users;
  private final KeyPair keyPair;
  private final X509Certificate certificate;
  private HttpServer server;
}

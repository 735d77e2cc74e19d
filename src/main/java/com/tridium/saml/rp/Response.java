/*
 * Parses an identity provider's SAML Response into a DOM. checkValidity then runs its checks in a
 * fixed order and throws for the first one that fails, and the accessors read the single assertion
 * only after that check has passed. Parsing refuses DOCTYPE declarations and marks ID attributes
 * as DOM ids, so that signature references such as "#_abc" resolve. A bad provider certificate
 * raises SAMLConfigurationException, while unparseable XML or dates raise a plain SAMLException,
 * so callers can tell a bad station setup from a bad response.
 */
package com.tridium.saml.rp;

import com.tridium.saml.SAMLConfigurationException;
import com.tridium.saml.SAMLException;
import com.tridium.saml.SAMLResponseException;
import com.tridium.saml.authnScheme.BSAMLAuthenticationScheme;
import com.tridium.saml.utils.SAMLConstants;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.util.Lexicon;
import javax.xml.XMLConstants;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A SAML Response from the identity provider: parsed without DTDs, checked
 * against the scheme (signature by the provider's certificate, status, destination,
 * issuer, conditions, audience and bearer confirmation) and read for the
 * authenticated name id and its attributes.
 */
public class Response
{
  /**
   * Parse the response XML received at currentURL, the assertion consumer URL.
   */
  public Response(BSAMLAuthenticationScheme scheme, String xml, String currentURL)
    throws SAMLException
  {
    this.scheme = scheme;
    this.currentURL = currentURL;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      // Refusing any DOCTYPE blocks external entities and entity expansion before they are read.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setExpandEntityReferences(false);
      root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new SAMLException(text("saml.exception.parseResponse"), e);
    }
    // Only a Response root in the SAML protocol namespace is accepted; any other well-formed XML
    // fails here.
    if (!SAMLConstants.NAMESPACE_SAML_PROTOCOL.equals(root.getNamespaceURI()) || !"Response".equals(root.getLocalName()))
    {
      throw new SAMLResponseException(text("saml.exception.parseResponse"));
    }
    // Marking ID as an id attribute on the Response and on each direct Assertion lets a
    // signature's "#"+ID reference find the element. Elements deeper in the tree are not
    // registered.
    registerId(root);
    // Only direct children count, so an assertion nested anywhere else is ignored.
    assertions = children(root, SAMLConstants.NAMESPACE_SAML_ASSERTION, "Assertion");
    assertions.forEach(Response::registerId);
  }

////////////////////////////////////////////////////////////////
// Validation
////////////////////////////////////////////////////////////////

  /**
   * Check the response; inResponseTo is the id of the AuthnRequest it must answer,
   * or null to not check it.
   *
   * @throws SAMLResponseException when the response is not valid
   */
  public void checkValidity(String inResponseTo)
    throws SAMLException
  {
    // One instant is used for every time check so that they all agree.
    Instant now = Instant.now();

    if (!"2.0".equals(root.getAttribute("Version")))
    {
      throw fail("saml.exception.badVersion");
    }

    Element status = child(root, SAMLConstants.NAMESPACE_SAML_PROTOCOL, "Status");
    Element statusCode = status == null ? null : child(status, SAMLConstants.NAMESPACE_SAML_PROTOCOL, "StatusCode");
    if (statusCode == null || !SAMLConstants.STATUS_SUCCESS.equals(statusCode.getAttribute("Value")))
    {
      throw fail("saml.exception.badStatus");
    }

    // Destination is optional, but when present it must match the URL the response was posted to.
    if (root.hasAttribute("Destination") && !sameURL(root.getAttribute("Destination"), currentURL))
    {
      throw fail("saml.exception.badDestination");
    }

    if (inResponseTo != null && !inResponseTo.equals(root.getAttribute("InResponseTo")))
    {
      throw fail("saml.exception.badInResponseTo");
    }

    // Exactly one unencrypted assertion is accepted, and any EncryptedAssertion beside it is
    // rejected.
    if (assertions.size() != 1 || !children(root, SAMLConstants.NAMESPACE_SAML_ASSERTION, "EncryptedAssertion").isEmpty())
    {
      throw fail("saml.exception.assertionCount");
    }
    Element assertion = assertions.get(0);

    // The assertion is read below, so it must be covered by the response's or its own signature.
    X509Certificate idpCertificate = getIdpCertificate();
    // Both signatures are checked before either result is used. A signature that is present but
    // invalid throws, even if the other one is good.
    boolean responseSigned = checkSignature(root, idpCertificate);
    boolean assertionSigned = checkSignature(assertion, idpCertificate);
    if (!responseSigned && !assertionSigned)
    {
      throw fail("saml.exception.badSignature");
    }

    Element responseIssuer = child(root, SAMLConstants.NAMESPACE_SAML_ASSERTION, "Issuer");
    // The assertion must name the provider as its issuer; the response-level Issuer is optional
    // but must match when present.
    if (!isIdpIssuer(child(assertion, SAMLConstants.NAMESPACE_SAML_ASSERTION, "Issuer")) ||
        (responseIssuer != null && !isIdpIssuer(responseIssuer)))
    {
      throw fail("saml.exception.badIssuer");
    }

    checkConditions(child(assertion, SAMLConstants.NAMESPACE_SAML_ASSERTION, "Conditions"), now);
    checkSubject(child(assertion, SAMLConstants.NAMESPACE_SAML_ASSERTION, "Subject"), inResponseTo, now);
  }

  private void checkConditions(Element conditions, Instant now)
    throws SAMLException
  {
    if (conditions == null)
    {
      throw fail("saml.exception.badAudience");
    }
    // With 60 seconds of skew, NotBefore 12:00:30 and now 12:00:00 give 12:01:00, which is not
    // before NotBefore, so the check passes.
    if (conditions.hasAttribute("NotBefore") && now.plusSeconds(CLOCK_SKEW).isBefore(instant(conditions.getAttribute("NotBefore"))))
    {
      throw fail("saml.exception.badConditions");
    }
    // NotOnOrAfter is exclusive. With NotOnOrAfter at 12:00:00, now 12:00:59 passes because
    // 11:59:59 is before it, but now 12:01:00 fails.
    if (conditions.hasAttribute("NotOnOrAfter") && !now.minusSeconds(CLOCK_SKEW).isBefore(instant(conditions.getAttribute("NotOnOrAfter"))))
    {
      throw fail("saml.exception.badConditions");
    }

    // The station's entity id is the issuer URL of its AuthnRequest: the consumer URL's parent.
    String spEntityId = currentURL.substring(0, currentURL.lastIndexOf('/') + 1);
    List<Element> restrictions = children(conditions, SAMLConstants.NAMESPACE_SAML_ASSERTION, "AudienceRestriction");
    if (restrictions.isEmpty())
    {
      throw fail("saml.exception.badAudience");
    }
    // Every AudienceRestriction must list the station, and one matching Audience inside each
    // restriction is enough.
    for (Element restriction : restrictions)
    {
      boolean found = false;
      for (Element audience : children(restriction, SAMLConstants.NAMESPACE_SAML_ASSERTION, "Audience"))
      {
        found |= sameURL(audience.getTextContent().trim(), spEntityId);
      }
      if (!found)
      {
        throw fail("saml.exception.badAudience");
      }
    }
  }

  private void checkSubject(Element subject, String inResponseTo, Instant now)
    throws SAMLException
  {
    if (subject == null || child(subject, SAMLConstants.NAMESPACE_SAML_ASSERTION, "NameID") == null)
    {
      throw fail("saml.exception.noNameId");
    }
    // One bearer confirmation satisfies the check if its Recipient matches, its NotOnOrAfter is in
    // the future within the skew and, when an id is expected, its InResponseTo matches. Other
    // confirmations are ignored, and unlike in Conditions, NotOnOrAfter is required here.
    for (Element confirmation : children(subject, SAMLConstants.NAMESPACE_SAML_ASSERTION, "SubjectConfirmation"))
    {
      Element data = child(confirmation, SAMLConstants.NAMESPACE_SAML_ASSERTION, "SubjectConfirmationData");
      if (SAMLConstants.CONFIRMATION_BEARER.equals(confirmation.getAttribute("Method")) && data != null &&
          sameURL(data.getAttribute("Recipient"), currentURL) &&
          data.hasAttribute("NotOnOrAfter") && now.minusSeconds(CLOCK_SKEW).isBefore(instant(data.getAttribute("NotOnOrAfter"))) &&
          (inResponseTo == null || inResponseTo.equals(data.getAttribute("InResponseTo"))))
      {
        return;
      }
    }
    throw fail("saml.exception.noBearer");
  }

  /**
   * Validate the enveloped signature of the element, if it has one, with the
   * provider's certificate. Its single reference must be the element itself.
   *
   * @return false if the element is not signed
   */
  private static boolean checkSignature(Element element, X509Certificate certificate)
    throws SAMLException
  {
    Element signatureElement = child(element, SAMLConstants.NAMESPACE_XML_DSIG, "Signature");
    if (signatureElement == null)
    {
      return false;
    }
    try
    {
      // The key comes from the configured certificate, not from any KeyInfo in the message.
      DOMValidateContext context = new DOMValidateContext(certificate.getPublicKey(), signatureElement);
      XMLSignature signature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
      List<?> references = signature.getSignedInfo().getReferences();
      // Requiring a single reference to this element's own ID ties the signature to this element,
      // so a valid signature over some other element does not count.
      if (references.size() == 1 && ("#" + element.getAttribute("ID")).equals(((Reference)references.get(0)).getURI()) &&
          signature.validate(context))
      {
        return true;
      }
    }
    catch (Exception e)
    {
      throw new SAMLException(text("saml.exception.badSignature"), e);
    }
    // A Signature that fails these rules is an error, which is not the same as having no
    // signature.
    throw fail("saml.exception.badSignature");
  }

  private X509Certificate getIdpCertificate()
    throws SAMLException
  {
    try
    {
      // The PEM text is read as ASCII, and a blank or malformed setting ends in
      // SAMLConfigurationException.
      byte[] pem = scheme.getIdpCertificate().getBytes(StandardCharsets.US_ASCII);
      return (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem));
    }
    catch (Exception e)
    {
      throw new SAMLConfigurationException(text("saml.exception.idpCertificate"), e);
    }
  }

  private boolean isIdpIssuer(Element issuer)
  {
    // The issuer text is trimmed and compared case-sensitively with the configured entity id.
    return issuer != null && issuer.getTextContent().trim().equals(scheme.getIdpEntityId());
  }

////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////

  /**
   * Return the NameID of the assertion's subject.
   */
  public String getNameId()
  {
    Element subject = child(assertions.get(0), SAMLConstants.NAMESPACE_SAML_ASSERTION, "Subject");
    // This relies on checkSubject having confirmed that Subject and NameID exist.
    return child(subject, SAMLConstants.NAMESPACE_SAML_ASSERTION, "NameID").getTextContent().trim();
  }

  /**
   * Return the first value of each attribute of the assertion, by attribute name.
   */
  public Map<String, String> getUserAttributes()
  {
    Map<String, String> attributes = new LinkedHashMap<>();
    for (Element statement : children(assertions.get(0), SAMLConstants.NAMESPACE_SAML_ASSERTION, "AttributeStatement"))
    {
      for (Element attribute : children(statement, SAMLConstants.NAMESPACE_SAML_ASSERTION, "Attribute"))
      {
        Element value = child(attribute, SAMLConstants.NAMESPACE_SAML_ASSERTION, "AttributeValue");
        if (value != null)
        {
          // putIfAbsent keeps the first value seen for each name across all AttributeStatements.
          // Attributes without an AttributeValue are skipped, and an attribute without a Name is
          // stored under "".
          attributes.putIfAbsent(attribute.getAttribute("Name"), value.getTextContent().trim());
        }
      }
    }
    return attributes;
  }

////////////////////////////////////////////////////////////////
// Utils
////////////////////////////////////////////////////////////////

  /**
   * Compare two URLs by scheme, host, port (default ports filled in) and path.
   */
  private static boolean sameURL(String a, String b)
  {
    try
    {
      URI x = new URI(a);
      URI y = new URI(b);
      return x.getScheme().equalsIgnoreCase(y.getScheme()) && x.getHost().equalsIgnoreCase(y.getHost()) &&
        port(x) == port(y) && x.getPath().equals(y.getPath());
    }
    catch (Exception e)
    {
      return false;
    }
  }

  private static int port(URI uri)
  {
    if (uri.getPort() != -1) return uri.getPort();
    // Any scheme other than https defaults to port 80.
    return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
  }

  private static Instant instant(String value)
    throws SAMLException
  {
    try
    {
      // Expects an ISO-8601 instant; a bad value reports the conditions message even when it comes
      // from SubjectConfirmationData.
      return Instant.parse(value);
    }
    catch (Exception e)
    {
      throw new SAMLException(text("saml.exception.badConditions"), e);
    }
  }

  private static void registerId(Element element)
  {
    if (element.hasAttribute("ID"))
    {
      element.setIdAttributeNS(null, "ID", true);
    }
  }

  private static List<Element> children(Element parent, String namespace, String localName)
  {
    List<Element> list = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      // Matching uses the namespace and local name, so the prefixes used in the XML do not matter.
      if (n instanceof Element && namespace.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName()))
      {
        list.add((Element)n);
      }
    }
    return list;
  }

  private static Element child(Element parent, String namespace, String localName)
  {
    List<Element> list = children(parent, namespace, localName);
    return list.isEmpty() ? null : list.get(0);
  }

  private static String text(String key)
  {
    return Lexicon.make("saml").get(key);
  }

  private static SAMLResponseException fail(String key)
  {
    return new SAMLResponseException(text(key));
  }

  /** Seconds of clock difference allowed between the provider and the station. */
  private static final long CLOCK_SKEW = 60;

  private final BSAMLAuthenticationScheme scheme;
  /**
   * The URL the response was posted to: the expected Destination and Recipient, and the source of
   * the expected audience.
   */
  private final String currentURL;
  private final Element root;
  /**
   * The root's direct Assertion children, in document order.
   */
  private final List<Element> assertions;
}

/*
 * Checks SAML response validation against responses built and signed by a test identity provider.
 * The scheme trusts the provider's certificate and entity id. Each response is built for a
 * destination URL, optionally altered by a callback before signing, then serialized. checkValidity
 * must then either accept it or throw a SAMLException whose generic message is the lexicon text
 * for the expected key. The provider and scheme are created once and shared by all tests in the
 * class.
 */
package com.tridium.saml.rp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tridium.saml.SAMLException;
import com.tridium.saml.authnScheme.BSAMLAuthenticationScheme;

import java.util.Map;
import java.util.function.Consumer;

import javax.baja.util.Lexicon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import stubs.SamlIdentityProvider;

public class ResponseTest
{
  private static final String ACS = "http://station.local:8080/assertionConsumerService";
  private static SamlIdentityProvider idp;
  private static BSAMLAuthenticationScheme scheme;

  @BeforeClass
  public static void setUp() throws Exception
  {
    // The provider knows one user, who has a displayName attribute.
    idp = new SamlIdentityProvider("http://idp.local/idp", Map.of("alice", Map.of("displayName", "Alice A")));
    scheme = new BSAMLAuthenticationScheme();
    scheme.setIdpCertificate(idp.getCertificatePem());
    scheme.setIdpEntityId(idp.getEntityId());
  }

  private static String response(String acs, Consumer<Document> beforeSigning) throws Exception
  {
    Document doc = idp.buildResponse("alice", acs, acs.substring(0, acs.lastIndexOf('/') + 1), "_req1");
    // Alterations are made before signing, so the signature still covers them.
    beforeSigning.accept(doc);
    idp.sign(doc);
    return SamlIdentityProvider.toXml(doc);
  }

  @Test
  public void defaultPortMatchesTheExplicitPortOfTheRequest() throws Exception
  {
    // The destination names port 80 explicitly while the request URL omits it. They must still
    // match, because 80 is the HTTP default port.
    String xml = response("http://station.local:80/assertionConsumerService", d -> {});
    Response response = new Response(scheme, xml, "http://station.local/assertionConsumerService");
    // _req1 matches the InResponseTo the response was built with.
    response.checkValidity("_req1");
    assertEquals("alice", response.getNameId());
    assertEquals("Alice A", response.getUserAttributes().get("displayName"));
  }

  @Test
  public void invalidResponsesAreRejected() throws Exception
  {
    String good = response(ACS, d -> {});
    // Editing the XML after signing breaks the signature.
    assertRejected(good.replace("Alice A", "Mallory"), scheme, ACS, "saml.exception.badSignature");
    // The same response checked against a different host fails the destination check.
    assertRejected(good, scheme, "http://other.local:8080/assertionConsumerService", "saml.exception.badDestination");
    // Expecting _other instead of _req1 fails the InResponseTo check.
    assertRejected(good, scheme, ACS, "_other", "saml.exception.badInResponseTo");

    // The expiry is set before signing, so the signature stays valid and only the conditions check
    // fails.
    String expired = response(ACS, d -> ((Element)d.getElementsByTagNameNS("urn:oasis:names:tc:SAML:2.0:assertion", "Conditions").item(0))
      .setAttribute("NotOnOrAfter", "2020-01-01T00:00:00Z"));
    assertRejected(expired, scheme, ACS, "saml.exception.badConditions");

    // The certificate is the same but the expected entity id differs, so only the issuer check can
    // fail.
    BSAMLAuthenticationScheme otherIssuer = new BSAMLAuthenticationScheme();
    otherIssuer.setIdpCertificate(idp.getCertificatePem());
    otherIssuer.setIdpEntityId("http://evil.local/idp");
    assertRejected(good, otherIssuer, ACS, "saml.exception.badIssuer");
  }

  private static void assertRejected(String xml, BSAMLAuthenticationScheme scheme, String url, String key) throws Exception
  {
    // Passes null as the expected InResponseTo.
    assertRejected(xml, scheme, url, null, key);
  }

  private static void assertRejected(String xml, BSAMLAuthenticationScheme scheme, String url, String inResponseTo, String key)
  {
    try
    {
      new Response(scheme, xml, url).checkValidity(inResponseTo);
      fail("accepted, expected " + key);
    }
    catch (SAMLException e)
    {
      // Compares the generic message with the lexicon text, not with the key.
      assertEquals(Lexicon.make("saml").get(key), e.getGenericErrorMessage());
    }
  }
}

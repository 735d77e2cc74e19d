package com.tridium.saml.rp;

import com.tridium.saml.utils.SAMLConstants;
import com.tridium.saml.utils.SAMLUtils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

/**
 * The SAML AuthnRequest that a station sends to the identity provider. The XML is
 * returned plain; the servlet deflates, encodes and signs it for the redirect binding.
 */
public class AuthnRequest
{
  public AuthnRequest(HttpServletRequest request)
  {
    assertionConsumerURL = SAMLUtils.getAssertionConsumerURL(request);
    issuerURL = SAMLUtils.getIssuerURL(request);
  }

  /**
   * Return the AuthnRequest XML for the identity provider at the given URL.
   */
  public String getRequest(String destinationURL)
  {
    String id = "_" + UUID.randomUUID().toString().replace("-", "");
    String issueInstant = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();

    return "<samlp:AuthnRequest xmlns:samlp=\"" + SAMLConstants.NAMESPACE_SAML_PROTOCOL + "\"" +
      " xmlns:saml=\"" + SAMLConstants.NAMESPACE_SAML_ASSERTION + "\"" +
      " ID=\"" + id + "\" Version=\"2.0\" IssueInstant=\"" + issueInstant + "\"" +
      " Destination=\"" + escape(destinationURL) + "\"" +
      " ProtocolBinding=\"" + SAMLConstants.BINDINGS_HTTP_POST + "\"" +
      " AssertionConsumerServiceURL=\"" + escape(assertionConsumerURL) + "\">" +
      "<saml:Issuer>" + escape(issuerURL) + "</saml:Issuer>" +
      "<samlp:NameIDPolicy Format=\"" + SAMLConstants.NAMEID_UNSPECIFIED + "\" AllowCreate=\"true\"/>" +
      "<samlp:RequestedAuthnContext Comparison=\"exact\">" +
      "<saml:AuthnContextClassRef>" + SAMLConstants.AUTHN_CONTEXT_PASSWORD_PROTECTED_TRANSPORT + "</saml:AuthnContextClassRef>" +
      "</samlp:RequestedAuthnContext>" +
      "</samlp:AuthnRequest>";
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private final String assertionConsumerURL;
  private final String issuerURL;
}

package com.tridium.saml.rp.servlet;

import com.tridium.authn.LoginFailureCause;
import com.tridium.saml.SAMLConfigurationException;
import com.tridium.saml.SAMLException;
import com.tridium.saml.authnScheme.BSAMLAuthenticationScheme;
import com.tridium.saml.rp.AuthnRequest;
import com.tridium.saml.utils.SAMLConstants;
import com.tridium.saml.utils.SAMLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Base64;
import java.util.logging.Level;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.baja.authn.BSSOAuthenticationScheme;
import javax.baja.security.crypto.CertManagerFactory;
import javax.baja.security.crypto.ICryptoManager;
import javax.baja.util.Lexicon;
import javax.baja.web.servlets.UnauthenticatedServlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet that takes the SAML user to the configured SAML IdP SSO login page
 * by redirecting with a deflated and signed SAML AuthnRequest.
 */
public class SAMLRPServlet extends UnauthenticatedServlet
{
  /**
   * Serialization version; kept fixed for this servlet class.
   */
  private static final long serialVersionUID = 3639828667959424008L;

  /** The java session attribute containing authentication information */
  public static final String SAML_AUTHN_INFO_ATTR = "saml.authnInfo";

  @Override
  public void doGet(HttpServletRequest request, HttpServletResponse response)
  throws IOException, ServletException
  {
    try
    {
      processLoginRequest(request, response);
    }
    catch (SAMLException e)
    {
      // Only SAMLException is handled here; the RuntimeException from encodeRequestXML propagates
      // to the container.
      SAMLUtils.log(Level.WARNING, e.getGenericErrorMessage(), e);
      
      request.getSession().setAttribute("loginFailureCause", LoginFailureCause.SSO_FAILURE);
      
      // The following session attribute gets populated with a string that is displayed to the user as the cause of the authentication
      // failure.  In this case we use the generic error contained in the caught exception to populate it.
      request.getSession().setAttribute("loginFailureInfo", String.format("SAML login failed (%s)", e.getGenericErrorMessage()));
      
      response.sendRedirect("/login?auth=fail");
    }
  }

  /**
   * Obtain the target URL from the BSAMLAuthenticationScheme, and redirect
   * the user so they can enter their login information.
   * 
   * @param request
   * @param response
   * @throws IOException
   */
  private void processLoginRequest(HttpServletRequest request, HttpServletResponse response)
  throws IOException, SAMLException
  {
    // Creates the session if needed; the SAML scheme is read from it below.
    HttpSession session = request.getSession(true);
    
    SAMLAuthenticationInfo authenticationInfo = (SAMLAuthenticationInfo)session.getAttribute(SAML_AUTHN_INFO_ATTR);
    
    // A session that already holds SAML authentication info skips the IdP round trip.
    if (authenticationInfo != null)
    {
      response.sendRedirect("/ord");
      return;
    }
    
    BSSOAuthenticationScheme ssoScheme = (BSSOAuthenticationScheme)session.getAttribute("ssoScheme");
    
    if (ssoScheme == null || !(ssoScheme instanceof BSAMLAuthenticationScheme))
    {
      throw new SAMLException(Lexicon.make("saml").get("saml.exception.noSSOScheme"));
    }
    
    BSAMLAuthenticationScheme samlScheme = (BSAMLAuthenticationScheme)ssoScheme;
    
    // Build the idpHostURL config from the individual properties
    final String samlURL = String.format("%s:%s%s", samlScheme.getIdpHostURL(), samlScheme.getIdpHostPort(), samlScheme.getIdpLoginPath());

    // If you have an invalid URL in your config, this will error with a MalformedURLException.
    try
    {
      // Built only to validate the URL; the object is discarded.
      new URL(samlURL);
    }
    catch (MalformedURLException e)
    {
      throw new SAMLConfigurationException(Lexicon.make("saml").getText("saml.exception.invalidURL", new Object[] { samlURL }), e);
    }
    
    // Build the SAML AuthnRequest for the IdP login URL
    AuthnRequest authnRequest = new AuthnRequest(request);
    String authnRequestXML = authnRequest.getRequest(samlURL);
    
    // Deflates and URL encodes SAML request
    String encodedAuthnRequest = encodeRequestXML(authnRequestXML);
    
    // Append the encoded request to the query string
    String authnRequestQuery = "SAMLRequest=" + encodedAuthnRequest;
    
    // SigAlg must be appended before signing. The signed string is "SAMLRequest=...&SigAlg=..." in
    // that order, with values already URL-encoded, and Signature is added after it, outside the
    // signed part.
    if (shouldSignRequest())
    {
      // This constant has to name the same algorithm as SHA1withRSA in signEntity.
      authnRequestQuery += "&SigAlg=" + URLEncoder.encode(SAMLConstants.SIGNATURE_RSA_SHA1, "UTF-8");

      byte[] authnRequestQuerySignature = signEntity(authnRequestQuery, samlScheme);

      String encodedSignature = URLEncoder.encode(Base64.getEncoder().encodeToString(authnRequestQuerySignature), "UTF-8");
      authnRequestQuery += "&Signature=" + encodedSignature;
    }

    // URL-encoded
    final String fullURL = String.format("%s?%s", samlURL, authnRequestQuery);
    
    // Send the SAML AuthnRequest to the identity provider
    response.sendRedirect(fullURL);
  }

  /**
   * Encode authnRequestXML by deflating, base 64 encoding and URL encoding it.
   * 
   * @param authnRequestXML
   * @return
   */
  private String encodeRequestXML(String authnRequestXML)
  {

    Base64.Encoder base64Encoder = Base64.getEncoder();
    try
    {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // The true flag gives raw DEFLATE with no zlib wrapper, as the redirect binding requires;
      // the consumer inflates with the matching Inflater(true).
      Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
      DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater);
      deflaterOutputStream.write(authnRequestXML.getBytes());
      // Closing finishes the deflater; reading the bytes before this would give a truncated
      // stream.
      deflaterOutputStream.close();
      deflater.end();
      byteArrayOutputStream.close();
      final String deflatedRequest = new String(base64Encoder.encode(byteArrayOutputStream.toByteArray())).trim();
      
      // The base64 characters '+', '/' and '=' must be percent-encoded to survive in the query
      // string.
      return URLEncoder.encode(deflatedRequest, "UTF-8");
    }
    catch (IOException e)
    {
      // The streams are in memory, so an IOException is not expected here; it is rethrown
      // unchecked.
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Sign the <code>entity</code> with the private key of the scheme's
   * <code>samlServerCert</code>.
   *
   * @param   entity 
   *
   * @return  signature bytes
   */
  private byte[] signEntity(String entity, BSAMLAuthenticationScheme samlScheme) throws SAMLException
  {
    PrivateKey privateKey;
    
    try
    {
      final ICryptoManager cryptoManager = CertManagerFactory.getInstance();

      KeyStore keyStore = cryptoManager.getKeyStore();
      // The key is looked up by the scheme's certificate alias with a null password.
      privateKey = (PrivateKey)keyStore.getKey(samlScheme.getSamlServerCert(), null);
    }
    catch (Exception e)
    {
      Lexicon lex = Lexicon.make("saml");
      throw new SAMLException(lex.get("saml.exception.serverCert"), e);
    }
    
    try
    {
      // Must match the SigAlg (RSA-SHA1) given in the query string
      final Signature signature = Signature.getInstance("SHA1withRSA");
      signature.initSign(privateKey);
      signature.update(entity.getBytes());
      return signature.sign();
    }
    catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e)
    {
      Lexicon lex = Lexicon.make("saml");
      throw new SAMLException(lex.get("saml.exception.signAuthnRequest"), e);
    }
  }

  /**
   * Return true if the SAML authentication request should be signed.
   *
   * @return
   */
  private boolean shouldSignRequest()
  {
    // Always true, so every AuthnRequest carries SigAlg and Signature.
    return true;
  }
}

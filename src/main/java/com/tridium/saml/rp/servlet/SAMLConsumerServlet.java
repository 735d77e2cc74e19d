package com.tridium.saml.rp.servlet;

import com.tridium.authn.LoginFailureCause;
import com.tridium.saml.SAMLConfigurationException;
import com.tridium.saml.SAMLException;
import com.tridium.saml.SAMLResponseException;
import com.tridium.saml.attributes.BSAMLAttributeMapping;
import com.tridium.saml.attributes.BSAMLUserProperty;
import com.tridium.saml.attributes.BSAMLUserPropertyType;
import com.tridium.saml.authnScheme.BSAMLAuthenticationScheme;
import com.tridium.saml.rp.Response;
import com.tridium.saml.utils.SAMLUtils;
import com.tridium.util.EscUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.baja.authn.BSSOAuthenticationScheme;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserPrototype;
import javax.baja.user.BUserPrototypes;
import javax.baja.user.BUserService;
import javax.baja.util.Lexicon;
import javax.baja.web.servlets.UnauthenticatedServlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Consume SAML Response from IdP. HTTP POST and Redirect binding is supported. 
 */
public class SAMLConsumerServlet extends UnauthenticatedServlet
{
  /**
   * Serialization version; kept fixed for this servlet class.
   */
  private static final long serialVersionUID = 6507261819415400352L;

  private static final String SAML_RESPONSE_NAME = "SAMLResponse";
  // A redirect-binding response inflates to far less than this; more is refused as undecodable.
  private static final int MAX_INFLATED_BYTES = 1024 * 1024;
  
  /**
   * Process raw SAML Response from SAML IdP. Raw SAML Response is converted into
   * an XML object (SAML Response) and processed to correctly "login" the user
   * into the station. 
   * 
   * @param  request  
   * @param  response
   * @throws IOException
   * @throws ServletException
   */
  @Override
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    try
    {
      // POST binding: the container has already form-decoded the parameter, and the payload is not
      // deflated, so both flags below are false.
      String rawSAMLResponse = getSAMLResponseFromParameter(request);
      
      // Convert raw SAML Response to XML representation
      String samlXMLResponse = processRawSAMLResponse(rawSAMLResponse, false, false);
      
      // Returns only after the response has been validated and the local user prepared; any
      // failure skips the redirect to j_security_check.
      processSAMLResponse(request, samlXMLResponse);
      
      // The login continues from the SAMLAuthenticationInfo stored in the session by
      // processSAMLResponse.
      response.sendRedirect("/j_security_check");
    }
    catch (SAMLException e)
    {
      SAMLUtils.log(Level.WARNING, e.getMessage(), e);

      // Both catch blocks set the failure cause, but only SAMLException supplies the user-facing
      // loginFailureInfo text.
      request.getSession().setAttribute("loginFailureCause", LoginFailureCause.SSO_FAILURE);
      
      // The following session attribute gets populated with a string that is displayed to the user as the cause of the authentication
      // failure.  In this case we use the generic error contained in the caught exception to populate it.
      request.getSession().setAttribute("loginFailureInfo", String.format("SAML login failed (%s)", e.getGenericErrorMessage()));
      
      response.sendRedirect("/login?auth=fail");
    }
    catch (Exception e)
    {
      SAMLUtils.log(Level.WARNING, e.getMessage(), e);

      request.getSession().setAttribute("loginFailureCause", LoginFailureCause.SSO_FAILURE);

      response.sendRedirect("/login?auth=fail");
    }
  }
  
  /**
   * Process raw SAML Response from SAML IdP. Raw SAML Response is converted into
   * an XML object (SAML Response) and processed to correctly "login" the user
   * into the station. 
   * 
   * @param  request  
   * @param  response
   * @throws IOException
   * @throws ServletException
   */
  @Override
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    try
    {
      // Redirect binding: the value comes straight from the raw query string, so it is still
      // URL-encoded and deflated, and both flags below are true.
      String rawSAMLResponse = getSAMLResponseFromQuery(request);
      
      // Convert raw SAML Response to XML representation
      String samlXMLResponse = processRawSAMLResponse(rawSAMLResponse, true, true);
      
      processSAMLResponse(request, samlXMLResponse);
      
      response.sendRedirect("/j_security_check");
    }
    catch (SAMLException e)
    {
      SAMLUtils.log(Level.WARNING, e.getMessage(), e);

      request.getSession().setAttribute("loginFailureCause", LoginFailureCause.SSO_FAILURE);
      
      request.getSession().setAttribute("loginFailureInfo", String.format("SAML login failed (%s)", e.getGenericErrorMessage()));
      
      response.sendRedirect("/login?auth=fail");
    }
    catch (Exception e)
    {
      SAMLUtils.log(Level.WARNING, e.getMessage(), e);

      request.getSession().setAttribute("loginFailureCause", LoginFailureCause.SSO_FAILURE);

      response.sendRedirect("/login?auth=fail");
    }
  }
  
  /**
   * Extract SAML Response from the HttpServletRequest parameters.
   * 
   * @param request
   * @return
   * @throws SAMLException
   */
  private String getSAMLResponseFromParameter(HttpServletRequest request) throws SAMLException
  {
    // Get the base64 SAML Response from the request parameters
    final String parameter = request.getParameter(SAML_RESPONSE_NAME);
    if (parameter == null)
    {
      throw new SAMLResponseException(Lexicon.make("saml").get("saml.exception.noResponseInParam"));
    }
    
    return parameter;
  }
  
  /**
   * Extract SAML Response from the HttpServletRequest query string.
   * 
   * @param request
   * @return
   * @throws SAMLException
   */
  private String getSAMLResponseFromQuery(HttpServletRequest request) throws SAMLException
  {
    // Get the base64 SAML Response from the query string
    String query = request.getQueryString();
    if (query == null)
    {
      throw new SAMLResponseException(Lexicon.make("saml").get("saml.exception.noResponseInQuery"));
    }
    
    String[] queries = query.split("&");
    
    for (String queryItem : queries)
    {
      // A bare "SAMLResponse" with no '=' makes the index below throw
      // ArrayIndexOutOfBoundsException, which doGet's generic catch turns into a login failure.
      String[] queryPieces = queryItem.split("=");
      // The first SAMLResponse pair in the query wins; later ones are ignored.
      if (SAML_RESPONSE_NAME.equals(queryPieces[0]))
      {
        // Returned undecoded; URL decoding happens in processRawSAMLResponse.
        return queryPieces[1];
      }
    }
    
    // A query with no SAMLResponse key gets the same message as a missing query string.
    throw new SAMLResponseException(Lexicon.make("saml").get("saml.exception.noResponseInQuery"));
  }
  
  /**
   * Convert raw SAML Response into XML representation (so the response can be
   * processed normally).
   * 
   * @param rawResponse
   * @param inflate whether to attempt to inflate the raw SAML Response
   * @param urlDecode whether to url decode the raw SAML response
   * @return
   * @throws SAMLException
   */
  private String processRawSAMLResponse(String rawResponse, boolean inflate, boolean urlDecode) throws SAMLException
  {
    // Malformed base64 throws IllegalArgumentException, not IOException, so it escapes this catch
    // and reaches the caller's generic handler.
    try
    {
      // URL decoding must come before base64 decoding, because '+', '/' and '=' arrive
      // percent-encoded in a query string.
      String urlDecodedResponse = urlDecode
                                  ? URLDecoder.decode(rawResponse, "UTF-8")
                                  : rawResponse;

      // Remove carriage returns and newlines from SAML Response
      urlDecodedResponse = urlDecodedResponse.replaceAll("\\r|\\n", "");

      // Base64 decode the SAML Response
      byte[] decodedBytes = Base64.getDecoder().decode(urlDecodedResponse);

      // Inflater(true) reads raw DEFLATE data with no zlib header or checksum, which is how the
      // redirect binding compresses the message.
      if (inflate)
      {
        // Inflate the deflated SAML response
        Inflater inflater = new Inflater(true);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decodedBytes);
        InflaterInputStream inflaterInputStream = new InflaterInputStream(byteArrayInputStream, inflater);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inflaterInputStream);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int numBytesRead;

        // Reads until end of stream; corrupt deflate data raises a ZipException, an IOException,
        // and is reported as a decode failure, as is data that inflates past MAX_INFLATED_BYTES.
        while ((numBytesRead = bufferedInputStream.read(buffer, 0, 1024)) != -1)
        {
          if (byteArrayOutputStream.size() + numBytesRead > MAX_INFLATED_BYTES)
          {
            throw new IOException("inflated SAML response exceeds " + MAX_INFLATED_BYTES + " bytes");
          }
          byteArrayOutputStream.write(buffer, 0, numBytesRead);
        }
        decodedBytes = byteArrayOutputStream.toByteArray();
      }

      // Convert the base64 decoded SAMLResponse to a String
      return new String(decodedBytes, "UTF-8");
    }
    catch (IOException e)
    {
      // IOExceptions become a SAMLException so the user sees the generic decode message.
      Lexicon lex = Lexicon.make("saml");
      throw new SAMLException(lex.get("saml.exception.decodeResponse"), e);
    }
  }
  
  /**
   * Parse XML representation of SAML Response and "login" user into station
   * 
   * @param request
   * @param samlXMLResponse
   * @throws SAMLException
   */
  private void processSAMLResponse(final HttpServletRequest request, final String samlXMLResponse) throws SAMLException, IllegalStateException
  {
    // Retrieve the BSSOAuthenticationScheme from the session
    BSSOAuthenticationScheme ssoScheme = (BSSOAuthenticationScheme) request.getSession().getAttribute("ssoScheme");
    
    // The scheme must already be in the session under "ssoScheme"; a missing or non-SAML scheme
    // fails before any XML is parsed.
    if (ssoScheme == null || !(ssoScheme instanceof BSAMLAuthenticationScheme))
    {
      throw new SAMLException(Lexicon.make("saml").get("saml.exception.noSSOScheme"));
    }
    
    Response samlResponse = new Response((BSAMLAuthenticationScheme)ssoScheme, samlXMLResponse, request.getRequestURL().toString());
    // Validation must come before getNameId so that nothing from an unchecked response reaches the
    // user store.
    samlResponse.checkValidity(null);
    
    // Retrieve the username of logged in user
    final String nameId = samlResponse.getNameId();
    
    // Prepare and or create local user account for the newly authenticated user.
    prepareUser(nameId, (BSAMLAuthenticationScheme)ssoScheme, samlResponse);
    
    // The authentication info is created only after the user was prepared without error, so a
    // failed login leaves no such attribute in the session.
    final SAMLAuthenticationInfo authenticationInfo = new SAMLAuthenticationInfo(nameId);

    // doPrivileged runs the session write with this code's own permissions, whatever the calling
    // stack holds.
    AccessController.doPrivileged(
        new PrivilegedAction<Object>()
        {
          @Override
          public Object run()
          {
            // Set the java session attribute used to continue the login process.
            request.getSession().setAttribute(SAMLRPServlet.SAML_AUTHN_INFO_ATTR, authenticationInfo);

            return null;
          }
        }
    );
  }
  
  /**
   * Create or update the local user for the authenticated SAML user.
   *
   * @param username
   * @param samlScheme 
   * @param samlResponse
   */
  private void prepareUser(String username, BSAMLAuthenticationScheme samlScheme, Response samlResponse) throws SAMLException
  {
    BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
    
    // A null result means no local account exists yet; a new one is built and added at the end.
    BUser user = userService.getUser(username);
    
    boolean addUser = false;
    
    if (user == null)
    {
      user = new BUser();
      
      // Flip the flag so we know that we are adding a new user
      addUser = true;
    }
    
    // The authenticator is reset on every login, for new and existing users alike.
    user.setAuthenticator(samlScheme.getDefaultAuthenticator());
    
    // Get the userAttributes from SAML Response
    Map<String, String> rawUserAttributes = samlResponse.getUserAttributes();
    
    Map<String, BValue> userAttributes = prepareAttributes(rawUserAttributes, samlScheme);
    
    BUserPrototypes userPrototypes = userService.getUserPrototypes();

    // The prototypeName entry, if any, must be a BString; any other BValue type fails this cast.
    BString attributeValue = (BString)userAttributes.get("prototypeName");
    String prototypeName = attributeValue == null ? null : attributeValue.toString();
    
    // A missing or unknown prototype name falls back to the alternate default, and the effective
    // name is written back so updateUserFromPrototype sees it.
    if (prototypeName == null || userPrototypes.get(prototypeName) == null)
    {
      prototypeName = userPrototypes.getAlternateDefaultPrototype();
      
      userAttributes.put("prototypeName", BString.make(prototypeName));
    }
    
    BValue proto = userPrototypes.get(prototypeName);
    // The fallback name may also be missing or not a prototype; that is reported as a
    // configuration error.
    if (!(proto instanceof BUserPrototype))
    {
      throw new SAMLConfigurationException(Lexicon.make("saml").get("saml.exception.badPrototype"));
    }
    
    BUserPrototype prototype = (BUserPrototype)proto;
    
    // Only fully initialize from the prototype when the user's prototype changes
    prototype.updateUserFromPrototype(user, userAttributes, !prototypeName.equals(user.getPrototypeName()));
    
    // Mark both slots as fixed
    user.setFlags(BUser.authenticationSchemeName, user.getFlags(BUser.authenticationSchemeName) | Flags.READONLY);
    user.setFlags(BUser.prototypeName, user.getFlags(BUser.prototypeName) | Flags.READONLY);
    
    // Existing users were already changed in place above; only new ones need adding.
    if (addUser)
    {
      // The username is escaped to form a valid slot name.
      userService.add(EscUtil.slot.escape(username), user);
    }
  }
  
  private Map<String, BValue> prepareAttributes(Map<String, String> rawUserAttributes, BSAMLAuthenticationScheme samlScheme)
  {
    Map<String, BValue> userAttributes = new HashMap<>();
    // A working copy of all property-type ordinals; an ordinal is removed once a mapping has
    // filled that type.
    Set<Integer> propertyTypes = new HashSet<>(types);
    
    // Attribute map is obtained from the config
    Set<BSAMLAttributeMapping> mappings = samlScheme.getAttributeMappings();
    
    for (BSAMLAttributeMapping mapping : mappings)
    {
      BSAMLUserProperty userProperty = mapping.getUserProperty();
      BSAMLUserPropertyType mappingType = userProperty.getUserPropertyType();
      int mappingTypeOrdinal = mappingType.getOrdinal();
      
      // Once a type is filled, later mappings for the same type are logged and skipped. A mapping
      // whose value is absent or fails to parse leaves the type open, so a later mapping can still
      // fill it.
      if (!propertyTypes.contains(mappingTypeOrdinal))
      {
        SAMLUtils.log.log(Level.FINE, Lexicon.make("saml").getText("saml.exception.duplicateAttribute", new String[] { mappingType.getTag(), mapping.getSAMLAttributeName() }));
        continue;
      }
      
      String attributeValue = rawUserAttributes.get(mapping.getSAMLAttributeName());
      
      if (attributeValue != null)
      {
        try
        {
          userAttributes.put(mappingType.getTag(), userProperty.makeBValueFromAttribute(attributeValue));
          // Removed only after a successful conversion, so a parse failure leaves the type open.
          propertyTypes.remove(mappingTypeOrdinal);
        }
        catch (SAMLException e)
        {
          SAMLUtils.log(Level.FINE, Lexicon.make("saml").getText("saml.exception.cannotParseAttribute", new String[] { mapping.getSAMLAttributeName() }), e);
        }
      }
    }
    
    // Fall back to attributes named after the property tag for unmapped types
    for (int typeOrdinal : propertyTypes)
    {
      // Types still open here are looked up by their tag as the SAML attribute name.
      BSAMLUserPropertyType propertyType = BSAMLUserPropertyType.make(typeOrdinal);
      String attributeValue = rawUserAttributes.get(propertyType.getTag());
      if (attributeValue != null)
      {
        try
        {
          BSAMLUserProperty property = BSAMLUserPropertyType.generateSAMLUserProperty(propertyType);
          userAttributes.put(propertyType.getTag(), property.makeBValueFromAttribute(attributeValue));
        }
        catch (SAMLException e)
        {
          SAMLUtils.log(Level.FINE, Lexicon.make("saml").getText("saml.exception.cannotParseAttribute", new String[] { propertyType.getTag() }), e);
        }
      }
    }
    
    // Always set last, so it overrides any mapped value with the same key.
    userAttributes.put("authenticationSchemeName", BString.make(samlScheme.getName()));
    
    return userAttributes;
  }
  
  /**
   * The ordinals of every value in the BSAMLUserPropertyType range; each type can be filled at
   * most once per login.
   */
  private static final Set<Integer> types = Collections.unmodifiableSet(Arrays.stream(BSAMLUserPropertyType.DEFAULT.getRange().getOrdinals()).boxed().collect(Collectors.toSet()));
}

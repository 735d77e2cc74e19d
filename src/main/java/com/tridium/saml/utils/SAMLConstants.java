/*
 * Keeps the SAML 2.0 and XML identifier strings in one place: authentication context, bindings,
 * name-ID format, namespaces, schema, signature algorithm, bearer confirmation and success status.
 */
package com.tridium.saml.utils;

/**
 * SAMLConstants defines various constant values that
 * are used in the SAML classes.
 *
 */
public class SAMLConstants
{
  public static String AUTHN_CONTEXT_PASSWORD_PROTECTED_TRANSPORT = "urn:oasis:names:tc:SAML:2.0:ac:classes:PasswordProtectedTransport";
  public static String BINDINGS_HTTP_POST = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST";
  public static String BINDINGS_HTTP_REDIRECT = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect";
  /**
   * This name-ID format URN belongs to the SAML 1.1 namespace, unlike the 2.0 URNs around it.
   */
  public static String NAMEID_UNSPECIFIED="urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
  public static String NAMESPACE_SAML_ASSERTION = "urn:oasis:names:tc:SAML:2.0:assertion";
  public static String NAMESPACE_SAML_PROTOCOL = "urn:oasis:names:tc:SAML:2.0:protocol";
  public static String NAMESPACE_XML_ENC = "http://www.w3.org/2001/04/xmlenc#";
  public static String NAMESPACE_XML_DSIG = "http://www.w3.org/2000/09/xmldsig#";
  /**
   * A bare schema file name, not a namespace URI.
   */
  public static String SCHEMA_SAML_2_0 = "saml-schema-protocol-2.0.xsd";
  /**
   * This algorithm URI is the NAMESPACE_XML_DSIG value followed by the rsa-sha1 fragment.
   */
  public static String SIGNATURE_RSA_SHA1 = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
  public static String CONFIRMATION_BEARER = "urn:oasis:names:tc:SAML:2.0:cm:bearer";
  public static String STATUS_SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";
}

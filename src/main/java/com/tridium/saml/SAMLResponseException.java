package com.tridium.saml;

/**
 * A SAML Response from the identity provider that is missing or not valid.
 */
public class SAMLResponseException extends SAMLException
{
  private static final long serialVersionUID = 1L;

  public SAMLResponseException(String genericErrorMessage)
  {
    super(genericErrorMessage);
  }
}

package com.tridium.saml;

/**
 * A SAML sign-in failure caused by the station's SAML configuration.
 */
public class SAMLConfigurationException extends SAMLException
{
  private static final long serialVersionUID = 1L;

  public SAMLConfigurationException(String genericErrorMessage)
  {
    super(genericErrorMessage);
  }

  public SAMLConfigurationException(String genericErrorMessage, Throwable cause)
  {
    super(genericErrorMessage, cause);
  }
}

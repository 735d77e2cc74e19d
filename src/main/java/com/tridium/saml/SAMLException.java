package com.tridium.saml;

/**
 * A failure in the SAML sign-in. The generic error message is the text that may
 * be shown to the user; the cause keeps the details for the log.
 */
public class SAMLException extends Exception
{
  private static final long serialVersionUID = 1L;

  public SAMLException(String genericErrorMessage)
  {
    super(genericErrorMessage);
    this.genericErrorMessage = genericErrorMessage;
  }

  public SAMLException(String genericErrorMessage, Throwable cause)
  {
    super(genericErrorMessage, cause);
    this.genericErrorMessage = genericErrorMessage;
  }

  /**
   * Return the message that is safe to show to the user.
   */
  public String getGenericErrorMessage()
  {
    return genericErrorMessage;
  }

  private final String genericErrorMessage;
}

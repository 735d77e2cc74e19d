package com.tridium.saml.rp.servlet;

import java.io.Serializable;

/**
 * The user that the identity provider has authenticated, kept in the session
 * until the login is finished at j_security_check.
 */
public class SAMLAuthenticationInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  public SAMLAuthenticationInfo(String username)
  {
    this.username = username;
  }

  /**
   * Return the authenticated user name (the SAML NameID).
   */
  public String getUsername()
  {
    return username;
  }

  private final String username;
}

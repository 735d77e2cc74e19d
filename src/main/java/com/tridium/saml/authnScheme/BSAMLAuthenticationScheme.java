package com.tridium.saml.authnScheme;

import com.tridium.saml.attributes.BSAMLAttributeMapping;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.baja.authn.BAuthenticator;
import javax.baja.authn.BSSOAuthenticationScheme;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The SAML single sign-on scheme: where the identity provider signs users in,
 * how it is trusted, and the attribute mappings (its BSAMLAttributeMapping children)
 * that fill the local users.
 */
@NiagaraType
@NiagaraProperty(
  name = "idpHostURL",
  type = "String",
  defaultValue = ""
)
@NiagaraProperty(
  name = "idpHostPort",
  type = "int",
  defaultValue = "443"
)
@NiagaraProperty(
  name = "idpLoginPath",
  type = "String",
  defaultValue = ""
)
@NiagaraProperty(
  name = "samlServerCert",
  type = "String",
  defaultValue = ""
)
@NiagaraProperty(
  name = "idpEntityId",
  type = "String",
  defaultValue = ""
)
@NiagaraProperty(
  name = "idpCertificate",
  type = "String",
  defaultValue = ""
)
public class BSAMLAuthenticationScheme
  extends BSSOAuthenticationScheme
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "idpHostURL"

  /**
   * Slot for the {@code idpHostURL} property.
   * The identity provider's URL, protocol and host.
   * @see #getIdpHostURL
   * @see #setIdpHostURL
   */
  public static final Property idpHostURL = newProperty(0, "", null);

  /**
   * Get the {@code idpHostURL} property.
   * The identity provider's URL, protocol and host.
   * @see #idpHostURL
   */
  public String getIdpHostURL() { return getString(idpHostURL); }

  /**
   * Set the {@code idpHostURL} property.
   * The identity provider's URL, protocol and host.
   * @see #idpHostURL
   */
  public void setIdpHostURL(String v) { setString(idpHostURL, v, null); }

  //endregion Property "idpHostURL"

  //region Property "idpHostPort"

  /**
   * Slot for the {@code idpHostPort} property.
   * The identity provider's port.
   * @see #getIdpHostPort
   * @see #setIdpHostPort
   */
  public static final Property idpHostPort = newProperty(0, 443, null);

  /**
   * Get the {@code idpHostPort} property.
   * The identity provider's port.
   * @see #idpHostPort
   */
  public int getIdpHostPort() { return getInt(idpHostPort); }

  /**
   * Set the {@code idpHostPort} property.
   * The identity provider's port.
   * @see #idpHostPort
   */
  public void setIdpHostPort(int v) { setInt(idpHostPort, v, null); }

  //endregion Property "idpHostPort"

  //region Property "idpLoginPath"

  /**
   * Slot for the {@code idpLoginPath} property.
   * The path of the identity provider's sign-in, e.g. /idp/SSO.
   * @see #getIdpLoginPath
   * @see #setIdpLoginPath
   */
  public static final Property idpLoginPath = newProperty(0, "", null);

  /**
   * Get the {@code idpLoginPath} property.
   * The path of the identity provider's sign-in, e.g. /idp/SSO.
   * @see #idpLoginPath
   */
  public String getIdpLoginPath() { return getString(idpLoginPath); }

  /**
   * Set the {@code idpLoginPath} property.
   * The path of the identity provider's sign-in, e.g. /idp/SSO.
   * @see #idpLoginPath
   */
  public void setIdpLoginPath(String v) { setString(idpLoginPath, v, null); }

  //endregion Property "idpLoginPath"

  //region Property "samlServerCert"

  /**
   * Slot for the {@code samlServerCert} property.
   * The key store alias of the key that signs the AuthnRequest.
   * @see #getSamlServerCert
   * @see #setSamlServerCert
   */
  public static final Property samlServerCert = newProperty(0, "", null);

  /**
   * Get the {@code samlServerCert} property.
   * The key store alias of the key that signs the AuthnRequest.
   * @see #samlServerCert
   */
  public String getSamlServerCert() { return getString(samlServerCert); }

  /**
   * Set the {@code samlServerCert} property.
   * The key store alias of the key that signs the AuthnRequest.
   * @see #samlServerCert
   */
  public void setSamlServerCert(String v) { setString(samlServerCert, v, null); }

  //endregion Property "samlServerCert"

  //region Property "idpEntityId"

  /**
   * Slot for the {@code idpEntityId} property.
   * The identity provider's entity id, the expected Issuer of its responses.
   * @see #getIdpEntityId
   * @see #setIdpEntityId
   */
  public static final Property idpEntityId = newProperty(0, "", null);

  /**
   * Get the {@code idpEntityId} property.
   * The identity provider's entity id, the expected Issuer of its responses.
   * @see #idpEntityId
   */
  public String getIdpEntityId() { return getString(idpEntityId); }

  /**
   * Set the {@code idpEntityId} property.
   * The identity provider's entity id, the expected Issuer of its responses.
   * @see #idpEntityId
   */
  public void setIdpEntityId(String v) { setString(idpEntityId, v, null); }

  //endregion Property "idpEntityId"

  //region Property "idpCertificate"

  /**
   * Slot for the {@code idpCertificate} property.
   * The identity provider's signing certificate (PEM).
   * @see #getIdpCertificate
   * @see #setIdpCertificate
   */
  public static final Property idpCertificate = newProperty(0, "", null);

  /**
   * Get the {@code idpCertificate} property.
   * The identity provider's signing certificate (PEM).
   * @see #idpCertificate
   */
  public String getIdpCertificate() { return getString(idpCertificate); }

  /**
   * Set the {@code idpCertificate} property.
   * The identity provider's signing certificate (PEM).
   * @see #idpCertificate
   */
  public void setIdpCertificate(String v) { setString(idpCertificate, v, null); }

  //endregion Property "idpCertificate"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSAMLAuthenticationScheme.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Return the attribute mappings in slot order; the first mapping of a user
   * property type wins.
   */
  public Set<BSAMLAttributeMapping> getAttributeMappings()
  {
    return new LinkedHashSet<>(Arrays.asList(getChildren(BSAMLAttributeMapping.class)));
  }

  /**
   * Return a new authenticator for the users that this scheme signs in.
   */
  public BAuthenticator getDefaultAuthenticator()
  {
    return new BAuthenticator();
  }
}

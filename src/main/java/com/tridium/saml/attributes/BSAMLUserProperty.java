package com.tridium.saml.attributes;

import com.tridium.saml.SAMLException;

import java.util.Locale;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BString;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * The user property that a SAML attribute fills, and the conversion of the
 * attribute's value to the property's value.
 */
@NiagaraType
@NiagaraProperty(
  name = "userPropertyType",
  type = "BSAMLUserPropertyType",
  defaultValue = "BSAMLUserPropertyType.DEFAULT"
)
public class BSAMLUserProperty
  extends BStruct
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "userPropertyType"

  /**
   * Slot for the {@code userPropertyType} property.
   * @see #getUserPropertyType
   * @see #setUserPropertyType
   */
  public static final Property userPropertyType = newProperty(0, BSAMLUserPropertyType.DEFAULT, null);

  /**
   * Get the {@code userPropertyType} property.
   * @see #userPropertyType
   */
  public BSAMLUserPropertyType getUserPropertyType() { return (BSAMLUserPropertyType)get(userPropertyType); }

  /**
   * Set the {@code userPropertyType} property.
   * @see #userPropertyType
   */
  public void setUserPropertyType(BSAMLUserPropertyType v) { set(userPropertyType, v, null); }

  //endregion Property "userPropertyType"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSAMLUserProperty.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BSAMLUserProperty() {}

  public BSAMLUserProperty(BSAMLUserPropertyType type)
  {
    setUserPropertyType(type);
  }

  /**
   * Convert the attribute value to the user property's value. A language must be
   * a well-formed language tag.
   */
  public BValue makeBValueFromAttribute(String value)
    throws SAMLException
  {
    if (getUserPropertyType() == BSAMLUserPropertyType.language &&
        Locale.forLanguageTag(value).getLanguage().isEmpty())
    {
      throw new SAMLException(Lexicon.make("saml").getText("saml.exception.cannotParseAttribute", new Object[] { value }));
    }
    return BString.make(value);
  }
}

package com.tridium.saml.attributes;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The user properties that SAML attributes can fill. Each tag is the name of the
 * BUser property it fills.
 */
@NiagaraType
public final class BSAMLUserPropertyType
  extends BFrozenEnum
{
  public static final int FULL_NAME = 0;
  public static final int EMAIL = 1;
  public static final int LANGUAGE = 2;
  public static final int PROTOTYPE_NAME = 3;

  public static final BSAMLUserPropertyType fullName = new BSAMLUserPropertyType(FULL_NAME);
  public static final BSAMLUserPropertyType email = new BSAMLUserPropertyType(EMAIL);
  public static final BSAMLUserPropertyType language = new BSAMLUserPropertyType(LANGUAGE);
  public static final BSAMLUserPropertyType prototypeName = new BSAMLUserPropertyType(PROTOTYPE_NAME);

  public static final BSAMLUserPropertyType DEFAULT = fullName;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSAMLUserPropertyType.class);

  public static BSAMLUserPropertyType make(int ordinal)
  {
    return (BSAMLUserPropertyType)DEFAULT.getRange().get(ordinal, false);
  }

  /**
   * Make the user property that converts attribute values for this type.
   */
  public static BSAMLUserProperty generateSAMLUserProperty(BSAMLUserPropertyType type)
  {
    return new BSAMLUserProperty(type);
  }

  private BSAMLUserPropertyType(int ordinal) { super(ordinal); }
}

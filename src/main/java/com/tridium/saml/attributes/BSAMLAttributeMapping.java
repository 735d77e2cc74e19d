package com.tridium.saml.attributes;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Maps the SAML attribute of a name to a user property.
 */
@NiagaraType
@NiagaraProperty(
  name = "samlAttributeName",
  type = "String",
  defaultValue = ""
)
@NiagaraProperty(
  name = "userProperty",
  type = "BSAMLUserProperty",
  defaultValue = "new BSAMLUserProperty()"
)
public class BSAMLAttributeMapping
  extends BComponent
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "samlAttributeName"

  /**
   * Slot for the {@code samlAttributeName} property.
   * @see #getSAMLAttributeName
   * @see #setSAMLAttributeName
   */
  public static final Property samlAttributeName = newProperty(0, "", null);

  /**
   * Get the {@code samlAttributeName} property.
   * @see #samlAttributeName
   */
  public String getSAMLAttributeName() { return getString(samlAttributeName); }

  /**
   * Set the {@code samlAttributeName} property.
   * @see #samlAttributeName
   */
  public void setSAMLAttributeName(String v) { setString(samlAttributeName, v, null); }

  //endregion Property "samlAttributeName"

  //region Property "userProperty"

  /**
   * Slot for the {@code userProperty} property.
   * @see #getUserProperty
   * @see #setUserProperty
   */
  public static final Property userProperty = newProperty(0, new BSAMLUserProperty(), null);

  /**
   * Get the {@code userProperty} property.
   * @see #userProperty
   */
  public BSAMLUserProperty getUserProperty() { return (BSAMLUserProperty)get(userProperty); }

  /**
   * Set the {@code userProperty} property.
   * @see #userProperty
   */
  public void setUserProperty(BSAMLUserProperty v) { set(userProperty, v, null); }

  //endregion Property "userProperty"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSAMLAttributeMapping.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BSAMLAttributeMapping() {}
}

/*
 * Defines a tag rule condition that passes when an entity is a Niagara object whose type is the
 * configured type or a subtype of it. An unset type spec, or any entity that is not a BObject,
 * fails the test.
 */
package com.tridium.tagdictionary.condition;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tagdictionary.BTagRuleCondition;
import javax.baja.util.BTypeSpec;

/**
 * BIsTypeCondition is met by an entity whose type is, or extends, the given type.
 */
@NiagaraType
@NiagaraProperty(
  name = "typeSpec",
  type = "BTypeSpec",
  defaultValue = "BTypeSpec.NULL"
)
public class BIsTypeCondition
  extends BTagRuleCondition
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property typeSpec = newProperty(0, BTypeSpec.NULL, null);

  public BTypeSpec getTypeSpec() { return (BTypeSpec)get(typeSpec); }

  public void setTypeSpec(BTypeSpec v) { set(typeSpec, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIsTypeCondition.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BIsTypeCondition() { }

  /**
   * Stores the type as a type spec so the condition can be configured from a Type directly.
   */
  public BIsTypeCondition(Type type)
  {
    setTypeSpec(BTypeSpec.make(type));
  }

  @Override
  public boolean test(Entity entity)
  {
    // Rejecting here keeps the cast and resolution below from running on unsuitable input.
    if (!(entity instanceof BObject) || getTypeSpec().isNull()) return false;
    // Type.is also accepts subtypes, so a spec naming a base type matches every component that
    // extends it.
    return ((BObject)entity).getType().is(getTypeSpec().getResolvedType());
  }
}

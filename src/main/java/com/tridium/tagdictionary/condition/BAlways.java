package com.tridium.tagdictionary.condition;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BAlways is a condition that every entity meets.
 */
@NiagaraType
public class BAlways
  extends BTagRuleCondition
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlways.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public boolean test(Entity entity)
  {
    return true;
  }
}

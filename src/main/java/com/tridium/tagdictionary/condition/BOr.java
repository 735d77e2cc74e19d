package com.tridium.tagdictionary.condition;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BOr is met when any of its child conditions is met.
 */
@NiagaraType
public class BOr
  extends BTagRuleCondition
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOr.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public boolean test(Entity entity)
  {
    for (BTagRuleCondition cond : getChildren(BTagRuleCondition.class))
    {
      if (cond.test(entity)) return true;
    }
    return false;
  }
}

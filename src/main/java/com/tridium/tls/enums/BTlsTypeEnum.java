/*
 * Defines a two-valued frozen Niagara enum, tls250 at ordinal 0 and tls350 at ordinal 1; the
 * private constructor keeps these as the only instances.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsTypeEnum extends BFrozenEnum
{
  public static final int TLS_250 = 0;
  public static final int TLS_350 = 1;

  public static final BTlsTypeEnum tls250 = new BTlsTypeEnum( TLS_250 );
  public static final BTlsTypeEnum tls350 = new BTlsTypeEnum( TLS_350 );

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsTypeEnum.class);

  public static BTlsTypeEnum make(int ordinal)
  {
    // tls250 only reaches the shared range, so make(1) still returns tls350.
    return (BTlsTypeEnum)tls250.getRange().get(ordinal, false);
  }

  public static BTlsTypeEnum make(String tag)
  {
    return (BTlsTypeEnum)tls250.getRange().get(tag);
  }

  private BTlsTypeEnum(int ordinal) { super(ordinal); }

}

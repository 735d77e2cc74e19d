/*
 * Defines a two-valued frozen Niagara enum, Closed at ordinal 0 and Connected at ordinal 1, whose
 * make methods map an ordinal or a tag back to the shared instance.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsSocketStateEnum extends BFrozenEnum
{
  public static final int CLOSED = 0;
  public static final int CONNECTED = 1;

  public static final BTlsSocketStateEnum Closed = new BTlsSocketStateEnum( CLOSED );
  public static final BTlsSocketStateEnum Connected = new BTlsSocketStateEnum( CONNECTED );

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsSocketStateEnum.class);

  public static BTlsSocketStateEnum make(int ordinal)
  {
    // Closed is only the handle to the range, so make(1) returns Connected.
    return (BTlsSocketStateEnum)Closed.getRange().get(ordinal, false);
  }

  public static BTlsSocketStateEnum make(String tag)
  {
    return (BTlsSocketStateEnum)Closed.getRange().get(tag);
  }

  private BTlsSocketStateEnum(int ordinal) { super(ordinal); }

}

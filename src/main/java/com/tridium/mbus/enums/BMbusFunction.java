/*
 * Names the two function bits of a DIF (instantaneous, maximum, minimum or error state) and turns
 * a bit value into the matching instance for each decoded record.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The function field of a data record's DIF (bits 5 and 4).
 */
public final class BMbusFunction extends BFrozenEnum
{
  public static final int INSTANTANEOUS = 0;
  public static final int MAXIMUM = 1;
  public static final int MINIMUM = 2;
  public static final int ERROR_STATE = 3;

  public static final BMbusFunction instantaneous = new BMbusFunction(INSTANTANEOUS);
  public static final BMbusFunction maximum = new BMbusFunction(MAXIMUM);
  public static final BMbusFunction minimum = new BMbusFunction(MINIMUM);
  public static final BMbusFunction errorState = new BMbusFunction(ERROR_STATE);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusFunction.class);

  public static BMbusFunction make(int ordinal)
  {
    // There is no range check here: callers must pass 0 to 3, which the decoder's (dif >> 4) &
    // 0x03 always does.
    return (BMbusFunction)instantaneous.getRange().get(ordinal, false);
  }

  private BMbusFunction(int ordinal) { super(ordinal); }

}

package com.tridium.bacnet.asn;

import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetNull;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDate;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * AsnUtil maps framework value types to BACnet application tags.
 */
public final class AsnUtil
  implements AsnConst
{
  private AsnUtil() {}

  /**
   * The application tag that encodes a value of the given type: unsigned values are
   * held as longs and signed ones as integers; ASN_ARRAY for an array, ASN_UNKNOWN
   * for any other type.
   */
  public static int getAsnType(Type type)
  {
    if (type.is(BBacnetNull.TYPE)) return ASN_NULL;
    if (type.is(BBoolean.TYPE)) return ASN_BOOLEAN;
    if (type.is(BLong.TYPE)) return ASN_UNSIGNED;
    if (type.is(BInteger.TYPE)) return ASN_INTEGER;
    if (type.is(BFloat.TYPE)) return ASN_REAL;
    if (type.is(BDouble.TYPE)) return ASN_DOUBLE;
    if (type.is(BString.TYPE)) return ASN_CHARACTER_STRING;
    if (type.is(ENUM)) return ASN_ENUMERATED;
    if (type.is(BDate.TYPE)) return ASN_DATE;
    if (type.is(BTime.TYPE)) return ASN_TIME;
    if (type.is(BBacnetObjectIdentifier.TYPE)) return ASN_OBJECT_IDENTIFIER;
    if (type.is(BBacnetArray.TYPE)) return ASN_ARRAY;
    return ASN_UNKNOWN;
  }

  private static final Type ENUM = Sys.loadType(BEnum.class);
}

package com.tridium.bacnet.asn;

/**
 * AsnConst holds the BACnet application tags of the ASN.1 encoding, and
 * the pseudo tags for a property that is unknown, an array, or cannot be learned.
 */
public interface AsnConst
{
  int ASN_NOT_LEARNABLE = -3;
  int ASN_ARRAY = -2;
  int ASN_UNKNOWN = -1;

  int ASN_NULL = 0;
  int ASN_BOOLEAN = 1;
  int ASN_UNSIGNED = 2;
  int ASN_INTEGER = 3;
  int ASN_REAL = 4;
  int ASN_DOUBLE = 5;
  int ASN_CHARACTER_STRING = 7;
  int ASN_ENUMERATED = 9;
  int ASN_DATE = 10;
  int ASN_TIME = 11;
  int ASN_OBJECT_IDENTIFIER = 12;
}

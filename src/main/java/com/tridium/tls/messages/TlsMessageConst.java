package com.tridium.tls.messages;

/**
 * Framing characters and function codes of the console's computer-format protocol.
 */
public interface TlsMessageConst
{
  int SOH = 0x01;

  String INVENTORY_REPORT = "201";
  String STATUS_REPORT = "205";
  String PRIORITY_ALARM_HISTORY = "111";
  String DELIVERY_VARIANCE = "7B5";
  String FUEL_MANAGEMENT = "7A1";
  String BIR_ADJUSTED_DELIVERY = "7B1";
}

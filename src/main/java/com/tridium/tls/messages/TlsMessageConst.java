package com.tridium.tls.messages;

/**
 * Framing characters and function codes of the console's computer-format protocol.
 */
public interface TlsMessageConst
{
  int SOH = 0x01;
  int ETX = 0x03;

  String INVENTORY_REPORT = "201";
  String STATUS_REPORT = "205";
}

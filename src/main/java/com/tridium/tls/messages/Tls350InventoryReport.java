/*
 * Builds the in-tank inventory request for one tank; its reply frame becomes a
 * Tls350InventoryReportResponse.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTlsProxyExt;

/**
 * In-tank inventory request, i201TT.
 */
public class Tls350InventoryReport
  extends Tls350Message
{
  public Tls350InventoryReport(int tank, BTlsProxyExt owner)
  {
    super(INVENTORY_REPORT, tank, owner);
  }

  @Override
  protected Tls350Response makeResponse(byte[] frame)
  {
    return new Tls350InventoryReportResponse(frame);
  }
}

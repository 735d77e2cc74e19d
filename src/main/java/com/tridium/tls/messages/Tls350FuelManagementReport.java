/*
 * Builds the fuel management request for one tank and turns the reply frame into a
 * Tls350FuelManagementReportResponse.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTlsProxyExt;

/**
 * Fuel management request of a tank.
 */
public class Tls350FuelManagementReport
  extends Tls350Message
{
  public Tls350FuelManagementReport(int tank, BTlsProxyExt owner)
  {
    super(FUEL_MANAGEMENT, tank, owner);
  }

  @Override
  protected Tls350Response makeResponse(byte[] frame)
  {
    return new Tls350FuelManagementReportResponse(frame);
  }
}

/*
 * Builds the adjusted delivery request for one tank and turns the console's reply frame into a
 * Tls350BirAdjustedDeliveryReportResponse.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTlsProxyExt;

/**
 * Adjusted delivery request of a tank.
 */
public class Tls350BirAdjustedDeliveryReport
  extends Tls350Message
{
  public Tls350BirAdjustedDeliveryReport(int tank, BTlsProxyExt owner)
  {
    super(BIR_ADJUSTED_DELIVERY, tank, owner);
  }

  @Override
  protected Tls350Response makeResponse(byte[] frame)
  {
    return new Tls350BirAdjustedDeliveryReportResponse(frame);
  }
}

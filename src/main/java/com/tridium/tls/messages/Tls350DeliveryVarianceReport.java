/*
 * Builds the delivery variance request for one tank; the console's reply frame becomes a
 * Tls350DeliveryVarianceReportResponse.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTlsProxyExt;

/**
 * Delivery variance request of a tank.
 */
public class Tls350DeliveryVarianceReport
  extends Tls350Message
{
  public Tls350DeliveryVarianceReport(int tank, BTlsProxyExt owner)
  {
    super(DELIVERY_VARIANCE, tank, owner);
  }

  @Override
  protected Tls350Response makeResponse(byte[] frame)
  {
    return new Tls350DeliveryVarianceReportResponse(frame);
  }
}

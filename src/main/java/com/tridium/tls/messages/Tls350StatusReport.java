/*
 * Builds the in-tank status request for one tank; its reply frame becomes a
 * Tls350StatusReportResponse, which lists the tank's alarm type numbers.
 */
package com.tridium.tls.messages;

import com.tridium.tls.point.BTlsProxyExt;

/**
 * In-tank status request, i205TT.
 */
public class Tls350StatusReport
  extends Tls350Message
{
  public Tls350StatusReport(int tank, BTlsProxyExt owner)
  {
    super(STATUS_REPORT, tank, owner);
  }

  @Override
  protected Tls350Response makeResponse(byte[] frame)
  {
    return new Tls350StatusReportResponse(frame);
  }
}

package com.tridium.tls.messages;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbsTime;

/**
 * Delivery variance reply. The data is a run of records TT p PP RR YYMMDDHHmm NN then the floats
 * ticket volume, gauged volume and variance. A record whose result code RR is not 00 ends after
 * RR and carries no delivery: it is skipped.
 */
public class Tls350DeliveryVarianceReportResponse
  extends Tls350Response
{
  public Tls350DeliveryVarianceReportResponse(byte[] frame)
  {
    super(frame, DELIVERY_VARIANCE);
    parseBody();
  }

  @Override
  protected void parseData(String data)
  {
    DataReader r = new DataReader(data);
    List<DeliveryVariance> list = new ArrayList<>();
    while (!r.atEnd())
    {
      DeliveryVariance e = new DeliveryVariance();
      e.tankNumber = r.dec(2);
      e.product = Character.digit(r.chr(), 10);
      e.probe = r.dec(2);
      if (r.dec(2) != 0) continue;
      e.deliveryTime = r.date();
      e.values = r.floats(3);
      list.add(e);
    }
    if (!list.isEmpty()) setMessageTank(list.get(0).tankNumber);
    deliveryVariances = list.toArray(new DeliveryVariance[0]);
  }

  public DeliveryVariance[] getDeliveryVariances() { return deliveryVariances; }

  private DeliveryVariance[] deliveryVariances;

  /** One delivery. */
  public static class DeliveryVariance
  {
    public int getTankNumber() { return tankNumber; }
    public int getProduct() { return product; }
    public int getProbe() { return probe; }
    public BAbsTime getDeliveryTime() { return deliveryTime; }
    public float getTicketVolume() { return values[0]; }
    public float getGuagedVolume() { return values[1]; }
    public float getDeliveryVarance() { return values[2]; }

    private int tankNumber;
    private int product;
    private int probe;
    private BAbsTime deliveryTime;
    private float[] values;
  }
}

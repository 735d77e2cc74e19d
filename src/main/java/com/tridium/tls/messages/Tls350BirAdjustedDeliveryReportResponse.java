/*
 * Parses an adjusted delivery reply into an array of records, one per delivery. The base
 * constructor checks the frame and keeps its data; parseBody then calls parseData, which reads
 * records with a DataReader until the data runs out. The first record's tank becomes the message
 * tank. Each record keeps its floats in one array, and the getters read it by index.
 */
package com.tridium.tls.messages;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbsTime;

/**
 * Adjusted delivery reply. The data is a run of records TT YYMMDDHHmm(start) YYMMDDHHmm(end) NN
 * then 21 floats: start and end volume, adjusted and adjusted TC delivery, start height and six
 * start temperatures, end height and six end temperatures, volume dispensed during the delivery,
 * start and end average temperature.
 */
public class Tls350BirAdjustedDeliveryReportResponse
  extends Tls350Response
{
  public Tls350BirAdjustedDeliveryReportResponse(byte[] frame)
  {
    super(frame, BIR_ADJUSTED_DELIVERY);
    // This call must follow super, which has stored the data that parseBody hands to parseData.
    parseBody();
  }

  @Override
  protected void parseData(String data)
  {
    DataReader r = new DataReader(data);
    List<BirAdjustedDelivery> list = new ArrayList<>();
    while (!r.atEnd())
    {
      BirAdjustedDelivery e = new BirAdjustedDelivery();
      e.tankNumber = r.dec(2);
      e.start = r.date();
      e.end = r.date();
      // floats reads the count NN and then that many floats, padding to 21 with zeros, so every
      // getter index below stays in range even when the console sends fewer.
      e.v = r.floats(21);
      list.add(e);
    }
    // An empty reply leaves the message tank at its default of 0.
    if (!list.isEmpty()) setMessageTank(list.get(0).tankNumber);
    entries = list.toArray(new BirAdjustedDelivery[0]);
  }

  /**
   * Stays null when the frame failed its checks or when parsing threw before the assignment.
   */
  public BirAdjustedDelivery[] getBirAdjustedDeliveryEntries() { return entries; }

  private BirAdjustedDelivery[] entries;

  /** One adjusted delivery. */
  public static class BirAdjustedDelivery
  {
    public int getTankNumber() { return tankNumber; }
    public BAbsTime getDeliveryStartDateTime() { return start; }
    public BAbsTime getDeliveryEndDateTime() { return end; }
    public float getStartVolume() { return v[0]; }
    public float getEndVolume() { return v[1]; }
    public float getAdjustedDelivery() { return v[2]; }
    public float getAdjustedTcDelivery() { return v[3]; }
    public float getStartFuelHeight() { return v[4]; }
    public float getStartFuelTemp1() { return v[5]; }
    public float getStartFuelTemp2() { return v[6]; }
    public float getStartFuelTemp3() { return v[7]; }
    public float getStartFuelTemp4() { return v[8]; }
    public float getStartFuelTemp5() { return v[9]; }
    public float getStartFuelTemp6() { return v[10]; }
    public float getEndFuelHeight() { return v[11]; }
    public float getEndFuelTemp1() { return v[12]; }
    public float getEndFuelTemp2() { return v[13]; }
    public float getEndFuelTemp3() { return v[14]; }
    public float getEndFuelTemp4() { return v[15]; }
    public float getEndFuelTemp5() { return v[16]; }
    public float getEndFuelTemp6() { return v[17]; }
    public float getTotDispensedDurDel() { return v[18]; }
    public float getStartFuelTempAvg() { return v[19]; }
    public float getEndFuelTempAvg() { return v[20]; }

    private int tankNumber;
    private BAbsTime start;
    private BAbsTime end;
    private float[] v;
  }
}

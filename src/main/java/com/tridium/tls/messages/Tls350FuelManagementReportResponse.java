package com.tridium.tls.messages;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbsTime;

/**
 * Fuel management reply. The data is a run of records TT p NN then the floats days remaining,
 * present inventory, present ullage and the sales of Sunday to Saturday; the time is the reply's.
 */
public class Tls350FuelManagementReportResponse
  extends Tls350Response
{
  public Tls350FuelManagementReportResponse(byte[] frame)
  {
    super(frame, FUEL_MANAGEMENT);
    parseBody();
  }

  @Override
  protected void parseData(String data)
  {
    DataReader r = new DataReader(data);
    List<FuelManagement> list = new ArrayList<>();
    while (!r.atEnd())
    {
      FuelManagement e = new FuelManagement();
      e.currentDateTime = getReadTime();
      e.tankNumber = r.dec(2);
      e.productCode = Character.digit(r.chr(), 10);
      e.values = r.floats(10);
      list.add(e);
    }
    if (!list.isEmpty()) setMessageTank(list.get(0).tankNumber);
    entries = list.toArray(new FuelManagement[0]);
  }

  public FuelManagement[] getFuelManagementEntries() { return entries; }

  private FuelManagement[] entries;

  /** One tank's fuel management figures. */
  public static class FuelManagement
  {
    public int getTankNumber() { return tankNumber; }
    public BAbsTime getCurrentDateTime() { return currentDateTime; }
    public int getProductCode() { return productCode; }
    public float getDaysRemaining() { return values[0]; }
    public float getPresentInventory() { return values[1]; }
    public float getPresentUllage() { return values[2]; }
    public float getSundaySales() { return values[3]; }
    public float getMondaySales() { return values[4]; }
    public float getTuesdaySales() { return values[5]; }
    public float getWednesdaySales() { return values[6]; }
    public float getThursdaySales() { return values[7]; }
    public float getFridaySales() { return values[8]; }
    public float getSaturdaySales() { return values[9]; }

    private int tankNumber;
    private BAbsTime currentDateTime;
    private int productCode;
    private float[] values;
  }
}

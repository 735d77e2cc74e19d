package com.tridium.tls.messages;

/**
 * In-tank inventory reply. The data is TT p ssss NN then NN floats: volume, TC volume, ullage,
 * fuel height, water height, temperature, water volume. A float the console leaves out reads 0.
 */
public class Tls350InventoryReportResponse
  extends Tls350Response
{
  public Tls350InventoryReportResponse(byte[] frame)
  {
    super(frame, INVENTORY_REPORT);
    parseBody();
  }

  @Override
  protected void parseData(String data)
  {
    setMessageTank(parseDec(data, 0, 2));
    char p = data.charAt(2);
    product = Character.isDigit(p) ? p - '0' : 0;
    status = parseHex(data, 3, 4);
    int n = parseHex(data, 7, 2);
    values = new float[Math.max(n, 7)];
    for (int i = 0; i < n; i++)
      values[i] = parseHexFloat(data, 9 + 8 * i);
  }

  public int getProduct() { return product; }
  public boolean isDeliveryInProcess() { return (status & 0x1) != 0; }
  public boolean isLeakTestInProcess() { return (status & 0x2) != 0; }
  public boolean isInvalidFuelHeight() { return (status & 0x4) != 0; }
  public float getVolume() { return values[0]; }
  public float getTcVolume() { return values[1]; }
  public float getUllage() { return values[2]; }
  public float getFuelLevel() { return values[3]; }
  public float getWaterLevel() { return values[4]; }
  public float getTemperature() { return values[5]; }
  public float getWaterVolume() { return values[6]; }

  private int product;
  private int status;
  private float[] values = new float[7];
}

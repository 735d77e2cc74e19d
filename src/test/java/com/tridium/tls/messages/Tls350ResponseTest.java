/*
 * Checks how TLS-350 replies are parsed: the inventory and delivery variance replies, the ways a
 * frame is rejected, and the field decoding helpers. The frame helper builds valid replies from
 * readable text by appending a computed checksum and the end byte, and its delta argument is used
 * to corrupt that checksum on purpose.
 */
package com.tridium.tls.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Tls350ResponseTest
{
  private static final String INVENTORY =
    "\001i201012401151030011000107" +
    "45BB800045B9F400457A0000423600003F0000004270CCCD41400000&&";

  /**
   * Sums the character codes up to and including "&&". It then appends (-sum + delta) masked to 16
   * bits as four uppercase hex digits, so with delta 0 the sum plus the checksum is 0 modulo
   * 65536, and with delta 1 it is off by one.
   */
  private static byte[] frame(String upToAmpersands, int checksumDelta)
  {
    int sum = 0;
    for (char c : upToAmpersands.toCharArray()) sum += c;
    // For INVENTORY the appended checksum is EF0C, which means the character sum is 0x10F4 modulo
    // 65536.
    String s = upToAmpersands + String.format("%04X", (-sum + checksumDelta) & 0xFFFF) + "\003";
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  @Test
  public void inventoryReplyIsParsed()
  {
    Tls350InventoryReportResponse r = new Tls350InventoryReportResponse(frame(INVENTORY, 0));
    assertTrue(r.getSuccessfulResponse());
    assertEquals(1, r.getMessageTank());
    assertEquals(1, r.getProduct());
    assertTrue(r.isDeliveryInProcess());
    assertFalse(r.isLeakTestInProcess());
    assertEquals(6000f, r.getVolume(), 0);
    assertEquals(5950.5f, r.getTcVolume(), 0);
    assertEquals(45.5f, r.getFuelLevel(), 0);
    assertEquals(60.2f, r.getTemperature(), 0.0001);
    assertEquals(12f, r.getWaterVolume(), 0);
    assertEquals(2024, r.getReadTime().getYear());
    assertEquals(30, r.getReadTime().getMinute());
  }

  @Test
  public void deliveryVarianceReplyReadsTheResultCode()
  {
    Tls350DeliveryVarianceReportResponse r = new Tls350DeliveryVarianceReportResponse(
      "\001i7B50124011510300110100240115090003459C4000459BCC00C1680000&&F389\003".getBytes(StandardCharsets.ISO_8859_1));
    assertTrue(r.getSuccessfulResponse());
    assertEquals(1, r.getDeliveryVariances().length);
    Tls350DeliveryVarianceReportResponse.DeliveryVariance d = r.getDeliveryVariances()[0];
    assertEquals(1, d.getTankNumber());
    assertEquals(1, d.getProduct());
    assertEquals(1, d.getProbe());
    assertEquals(15, d.getDeliveryTime().getDay());
    assertEquals(9, d.getDeliveryTime().getHour());
    assertEquals(5000f, d.getTicketVolume(), 0);
    assertEquals(4985.5f, d.getGuagedVolume(), 0);
    // The variance equals gauged minus ticket volume: 4985.5 - 5000 = -14.5.
    assertEquals(-14.5f, d.getDeliveryVarance(), 0);

    Tls350DeliveryVarianceReportResponse err =
      new Tls350DeliveryVarianceReportResponse(frame("\001i7B5012401151030" + "0110101&&", 0));
    assertTrue(err.getSuccessfulResponse());
    assertEquals(0, err.getDeliveryVariances().length);
  }

  @Test
  public void badFramesAreUnsuccessful()
  {
    // Valid frames that fail for other reasons are rejected too: a checksum off by one, a reply
    // for a different command code whose checksum was recomputed, a very short frame, and a body
    // cut short with no "&&".
    assertFalse(new Tls350InventoryReportResponse(frame(INVENTORY, 1)).getSuccessfulResponse());
    assertFalse(new Tls350InventoryReportResponse(frame(INVENTORY.replace("i201", "i205"), 0)).getSuccessfulResponse());
    assertFalse(new Tls350InventoryReportResponse(new byte[] { 1, '9', 3 }).getSuccessfulResponse());
    assertFalse(new Tls350InventoryReportResponse(frame("\001i20101240115103001X", 0)).getSuccessfulResponse());
  }

  @Test
  public void fieldDecoding()
  {
    assertEquals(-14.5f, Tls350Response.parseHexFloat("C1680000", 0), 0);
    // An all-zero stamp and a stamp that is not a valid date both parse to null instead of
    // throwing.
    assertNull(Tls350Response.parseDate("0000000000", 0));
    assertNull(Tls350Response.parseDate("2413011030", 0));
    byte[] f = frame(INVENTORY, 0);
    // The second argument is the index where the "&&" pair begins.
    assertTrue(Tls350Response.checksumOk(f, INVENTORY.length() - 2));
    // The checksum occupies the four bytes just before the end byte.
    assertEquals("EF0C", new String(f, f.length - 5, 4, StandardCharsets.ISO_8859_1));
  }
}

/*
 * Builds M-Bus long frames from hex strings of the bytes that follow the second start byte. It
 * decodes them with MbusReceivedLongFrame and checks the header fields and data records. frame
 * adds the framing bytes and the checksum, and decode wraps the result with no network. record and
 * value read back decoded records, and millis builds expected local times. HEADER is also used by
 * MbusDataSortTest, so a change to it affects both suites.
 */
package com.tridium.mbus.messages;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.db.BMbusPointData;
import com.tridium.mbus.enums.BMbusDeviceTypeId;
import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;

import java.util.ArrayList;
import java.util.Calendar;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;

import org.junit.Test;

import static org.junit.Assert.*;

public class MbusReceivedLongFrameTest
{
  /** A long frame around the bytes from the C field on: start, length, checksum and stop added. */
  public static byte[] frame(String body)
  {
    // Trimming first and then splitting on runs of whitespace lets a body put double spaces
    // between records without producing empty tokens.
    String[] hex = body.trim().split("\\s+");
    // Six framing bytes are added: start, length, length and start before the body, then checksum
    // and stop after it.
    byte[] f = new byte[hex.length + 6];
    int sum = 0;
    for (int i = 0; i < hex.length; i++)
    {
      // parseInt gives 0..255 and the cast keeps the low byte, so "FE" is stored as -2.
      f[i + 4] = (byte)Integer.parseInt(hex[i], 16);
      // Masking undoes sign extension, so the checksum adds unsigned byte values.
      sum += f[i + 4] & 0xFF;
    }
    f[0] = f[3] = 0x68;
    f[1] = f[2] = (byte)hex.length;
    // The checksum is the low byte of the body sum; for the body "08 05" the frame is 68 02 02 68
    // 08 05 0D 16.
    f[f.length - 2] = (byte)sum;
    f[f.length - 1] = 0x16;
    return f;
  }

  /**
   * This is the C field, address 05 and CI 72, followed by a twelve-byte header. The first test
   * asserts how it decodes: ident 12345678 from 78 56 34 12 read low byte first, manufacturer ABC,
   * version 1, water, and access 42.
   */
  public static final String HEADER = "08 05 72 78 56 34 12 43 04 01 07 2A 00 00 00 ";

  public static MbusReceivedLongFrame decode(String body)
  {
    // No network is passed here, so only decodesHeaderAndRecords can check the primary search
    // address.
    return new MbusReceivedLongFrame(new MbusResponseMessage(frame(body)), null, null, false, 0);
  }

  static BMbusPointData record(MbusReceivedLongFrame m, int i)
  {
    return (BMbusPointData)m.getData().get(i);
  }

  static double value(MbusReceivedLongFrame m, int i)
  {
    // Works only for numeric records; the text record in dataCodings holds a BStatusString and
    // would fail this cast.
    return ((BStatusNumeric)record(m, i).getValue()).getValue();
  }

  static long millis(int y, int mo, int d, int h, int mi)
  {
    Calendar c = Calendar.getInstance();
    // clear drops the current time, so fields left unset, such as seconds and milliseconds, are
    // zero. Months are zero-based, hence mo - 1, and the result is in the default time zone.
    c.clear();
    c.set(y, mo - 1, d, h, mi);
    return c.getTimeInMillis();
  }

  @Test
  public void decodesHeaderAndRecords()
  {
    // An empty anonymous subclass gives a network whose primary search address the decoder sets
    // from the frame's address byte.
    BAbstractMbusNetwork net = new BAbstractMbusNetwork() {};
    byte[] f = frame(HEADER + "0C 13 78 56 34 12  4C 13 00 00 34 12  42 6C 1F 31  8C 01 13 00 00 00 12 "
      + "0A 5A 55 04  0B 2B 50 34 12  1F");
    MbusReceivedLongFrame m = new MbusReceivedLongFrame(new MbusResponseMessage(f), net, null, false, 0);

    assertEquals(8, m.getCField());
    assertEquals(5, m.getPrimaryAddress());
    assertEquals(5, net.getPrimarySearchAddress());
    assertEquals("12345678", m.getIdentNumber());
    assertEquals("ABC", m.getManufacturer());
    assertEquals(1, m.getVersionNumber());
    assertSame(BMbusDeviceTypeId.water, m.getDeviceTypeId());
    assertEquals(42, m.getAccess());
    assertEquals("1234567804430107", m.getSecondaryAddress());
    // The trailing 1F byte marks that more data follows.
    assertTrue(m.getFurtherDataIndicated());

    assertEquals(6, m.getData().size());
    // The BCD digits 78 56 34 12, read low byte first, give 12345678, which is scaled here to
    // 12345.678.
    assertEquals(12345.678, value(m, 0), 0);
    BMbusPointData r = record(m, 1);
    // DIF 4C has the storage bit set, which gives storage 1. Here and in dataCodings the message
    // slot number equals the record's index.
    assertEquals(1, r.getStorageNumber());
    assertEquals(1, r.getMessageSlotNumber());
    assertEquals("volume", r.getDescription());
    assertSame(BMbusUnit.cubicMeters, r.getUnit());
    // Date records decode to epoch milliseconds held in the numeric value, hence the cast to long.
    assertEquals(millis(2024, 1, 31, 0, 0), (long)value(m, 2));
    assertEquals("date", record(m, 2).getDescription());
    // DIF 8C leaves the low storage bit clear and DIFE 01 adds 1 << 1, so the storage number is 2.
    assertEquals(2, record(m, 3).getStorageNumber());
    assertEquals(45.5, value(m, 4), 1e-9);
    assertSame(BMbusUnit.degreesCelsius, record(m, 4).getUnit());
    assertEquals(123450, value(m, 5), 0);
  }

  @Test
  public void legacyConstructorLeavesFlagsAndOtherCiLeavesDefaults()
  {
    byte[] f = frame(HEADER + "0C 13 78 56 34 12 1F");
    // The int-array constructor takes unsigned values, so each byte is masked to 0..255.
    int[] ints = new int[f.length];
    for (int i = 0; i < f.length; i++) ints[i] = f[i] & 0xFF;
    MbusReceivedLongFrame m = new MbusReceivedLongFrame(ints, null, false, 0);
    assertEquals("12345678", m.getIdentNumber());
    assertEquals(1, m.getData().size());
    assertFalse(m.getFurtherDataIndicated());
    // The index is -1 here, where the frame carries no 0F or 1F byte.
    assertEquals(-1, m.getManufacturerIndex());

    // CI 73 (115) is not a header form this decoder reads, so the header fields keep their
    // defaults and no records are read.
    m = decode("08 05 73 78 56 34 12 43 04 01 07 2A 00 00 00 0C 13 78 56 34 12");
    assertEquals(115, m.getCIField());
    assertEquals("", m.getIdentNumber());
    assertSame(BMbusDeviceTypeId.other, m.getDeviceTypeId());
    assertTrue(m.getData().isEmpty());
  }

  @Test
  public void headerForms()
  {
    // mode 2: multi-byte fields most significant byte first
    MbusReceivedLongFrame m = decode("08 05 76 12 34 56 78 04 43 01 07 2A E0 00 00 0C 13 12 34 56 78 04 13 00 00 01 00");
    assertEquals("12345678", m.getIdentNumber());
    assertEquals("ABC", m.getManufacturer());
    // The status byte E0 sets bits 5, 6 and 7.
    assertTrue(m.getStatusBit5() && m.getStatusBit6() && m.getStatusBit7());
    assertEquals(12345.678, value(m, 0), 0);
    // The bytes 00 00 01 00, read most significant byte first, give 256, which is scaled to 0.256.
    assertEquals(0.256, value(m, 1), 1e-12);

    // CI 7A carries only access, status and two more bytes, so there is no ident number.
    m = decode("08 05 7A 2A 00 00 00 04 13 2A 00 00 00");
    assertEquals(42, m.getAccess());
    assertEquals("", m.getIdentNumber());
    assertEquals(0.042, value(m, 0), 1e-12);

    // With CI 78 there is no header at all: access stays 0 and records start right after the CI
    // byte.
    m = decode("08 05 78 04 13 2A 00 00 00");
    assertEquals(0, m.getAccess());
    assertEquals(0.042, value(m, 0), 1e-12);
  }

  @Test
  public void dataCodings()
  {
    MbusReceivedLongFrame m = decode(HEADER
      + "02 2B FE FF "          // int16 -2 W
      + "0A 2B 21 F0 "          // BCD4 with F in the top digit: -21 W
      + "05 2B 00 00 C0 3F "    // real32 1.5 W
      + "04 6D 1E 0D 1F 31 "    // type F: 2024-01-31 13:30
      + "2F "                   // filler
      + "5B 5D 34 12 00 "       // maximum, storage 1, return temperature BCD6 1234 x 0.01
      + "84 10 13 01 00 00 00 " // DIFE storage bits: storage 0 | 0 << 1, tariff 1
      + "C4 02 13 01 00 00 00 " // storage 1 | 2 << 1 = 5
      + "0D 7C 03 61 62 63 02 69 68 " // plain text unit, variable length text "hi"
      + "0C 78 21 43 65 87 "    // fabrication number
      + "04 93 39 2A 00 00 00 " // VIFE 39: start date of
      + "0F 01 02");
    assertEquals(-2, value(m, 0), 0);
    assertEquals(-21, value(m, 1), 0);
    assertEquals(1.5, value(m, 2), 0);
    assertEquals(millis(2024, 1, 31, 13, 30), (long)value(m, 3));
    assertEquals("dateAndTime", record(m, 3).getDescription());
    assertEquals(12.34, value(m, 4), 1e-9);
    // DIF 5B has function bits 01 and the storage bit set, which gives maximum and storage 1.
    assertSame(BMbusFunction.maximum, record(m, 4).getFunction());
    assertEquals(1, record(m, 4).getStorageNumber());
    assertEquals(4, record(m, 4).getMessageSlotNumber());
    assertEquals(0, record(m, 5).getStorageNumber());
    assertEquals(5, record(m, 6).getStorageNumber());
    assertEquals("hi", ((BStatusString)record(m, 7).getValue()).getValue());
    assertEquals("87654321", m.getFabricationNumber());
    // The index is 9 because the fabrication number counts as a record while the 2F filler does
    // not, giving ten records in all.
    assertSame(BMbusOrthogonalDescription.startDate, record(m, 9).getOrthogonalDescription());
    assertEquals(10, m.getData().size());
    // The frame ends with 0F rather than 1F, so no further data is indicated, yet the manufacturer
    // index still points into the frame.
    assertFalse(m.getFurtherDataIndicated());
    assertTrue(m.getManufacturerIndex() > 0);
  }
}

/*
 * Runs MbusDataSort over decoded frames and checks which records match a unit and storage number,
 * the order of the results and their timestamps. FRAME holds a current volume plus stored volumes
 * for storages 1 and 2. Each stored volume is paired with a date record of the same storage.
 */
package com.tridium.mbus.utils;

import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;
import com.tridium.mbus.messages.MbusReceivedLongFrame;

import java.util.Calendar;

import javax.baja.status.BStatusNumeric;

import org.junit.Test;

import static com.tridium.mbus.messages.MbusReceivedLongFrameTest.HEADER;
import static com.tridium.mbus.messages.MbusReceivedLongFrameTest.decode;
import static org.junit.Assert.*;

public class MbusDataSortTest
{
  /**
   * The final 82 01 6C record is a date in storage 2, which the first test expects as 2023-12-31.
   */
  static final MbusReceivedLongFrame FRAME = decode(HEADER
    + "0C 13 78 56 34 12  4C 13 00 00 34 12  42 6C 1F 31  8C 01 13 00 00 00 12  82 01 6C FF 2C");

  static MbusSortedDataInformation[] sort(MbusReceivedLongFrame m, BMbusUnit unit, int storage, boolean pointTypeData)
  {
    // Description, function and the zero arguments stay fixed, so only unit, storage and
    // pointTypeData vary between cases.
    return MbusDataSort.sort(m, unit, "volume", BMbusOrthogonalDescription.none, 0, 0, storage,
      BMbusFunction.instantaneous, 0, pointTypeData);
  }

  static void assertValue(double value, long millis, MbusSortedDataInformation info)
  {
    assertEquals(value, ((BStatusNumeric)info.getValue()).getValue(), 1e-9);
    // With millis 0 the value is expected to be current, with a timestamp within a minute of now.
    if (millis != 0) assertEquals(millis, info.getTimestamp().getMillis());
    else assertTrue(System.currentTimeMillis() - info.getTimestamp().getMillis() < 60000);
  }

  static long day(int y, int m, int d)
  {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(y, m - 1, d);
    return c.getTimeInMillis();
  }

  @Test
  public void sortsStoredValuesOldestFirst()
  {
    // Storage 1 returns storages 1 and 2 sorted by date, so storage 2, the older one, comes first.
    MbusSortedDataInformation[] r = sort(FRAME, BMbusUnit.cubicMeters, 1, false);
    assertEquals(2, r.length);
    assertValue(12000, day(2023, 12, 31), r[0]);
    assertValue(12340, day(2024, 1, 31), r[1]);

    // With -1 the current value is included as well; it comes last and is stamped with the time of
    // sorting.
    r = sort(FRAME, BMbusUnit.cubicMeters, -1, false);
    assertEquals(3, r.length);
    assertValue(12340, day(2024, 1, 31), r[1]);
    assertValue(12345.678, 0, r[2]);
  }

  @Test
  public void singleValues()
  {
    MbusSortedDataInformation[] r = sort(FRAME, BMbusUnit.cubicMeters, 0, false);
    assertEquals(1, r.length);
    assertValue(12345.678, 0, r[0]);

    // With pointTypeData only storage 1's own value comes back, stamped now rather than with its
    // date.
    r = sort(FRAME, BMbusUnit.cubicMeters, 1, true);
    assertValue(12340, 0, r[0]);

    // No record is in watts, so both storage cases give null rather than an empty array.
    assertNull(sort(FRAME, BMbusUnit.watts, 0, false));
    assertNull(sort(FRAME, BMbusUnit.watts, 1, false));
  }

  @Test
  public void datesStorageBlockBackFromItsDate()
  {
    // size 3, date 2024-03-01, interval 1 day, then the volumes of storage 1..3
    MbusReceivedLongFrame m = decode(HEADER
      + "01 FD 22 03  02 6C 01 33  01 FD 27 01  41 16 0A  81 01 16 14  C1 01 16 1E");
    assertEquals(3, m.getStorageBlockSize());
    assertEquals(day(2024, 3, 1), m.getStorageBlockDate());
    assertEquals(1, m.getStorageBlockInterval());

    MbusSortedDataInformation[] r = sort(m, BMbusUnit.cubicMeters, 1, false);
    assertEquals(3, r.length);
    // Each storage n is dated the block date minus (size - n) intervals. Storage 1 is 3 - 1 = 2
    // days before 2024-03-01, which falls on 02-28 in that leap year.
    assertValue(10, day(2024, 2, 28), r[0]);
    assertValue(20, day(2024, 2, 29), r[1]);
    assertValue(30, day(2024, 3, 1), r[2]);
  }
}

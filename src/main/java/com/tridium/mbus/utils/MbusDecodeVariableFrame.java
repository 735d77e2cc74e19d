/*
 * Decodes a received variable data telegram into header fields and a list of point records, all
 * within the constructor. The CI byte picks a long header, a short header or none. Each data
 * record then passes through DIF, DIFEs, VIF, VIFEs and data: the VIF and VIFE steps write the
 * current record's description, unit, exponent, factor, offset and orthogonal description into
 * shared fields, which the data step reads back. The bytes helper puts every multi-byte field
 * least significant first, so the coding helpers need only one byte order.
 */
package com.tridium.mbus.utils;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.db.BMbusPointData;
import com.tridium.mbus.enums.BMbusDescription;
import com.tridium.mbus.enums.BMbusDeviceTypeId;
import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;

import java.util.ArrayList;
import java.util.Calendar;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;

/**
 *  Decodes the header and the data records of a variable data
 *  long frame (EN 13757-3).
 *
 *  The frame is the whole telegram, one byte an entry, from the
 *  first start byte to the stop byte. In mode 2 multi-byte fields
 *  are sent most significant byte first.
 */

public final class MbusDecodeVariableFrame
{
  /** Per device changes to the decoding; none are defined. */
  public static class DecoderOverrides
  {
  }

  /** Constructor */
  public MbusDecodeVariableFrame(int[] frame, BAbstractMbusNetwork network, BMbusDevice device, boolean allowMultipleMessages, boolean mode2Active, int maxSpecialFunctionReads)
  {
    this(frame, network, device, allowMultipleMessages, mode2Active, maxSpecialFunctionReads, null);
  }

  /**
   * Header and records are decoded before this returns, so the getters hold final values at once;
   * a frame cut shorter than its header makes the reads throw ArrayIndexOutOfBoundsException.
   */
  public MbusDecodeVariableFrame(int[] frame, BAbstractMbusNetwork network, BMbusDevice device, boolean allowMultipleMessages, boolean mode2Active, int maxSpecialFunctionReads, DecoderOverrides overrides)
  {
    this.frame = frame;
    this.mode2 = mode2Active;
    // the records end before the checksum and stop byte
    end = Math.min(frame[1] + 4, frame.length - 2);
    int pos = 7;
    // CI 0x72 and 0x76 carry the 12-byte long header and 0x7A the 4-byte short one; with any other
    // CI the records start at index 7 and the header fields keep their defaults.
    if (frame[6] == 0x72 || frame[6] == 0x76)
    {
      pos = decodeLongHeader(pos);
    }
    else if (frame[6] == 0x7A)
    {
      pos = decodeShortHeader(pos);
    }
    decodeRecords(pos);
  }

////////////////////////////////////////////////////////////////
// Header
////////////////////////////////////////////////////////////////

  private int decodeLongHeader(int pos)
  {
    identNumber = bcdDigits(bytes(pos, 4));
    int man = (int) unsigned(bytes(pos + 4, 2));
    // Three letters packed five bits each, each letter being its code plus 64: 0x0421 splits into
    // 1, 1, 1 and gives AAA.
    manufacturer = "" + (char) (((man >> 10) & 0x1F) + 64)
                      + (char) (((man >> 5) & 0x1F) + 64)
                      + (char) ((man & 0x1F) + 64);
    versionNumber = frame[pos + 6];
    deviceTypeId = BMbusDeviceTypeId.make(frame[pos + 7]);
    // The ident digits plus four hex digits of manufacturer code, two of version and two of the
    // raw medium byte, sixteen characters in all for an eight-digit ident.
    secondaryAddress = identNumber + String.format("%04X%02X%02X", man, versionNumber, frame[pos + 7]);
    return decodeShortHeader(pos + 8);
  }

  private int decodeShortHeader(int pos)
  {
    access = frame[pos];
    int st = frame[pos + 1];
    status = String.format("%02X", st);
    statusBit5 = (st & 0x20) != 0;
    statusBit6 = (st & 0x40) != 0;
    statusBit7 = (st & 0x80) != 0;
    // two bytes of signature follow
    return pos + 4;
  }

////////////////////////////////////////////////////////////////
// Data records
////////////////////////////////////////////////////////////////

  private void decodeRecords(int pos)
  {
    // Counts every record whose data fits, including zero-length ones that make no point, so
    // message slot numbers keep each record's position; special function DIFs take no slot.
    int slot = 0;
    while (pos < end)
    {
      int dif = frame[pos++];
      // A DIF with low nibble F has no VIF or data; only this byte is consumed.
      if ((dif & 0x0F) == 0x0F)
      {
        if (dif == 0x0F || dif == 0x1F)
        {
          // manufacturer specific data up to the end, 1F: more records follow in the next telegram
          manufacturersIndex = pos;
          // The loop ends here for both codes, so bytes after this DIF in the same frame are never
          // decoded as records.
          specialFunctionFound = (dif == 0x1F);
          return;
        }
        // idle filler and the other special functions carry no data
        continue;
      }

      // Bit 6 of the DIF is storage bit 0 and each DIFE adds its low four bits above it: DIF 0xC4
      // then DIFE 0x02 gives 1 | 2 << 1 = 5.
      int storage = (dif >> 6) & 0x01;
      int shift = 1;
      int ext = dif;
      while ((ext & 0x80) != 0)
      {
        ext = frame[pos++];
        storage |= (ext & 0x0F) << shift;
        shift += 4;
      }

      // For 0xFD and 0xFB the next byte is the real code, and ext takes it so that its bit 7, not
      // the marker's, decides whether VIFEs follow.
      int vif = frame[pos++];
      ext = vif;
      if (vif == 0xFD || vif == 0xFB)
      {
        ext = frame[pos++];
        if (vif == 0xFD) vifFD(ext & 0x7F);
        else vifOther();
      }
      else
      {
        vifPrimary(vif & 0x7F);
      }

      // Reset per record after the VIF has set description, unit and exponent, so corrections from
      // an earlier record never carry over.
      orthogonal = BMbusOrthogonalDescription.none;
      factor = 1;
      offset = 0;
      while ((ext & 0x80) != 0)
      {
        ext = frame[pos++];
        vife(ext & 0x7F);
      }
      // The length byte and that many text bytes are skipped; the unit text itself is not stored.
      if ((vif & 0x7F) == 0x7C)
      {
        // plain text unit: a length byte and the text
        pos += frame[pos] + 1;
      }

      int coding = dif & 0x0F;
      int len = LENGTHS[coding];
      int lvar = -1;
      if (coding == 0x0D)
      {
        lvar = frame[pos++];
        // An LVAR below 0xC0 is a text length; from 0xC0 up its low nibble is the byte count, so
        // 0xC3 gives three bytes.
        len = lvar < 0xC0 ? lvar : (lvar & 0x0F);
      }
      // A record running past end stops decoding without being added; earlier records stay.
      if (pos + len > end) return;
      int[] raw = bytes(pos, len);
      pos += len;
      // Zero-length records from codings 0 and 8 still take a slot here before being skipped.
      int recordSlot = slot++;
      if (len == 0) continue;

      BMbusPointData record = new BMbusPointData();
      record.setUnit(unit);
      record.setDescription(description.toString());
      record.setFunction(BMbusFunction.make((dif >> 4) & 0x03));
      record.setStorageNumber(storage);
      record.setOrthogonalDescription(orthogonal);
      record.setMessageSlotNumber(recordSlot);

      // Characters are appended from the last raw byte to the first, so in normal byte order the
      // frame's last text byte becomes the first character.
      if (lvar >= 0 && lvar < 0xC0)
      {
        StringBuilder text = new StringBuilder();
        for (int i = raw.length - 1; i >= 0; i--) text.append((char) raw[i]);
        record.setValue(new BStatusString(text.toString()));
        data.add(record);
        continue;
      }

      double value;
      // Dates skip BCD, exponent, factor and offset, and hold Calendar millis.
      if (description == BMbusDescription.date || description == BMbusDescription.dateAndTime)
      {
        value = date(raw);
      }
      else
      {
        // BCD codings are 9 to C and E, plus LVARs 0xC0 to 0xDF.
        boolean bcd = (coding >= 0x09 && coding <= 0x0C) || coding == 0x0E || (lvar >= 0xC0 && lvar < 0xE0);
        if (bcd)
        {
          value = bcd(raw);
          // LVAR 0xD0 to 0xDF marks negative BCD: 0xD2 with raw {0x34, 0x12} gives -1234.
          if (lvar >= 0xD0) value = -value;
        }
        else if (coding == 0x05)
        {
          value = Float.intBitsToFloat((int) unsigned(raw));
        }
        else
        {
          // Every other coding, LVARs from 0xE0 included, is a two's complement integer of len
          // bytes.
          value = signed(raw);
        }
        if (description == BMbusDescription.fabricationNumber)
        {
          fabricationNumber = bcd ? bcdDigits(raw) : Long.toString((long) value);
        }
        // Example: VIF 0x13 gives exponent -3, so raw 12345 becomes 12.345 cubic meters, and then
        // any VIFE factor and offset apply.
        value = scale(value) * factor + offset;
      }
      record.setValue(new BStatusNumeric(value));
      data.add(record);

      // Order in the frame matters: date and interval are captured only after a block size above
      // zero, the date from the first date record and the interval from the last interval record.
      if (description == BMbusDescription.sizeOfStorageBlock)
      {
        storageBlockSize = (long) value;
      }
      else if (storageBlockSize > 0 && storageBlockDate == 0 && description == BMbusDescription.date)
      {
        storageBlockDate = (long) value;
      }
      else if (storageBlockSize > 0 && description == BMbusDescription.storageInterval)
      {
        storageBlockInterval = (long) value;
      }
    }
  }

  private double scale(double value)
  {
    // A negative exponent divides by the power of ten rather than multiplying by its reciprocal:
    // exponent -3 turns 12345 into 12345 / 1000.
    if (exponent < 0) return value / Math.pow(10, -exponent);
    return value * Math.pow(10, exponent);
  }

  /** The primary VIF table. */
  private void vifPrimary(int v)
  {
    // n is the low three bits, and each range subtracts a fixed offset to get the exponent: VIF
    // 0x06 gives energy in watt hours with 6 - 3 = 3. Temperatures and pressure use two bits;
    // 0x6F, 0x7B, 0x7D and 0x7E end up as other.
    int n = v & 0x07;
    if (v < 0x08) set(BMbusDescription.energy, BMbusUnit.wattHours, n - 3);
    else if (v < 0x10) set(BMbusDescription.energy, BMbusUnit.joules, n);
    else if (v < 0x18) set(BMbusDescription.volume, BMbusUnit.cubicMeters, n - 6);
    else if (v < 0x20) set(BMbusDescription.mass, BMbusUnit.kilograms, n - 3);
    else if (v < 0x24) set(BMbusDescription.onTime, duration(v), 0);
    else if (v < 0x28) set(BMbusDescription.operatingTime, duration(v), 0);
    else if (v < 0x30) set(BMbusDescription.power, BMbusUnit.watts, n - 3);
    else if (v < 0x38) set(BMbusDescription.power, BMbusUnit.joulesPerHour, n);
    else if (v < 0x40) set(BMbusDescription.volumeFlow, BMbusUnit.cubicMetersPerHour, n - 6);
    else if (v < 0x48) set(BMbusDescription.volumeFlow, BMbusUnit.cubicMetersPerMinute, n - 7);
    else if (v < 0x50) set(BMbusDescription.volumeFlow, BMbusUnit.cubicMetersPerSecond, n - 9);
    else if (v < 0x58) set(BMbusDescription.massFlow, BMbusUnit.kilogramsPerHour, n - 3);
    else if (v < 0x5C) set(BMbusDescription.flowTemperature, BMbusUnit.degreesCelsius, (v & 0x03) - 3);
    else if (v < 0x60) set(BMbusDescription.returnTemperature, BMbusUnit.degreesCelsius, (v & 0x03) - 3);
    else if (v < 0x64) set(BMbusDescription.temperatureDifference, BMbusUnit.kelvin, (v & 0x03) - 3);
    else if (v < 0x68) set(BMbusDescription.externalTemperature, BMbusUnit.degreesCelsius, (v & 0x03) - 3);
    else if (v < 0x6C) set(BMbusDescription.pressure, BMbusUnit.bar, (v & 0x03) - 3);
    else if (v == 0x6C) set(BMbusDescription.date, BMbusUnit.none, 0);
    else if (v == 0x6D) set(BMbusDescription.dateAndTime, BMbusUnit.none, 0);
    else if (v == 0x6E) set(BMbusDescription.hcaUnits, BMbusUnit.none, 0);
    else if (v >= 0x70 && v < 0x74) set(BMbusDescription.averagingDuration, duration(v), 0);
    else if (v >= 0x74 && v < 0x78) set(BMbusDescription.actualityDuration, duration(v), 0);
    else if (v == 0x78) set(BMbusDescription.fabricationNumber, BMbusUnit.none, 0);
    else if (v == 0x79) set(BMbusDescription.enhancedIdentification, BMbusUnit.none, 0);
    else if (v == 0x7A) set(BMbusDescription.busAddress, BMbusUnit.none, 0);
    else if (v == 0x7C) set(BMbusDescription.plainText, BMbusUnit.none, 0);
    else if (v == 0x7F) set(BMbusDescription.manufacturerSpecific, BMbusUnit.none, 0);
    else vifOther();
  }

  /** The first extension table (VIF FD), as far as the driver uses it. */
  private void vifFD(int v)
  {
    // Voltage exponents run from -9 for 0x40 to 6 for 0x4F and current exponents from -12 to 3;
    // 0x24 to 0x27 give storage intervals in seconds to days.
    if (v == 0x08) set(BMbusDescription.accessNumber, BMbusUnit.none, 0);
    else if (v == 0x17) set(BMbusDescription.errorFlags, BMbusUnit.none, 0);
    else if (v == 0x20) set(BMbusDescription.firstStorageNumber, BMbusUnit.none, 0);
    else if (v == 0x21) set(BMbusDescription.lastStorageNumber, BMbusUnit.none, 0);
    else if (v == 0x22) set(BMbusDescription.sizeOfStorageBlock, BMbusUnit.none, 0);
    else if (v >= 0x24 && v < 0x28) set(BMbusDescription.storageInterval, duration(v), 0);
    else if (v == 0x28) set(BMbusDescription.storageInterval, BMbusUnit.months, 0);
    else if (v == 0x29) set(BMbusDescription.storageInterval, BMbusUnit.years, 0);
    else if (v >= 0x40 && v < 0x50) set(BMbusDescription.voltage, BMbusUnit.volts, (v & 0x0F) - 9);
    else if (v >= 0x50 && v < 0x60) set(BMbusDescription.current, BMbusUnit.amperes, (v & 0x0F) - 12);
    else if (v == 0x60) set(BMbusDescription.resetCounter, BMbusUnit.none, 0);
    else if (v == 0x61) set(BMbusDescription.cumulationCounter, BMbusUnit.none, 0);
    else vifOther();
  }

  private void vifOther()
  {
    set(BMbusDescription.other, BMbusUnit.none, 0);
  }

  private void set(BMbusDescription d, BMbusUnit u, int exp)
  {
    // These three fields describe the current record until the next VIF overwrites them.
    description = d;
    unit = u;
    exponent = exp;
  }

  /** The time units of the last two VIF bits: seconds, minutes, hours, days. */
  private static BMbusUnit duration(int v)
  {
    // Only the low two bits count, so primary 0x22 and FD 0x26 both give hours.
    switch (v & 0x03)
    {
      case 0: return BMbusUnit.seconds;
      case 1: return BMbusUnit.minutes;
      case 2: return BMbusUnit.hours;
      default: return BMbusUnit.days;
    }
  }

  /** One VIF extension: a correction of the value or an orthogonal description. */
  private void vife(int e)
  {
    BMbusOrthogonalDescription o;
    // 0x70 to 0x77 multiply by 10^(n-6), so 0x73 scales by 0.001; several factor VIFEs multiply
    // together.
    if (e >= 0x70 && e < 0x78) { factor *= Math.pow(10, (e & 0x07) - 6); return; }
    // 0x78 to 0x7B add 10^(n-3), from 0.001 to 1, summed over several VIFEs.
    if (e >= 0x78 && e < 0x7C) { offset += Math.pow(10, (e & 0x03) - 3); return; }
    if (e == 0x7D) { factor *= 1000; return; }
    if (e >= 0x20 && e < 0x27) o = BMbusOrthogonalDescription.make(BMbusOrthogonalDescription.PER_SECOND + e - 0x20);
    else if (e == 0x39) o = BMbusOrthogonalDescription.startDate;
    else if (e == 0x3A) o = BMbusOrthogonalDescription.uncorrectedUnit;
    else if (e == 0x3B) o = BMbusOrthogonalDescription.accumulationPositive;
    else if (e == 0x3C) o = BMbusOrthogonalDescription.accumulationNegative;
    else if (e == 0x40) o = BMbusOrthogonalDescription.lowerLimit;
    else if (e == 0x48) o = BMbusOrthogonalDescription.upperLimit;
    else if (e == 0x7E) o = BMbusOrthogonalDescription.futureValue;
    else o = BMbusOrthogonalDescription.other;
    // Only the first descriptive VIFE sets the orthogonal description; later ones are ignored.
    if (orthogonal == BMbusOrthogonalDescription.none) orthogonal = o;
  }

////////////////////////////////////////////////////////////////
// Codings
////////////////////////////////////////////////////////////////

  /** The data bytes from pos, least significant first. */
  private int[] bytes(int pos, int len)
  {
    int[] b = new int[len];
    for (int i = 0; i < len; i++)
    {
      // Mode 2 reverses the field, so in either mode b[0] is the least significant byte: frame
      // bytes 0x12 0x34 in mode 2 give {0x34, 0x12}.
      b[i] = mode2 ? frame[pos + len - 1 - i] : frame[pos + i];
    }
    return b;
  }

  private static long unsigned(int[] b)
  {
    long v = 0;
    for (int i = b.length - 1; i >= 0; i--) v = (v << 8) | (b[i] & 0xFF);
    return v;
  }

  private static long signed(int[] b)
  {
    long v = unsigned(b);
    int bits = b.length * 8;
    // Sign-extends from the field's top bit: two bytes {0xFF, 0xFF} give 65535 - 65536 = -1, while
    // at eight bytes the long already carries the sign.
    if (bits > 0 && bits < 64 && (v & (1L << (bits - 1))) != 0) v -= 1L << bits;
    return v;
  }

  private static String bcdDigits(int[] b)
  {
    StringBuilder sb = new StringBuilder();
    // Each byte prints as two hex digits from the most significant: {0x78, 0x56, 0x34, 0x12} gives
    // 12345678, and nibbles above 9 appear as letters.
    for (int i = b.length - 1; i >= 0; i--) sb.append(String.format("%02X", b[i] & 0xFF));
    return sb.toString();
  }

  /** A BCD number; an F in the top digit is a minus sign. */
  private static double bcd(int[] b)
  {
    long v = 0;
    boolean negative = false;
    for (int i = b.length - 1; i >= 0; i--)
    {
      int hi = (b[i] >> 4) & 0x0F;
      int lo = b[i] & 0x0F;
      // Example: {0x45, 0xF1} reads 0xF1 first, clears its F to leave 1, then appends 45, giving
      // -145.
      if (i == b.length - 1 && hi == 0x0F) { negative = true; hi = 0; }
      v = v * 100 + hi * 10 + lo;
    }
    return negative ? -v : v;
  }

  /** A date (type G, 2 bytes) or a date and time (type F, 4 bytes, or type I, 6 bytes) as millis. */
  private static double date(int[] b)
  {
    int i = 0;
    int sec = 0, min = 0, hour = 0;
    if (b.length == 6) sec = b[i++] & 0x3F;
    if (b.length >= 4)
    {
      min = b[i++] & 0x3F;
      hour = b[i++] & 0x1F;
    }
    int day = b[i] & 0x1F;
    int month = b[i + 1] & 0x0F;
    // Bits 5 to 7 of the day byte give the year's low three bits and bits 4 to 7 of the month byte
    // its high four, so the year is 2000 plus 0 to 127.
    int year = ((b[i] & 0xE0) >> 5) | ((b[i + 1] & 0xF0) >> 1);
    Calendar cal = Calendar.getInstance();
    cal.clear();
    // Calendar months start at 0; after clear the milliseconds are zero, and the default time zone
    // applies.
    cal.set(2000 + year, month - 1, day, hour, min, sec);
    return cal.getTimeInMillis();
  }

////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////

  public String getIdentNumber() { return identNumber; }

  public String getManufacturer() { return manufacturer; }

  public int getVersionNumber() { return versionNumber; }

  public BMbusDeviceTypeId getDeviceTypeId() { return deviceTypeId; }

  public int getAccess() { return access; }

  public String getStatus() { return status; }

  public String getSecondaryAddress() { return secondaryAddress; }

  public String getFabricationNumber() { return fabricationNumber; }

  public boolean getStatusBit5() { return statusBit5; }

  public boolean getStatusBit6() { return statusBit6; }

  public boolean getStatusBit7() { return statusBit7; }

  /** The data records, as BMbusPointData. */
  public ArrayList getData() { return data; }

  public long getStorageBlockSize() { return storageBlockSize; }

  /** The storage block's date in millis, 0 when none. */
  public long getStorageBlockDate() { return storageBlockDate; }

  /** The storage block's interval, in the unit of its record. */
  public long getStorageBlockInterval() { return storageBlockInterval; }

  /** The frame index of the manufacturer specific data, -1 when none. */
  public int getManufacturersIndex() { return manufacturersIndex; }

  /** Whether a 1F record said more records follow in the next telegram. */
  public boolean getSpecialFunctionFound() { return specialFunctionFound; }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  /** Data lengths by the DIF's data coding. */
  private static final int[] LENGTHS = { 0, 1, 2, 3, 4, 4, 6, 8, 0, 1, 2, 3, 4, 0, 6, 0 };

  private final int[] frame;
  private final boolean mode2;
  private final int end;

  private String identNumber = "";
  private String manufacturer = "";
  private int versionNumber;
  private BMbusDeviceTypeId deviceTypeId = BMbusDeviceTypeId.other;
  private int access;
  private String status = "";
  private String secondaryAddress = "";
  private String fabricationNumber = "";
  private boolean statusBit5;
  private boolean statusBit6;
  private boolean statusBit7;
  private final ArrayList data = new ArrayList();
  private long storageBlockSize;
  private long storageBlockDate;
  private long storageBlockInterval;
  /**
   * Changed only by a 0x0F or 0x1F DIF.
   */
  private int manufacturersIndex = -1;
  private boolean specialFunctionFound;

  // the record being decoded
  private BMbusDescription description;
  private BMbusUnit unit;
  private int exponent;
  /**
   * orthogonal, factor and offset are reset per record before the VIFEs, and the three fields
   * above are rewritten by each VIF.
   */
  private BMbusOrthogonalDescription orthogonal;
  private double factor;
  private double offset;
}

/*
 * Parses the hex argument into bytes, checks that they form one complete long frame, and hands
 * them to the long-frame decoder with a started network and a new device. It prints the header
 * fields and every decoded record. When a description and storage number follow, it picks the
 * first record with that description and asks the data sorter for its dated values.
 */
package example;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.db.BMbusPointData;
import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.messages.MbusReceivedLongFrame;
import com.tridium.mbus.messages.MbusResponseMessage;
import com.tridium.mbus.utils.MbusDataSort;
import com.tridium.mbus.utils.MbusSortedDataInformation;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;

/**
 * Receives one M-Bus RSP_UD long frame given as hex bytes, decodes it and prints the sorted,
 * dated values of one description and storage number.
 * Usage: MbusExample "68 .. 16" [description storageNumber]
 */
public class MbusExample
{
  public static void main(String[] args)
  {
    if (args.length == 0)
    {
      System.out.println("usage: MbusExample \"<frame hex bytes>\" [description storageNumber]");
      return;
    }
    String hex = args[0].replaceAll("\\s+", "");
    // Whitespace is stripped first, then each pair of hex digits gives one byte; an odd last digit
    // is dropped.
    byte[] frame = new byte[hex.length() / 2];
    for (int i = 0; i < frame.length; i++)
      frame[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);

    // the host's serial layer takes only complete long frames with a good checksum
    int sum = 0;
    // The sum covers the bytes after the second 0x68 up to, but not including, the checksum byte.
    for (int i = 4; i < frame.length - 2; i++) sum += frame[i] & 0xFF;
    // The length byte excludes the four header bytes and the two trailing ones, so the shortest
    // frame, 68 03 03 68 C A CI CS 16, has 9 bytes and length 3; casting the sum to byte compares
    // it modulo 256, e.g. a sum of 0x153 matches a checksum byte of 0x53.
    if (frame.length < 9 || frame[0] != 0x68 || frame[3] != 0x68 || (frame[1] & 0xFF) != frame.length - 6
        || (byte)sum != frame[frame.length - 2] || frame[frame.length - 1] != 0x16)
    {
      System.out.println("not a long frame with a good length and checksum");
      return;
    }

    // The network type is abstract, so an empty anonymous subclass makes it instantiable; it is
    // started before the frame is decoded.
    BAbstractMbusNetwork network = new BAbstractMbusNetwork() {};
    network.start();
    BMbusDevice device = new BMbusDevice();
    MbusReceivedLongFrame m = new MbusReceivedLongFrame(new MbusResponseMessage(frame), network, device, false, 0);

    System.out.println("C=" + hex(m.getCField()) + " A=" + m.getPrimaryAddress() + " CI=" + hex(m.getCIField())
      + " (network search address " + network.getPrimarySearchAddress() + ")");
    System.out.println("ident=" + m.getIdentNumber() + " manufacturer=" + m.getManufacturer()
      + " version=" + m.getVersionNumber() + " medium=" + m.getDeviceTypeId() + " access=" + m.getAccess()
      + " status=" + m.getStatus() + " secondary=" + m.getSecondaryAddress()
      + " fabrication=" + m.getFabricationNumber());
    System.out.println("storageBlock size=" + m.getStorageBlockSize() + " date=" + BAbsTime.make(m.getStorageBlockDate())
      + " interval=" + m.getStorageBlockInterval() + " manufacturerIndex=" + m.getManufacturerIndex()
      + " furtherData=" + m.getFurtherDataIndicated());
    for (Object o : m.getData())
    {
      BMbusPointData d = (BMbusPointData)o;
      System.out.println("  record " + d.getMessageSlotNumber() + ": " + d.getDescription() + " " + d.getUnit()
        + " " + d.getFunction() + " storage=" + d.getStorageNumber() + " " + d.getOrthogonalDescription()
        + " = " + text(d));
    }
    if (args.length < 3) return;

    // the point: the first record of the description gives its unit and slot
    String description = args[1];
    int storage = Integer.parseInt(args[2]);
    BMbusPointData point = null;
    for (Object o : m.getData())
      if (point == null && ((BMbusPointData)o).getDescription().equals(description)) point = (BMbusPointData)o;
    if (point == null)
    {
      System.out.println("no " + description + " record in the frame");
      return;
    }
    MbusSortedDataInformation[] sorted = MbusDataSort.sort(m, point.getUnit(), description,
      BMbusOrthogonalDescription.none, point.getMessageSlotNumber(), 0, storage, BMbusFunction.instantaneous, 0, false);
    System.out.println(description + " storage " + storage + ":");
    // The sorter may return null, and its array may hold null entries, which are skipped.
    if (sorted == null) System.out.println("  nothing matches");
    else for (MbusSortedDataInformation s : sorted)
      if (s != null) System.out.println("  " + s.getTimestamp() + "  " + s.getValue());
  }

  /**
   * Date and date-and-time records with a numeric value are shown as absolute times; every other
   * record uses its value's own text.
   */
  static String text(BMbusPointData d)
  {
    String desc = d.getDescription();
    if ((desc.equals("date") || desc.equals("dateAndTime")) && d.getValue() instanceof BStatusNumeric)
      return BAbsTime.make((long)((BStatusNumeric)d.getValue()).getValue()).toString();
    return d.getValue().toString();
  }

  /**
   * Two uppercase hex digits, e.g. 8 gives "08".
   */
  static String hex(int b) { return String.format("%02X", b); }
}

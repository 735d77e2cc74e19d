package example;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.BControlPoint;
import javax.baja.control.BStringPoint;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.status.BStatus;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;

import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.datatypes.BInTankInvHistoryRecord;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.point.BTls350InTankInvProxyExt;

import stubs.CentralManager;

/**
 * Does the host's part for the tank-gauge driver: a station with a history service and a TCP/IP
 * console network pointed at HOST:PORT, one fuel-tank device per tank number with its in-tank
 * inventory point, and a central manager stand-in for the reports. It starts the station, lets
 * the poll scheduler poll each tank once, and prints the points, the demuxed points, the history
 * and what the central manager received.
 *
 * Usage: TlsExample HOST PORT TANK...
 */
public final class TlsExample
{
  public static void main(String[] args)
    throws Exception
  {
    if (args.length < 3)
    {
      System.err.println("usage: TlsExample HOST PORT TANK...");
      System.exit(2);
    }
    CentralManager manager = new CentralManager(0, false);
    manager.start();

    BStation station = new BStation();
    station.setStationName("demo");
    BHistoryService history = new BHistoryService();
    station.add("HistoryService", history);
    BTlsTcpIpConsole network = new BTlsTcpIpConsole();
    network.setIpAddress(args[0]);
    network.setPort(Integer.parseInt(args[1]));
    network.setResponseTimeout(BRelTime.makeSeconds(8));
    network.setCentralManager("localhost:" + manager.getPort());
    station.add("TlsNetwork", network);

    List<BTls350FuelTankDevice> tanks = new ArrayList<>();
    for (int i = 2; i < args.length; i++)
    {
      BTls350FuelTankDevice tank = new BTls350FuelTankDevice();
      tank.setTankNumber(Integer.parseInt(args[i]));
      BStringPoint inventory = new BStringPoint();
      inventory.setProxyExt(new BTls350InTankInvProxyExt());
      tank.getPoints().add("inventory", inventory);
      network.add("tank" + args[i], tank);
      tanks.add(tank);
    }

    station.start();
    long deadline = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < deadline && !allPolled(tanks))
      Thread.sleep(200);
    Thread.sleep(1000);

    for (BTls350FuelTankDevice tank : tanks)
    {
      BStringPoint inventory = (BStringPoint)tank.getPoints().get("inventory");
      BTls350InTankInvProxyExt ext = (BTls350InTankInvProxyExt)inventory.getProxyExt();
      System.out.println(tank.getName() + " (tank number " + tank.getTankNumber() + ")");
      System.out.println("  inventory: " + inventory.getOut().getValue() + " " + inventory.getStatus() +
        (ext.getFaultCause().isEmpty() ? "" : " " + ext.getFaultCause()));
      System.out.println("  entries saved: " + ext.getInTankInventoryTable().getEntries().length);
      for (BControlPoint p : tank.getItiDemuxedPoints().getPoints())
        System.out.println("  " + p.getName() + " = " + p.getOutStatusValue().valueToString(null) +
          " " + p.getStatus() + " " + p.getFacets());
    }

    try (HistoryDatabaseConnection conn = history.getDatabase().getDbConnection(null))
    {
      BIHistory h = conn.getHistory(BHistoryId.make("demo", "TlsItiHistory"));
      List<BHistoryRecord> records = h == null ? new ArrayList<>() : h.getRecords();
      System.out.println("history /demo/TlsItiHistory: " + records.size() + " records");
      for (BHistoryRecord r : records)
        System.out.println("  " + r.getTimestamp() + " " +
          ((BInTankInvHistoryRecord)r).getEntry().createCommaDelimitedString());
    }

    System.out.println("central manager received " + manager.getUpdates().size() + " updates");
    for (List<String> update : manager.getUpdates())
      for (String line : update)
        System.out.println("  " + line);

    station.stop();
    manager.stop();
    System.exit(0);
  }

  private static boolean allPolled(List<BTls350FuelTankDevice> tanks)
  {
    for (BTls350FuelTankDevice tank : tanks)
    {
      BStringPoint p = (BStringPoint)tank.getPoints().get("inventory");
      if (!p.getStatus().isFault() && p.getOut().getValue().isEmpty()) return false;
    }
    return true;
  }
}

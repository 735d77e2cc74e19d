/*
 * Builds a station with a history service and a tank-gauge TCP/IP network aimed at HOST:PORT, a
 * console device with a priority alarm history point, and for each tank number a tank device with
 * five string points, each bound to its own proxy extension. A local central manager starts first
 * so its port can go into the network's settings. After the station starts it waits for first
 * values, prints points and demuxed points, then calls readData on every proxy and prints
 * saved-row counts, history record counts and every update the central manager received.
 */
package example;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.BControlPoint;
import javax.baja.control.BStringPoint;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;

import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.devices.BTls350ConsoleDevice;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.point.BTls350BirAdjDelProxyExt;
import com.tridium.tls.point.BTls350DelVarProxyExt;
import com.tridium.tls.point.BTls350FuelMgmtProxyExt;
import com.tridium.tls.point.BTls350InTankInvProxyExt;
import com.tridium.tls.point.BTls350InTankStaProxyExt;
import com.tridium.tls.point.BTls350PriAlmHisProxyExt;
import com.tridium.tls.point.BTlsProxyExt;

import stubs.CentralManager;

/**
 * Does the host's part for the tank-gauge driver: a station with a history service and a TCP/IP
 * console network pointed at HOST:PORT, the console device with its priority alarm history point,
 * one fuel-tank device per tank number with its inventory, status, delivery variance, fuel
 * management and adjusted delivery points, and a central manager stand-in for the reports. It
 * starts the station, lets the poll scheduler poll each point once, reads every point again by
 * hand, and prints the points, their tables, the demuxed points, the histories and what the
 * central manager received.
 *
 * Usage: TlsExample HOST PORT TANK...
 */
public final class TlsExample
{
  public static void main(String[] args)
    throws Exception
  {
    // Needs host, port and at least one tank number; otherwise exits with status 2.
    if (args.length < 3)
    {
      System.err.println("usage: TlsExample HOST PORT TANK...");
      System.exit(2);
    }
    // Started before the network is configured because its port, read through getPort, forms the
    // network's central manager address.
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

    BTls350ConsoleDevice console = new BTls350ConsoleDevice();
    network.add("console", console);
    List<BStringPoint> points = new ArrayList<>();
    points.add(point(console.getPoints(), "priorityAlarmHistory", new BTls350PriAlmHisProxyExt()));
    List<BTls350FuelTankDevice> tanks = new ArrayList<>();
    // Tank arguments start at index 2; each must parse as an integer, and its text also names the
    // device, e.g. 3 gives tank3.
    for (int i = 2; i < args.length; i++)
    {
      BTls350FuelTankDevice tank = new BTls350FuelTankDevice();
      tank.setTankNumber(Integer.parseInt(args[i]));
      network.add("tank" + args[i], tank);
      points.add(point(tank.getPoints(), "inventory", new BTls350InTankInvProxyExt()));
      points.add(point(tank.getPoints(), "status", new BTls350InTankStaProxyExt()));
      points.add(point(tank.getPoints(), "deliveryVariance", new BTls350DelVarProxyExt()));
      points.add(point(tank.getPoints(), "fuelManagement", new BTls350FuelMgmtProxyExt()));
      points.add(point(tank.getPoints(), "adjustedDelivery", new BTls350BirAdjDelProxyExt()));
      tanks.add(tank);
    }

    // Polling runs only in a started station, so the wait below follows this; it allows up to 25
    // seconds in all.
    station.start();
    waitForPolls(points, 25000);
    System.out.println("== first poll");
    print(console, tanks, points);
    // Update count after the first poll, so the final summary can show how many arrived after
    // readData.
    int updates = manager.getUpdates().size();

    // Forces a second read on every proxy; the 3 second sleep gives replies time to arrive before
    // counts are printed.
    for (BStringPoint p : points)
      ((BTlsProxyExt)p.getProxyExt()).readData();
    Thread.sleep(3000);
    System.out.println("== second poll (readData)");
    for (BStringPoint p : points)
      System.out.println(p.getParent().getParent().getName() + "." + p.getName() + ": " + saved(p) + " saved");

    // Try-with-resources closes the connection; a history not found in the database prints 0
    // records.
    try (HistoryDatabaseConnection conn = history.getDatabase().getDbConnection(null))
    {
      for (String name : new String[] { "TlsItiHistory", "TlsItsHistory", "TlsPahHistory", "TlsDvHistory", "TlsFmHistory", "TlsBadHistory" })
      {
        BIHistory h = conn.getHistory(BHistoryId.make("demo", name));
        System.out.println("history /demo/" + name + ": " + (h == null ? 0 : h.getRecords().size()) + " records");
      }
    }

    List<List<String>> received = manager.getUpdates();
    System.out.println("central manager received " + received.size() + " updates (" +
      (received.size() - updates) + " after the second poll)");
    for (List<String> update : received)
    {
      System.out.println("  " + update.get(0));
      for (int i = 1; i < update.size(); i++)
        System.out.println("    " + update.get(i));
    }

    station.stop();
    manager.stop();
    System.exit(0);
  }

  /**
   * Creates a string point with the given proxy extension and adds it by name under the device's
   * points extension.
   */
  private static BStringPoint point(BPointDeviceExt ext, String name, BTlsProxyExt proxy)
  {
    BStringPoint p = new BStringPoint();
    p.setProxyExt(proxy);
    ext.add(name, p);
    return p;
  }

  /**
   * Waits on the points one at a time until each has a non-empty output or a fault status, all
   * under one shared deadline; e.g. with 25000 ms, a first point taking 20 s leaves the rest 5 s.
   * It then sleeps one more second regardless.
   */
  private static void waitForPolls(List<BStringPoint> points, long timeout)
    throws InterruptedException
  {
    long deadline = System.currentTimeMillis() + timeout;
    for (BStringPoint p : points)
    {
      while (System.currentTimeMillis() < deadline && !p.getStatus().isFault() && p.getOut().getValue().isEmpty())
        Thread.sleep(100);
    }
    Thread.sleep(1000);
  }

  private static void print(BTls350ConsoleDevice console, List<BTls350FuelTankDevice> tanks, List<BStringPoint> points)
  {
    for (BStringPoint p : points)
    {
      BTlsProxyExt ext = (BTlsProxyExt)p.getProxyExt();
      // The device name comes from the point's grandparent, the parent of the points extension;
      // the fault cause is appended only when non-empty.
      System.out.println(p.getParent().getParent().getName() + "." + p.getName() + ": " + p.getOut().getValue() +
        " " + p.getStatus() + (ext.getFaultCause().isEmpty() ? "" : " " + ext.getFaultCause()) + ", " + saved(p) + " saved");
    }
    demuxed("console priority alarm", console.getPahDemuxedPoints());
    for (BTls350FuelTankDevice tank : tanks)
    {
      demuxed(tank.getName() + " inventory", tank.getItiDemuxedPoints());
      demuxed(tank.getName() + " status", tank.getItsDemuxedPoints());
    }
  }

  /**
   * Counts the children of the proxy's first child whose type name ends in Table; 0 when there is
   * none.
   */
  private static int saved(BStringPoint p)
  {
    for (BComponent c : p.getProxyExt().getChildComponents())
      if (c.getType().getTypeName().endsWith("Table")) return c.getChildComponents().length;
    return 0;
  }

  /**
   * Prints one line of name=value pairs covering every point under the given extension.
   */
  private static void demuxed(String label, BPointDeviceExt ext)
  {
    StringBuilder sb = new StringBuilder("  demuxed " + label + ":");
    for (BControlPoint p : ext.getPoints())
      sb.append(' ').append(p.getName()).append('=').append(p.getOutStatusValue().valueToString(null));
    System.out.println(sb);
  }
}

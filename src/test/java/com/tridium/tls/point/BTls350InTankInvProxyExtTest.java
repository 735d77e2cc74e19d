/*
 * Starts one station for the whole class, with a history service and a TLS network that polls a
 * fake gauge console and reports to a fake central manager. The network holds three tank devices,
 * each with an inventory point: tank 1, which the console knows, tank 7, which it does not know,
 * and tank 0. Setup waits for the first poll results, and the tests then check the point text, the
 * demuxed points, the manager updates, the history records and the inventory table.
 */
package com.tridium.tls.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.devices.BTls350FuelTankDevice;

import java.util.List;

import javax.baja.control.BStringPoint;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.CentralManager;
import stubs.TankGaugeConsole;

/**
 * One station for the class: the history helper keeps its history ids for the whole run.
 */
public class BTls350InTankInvProxyExtTest
{
  @BeforeClass
  public static void startStation()
    throws Exception
  {
    // Both stubs listen on free ports, and the network is pointed at them through getPort.
    console = new TankGaugeConsole(0);
    console.addTank("1:1:0001:6000,5950.5,4000,45.5,0.5,60.2,12");
    console.start();
    manager = new CentralManager(0, false);
    manager.start();

    station = new BStation();
    station.setStationName("test");
    history = new BHistoryService();
    station.add("HistoryService", history);
    BTlsTcpIpConsole net = new BTlsTcpIpConsole();
    net.setIpAddress("localhost");
    net.setPort(console.getPort());
    net.setResponseTimeout(BRelTime.makeSeconds(8));
    net.setCentralManager("localhost:" + manager.getPort());
    station.add("net", net);
    tank1 = tank(net, 1);
    tank7 = tank(net, 7);
    tank0 = tank(net, 0);
    station.start();
    // Tests start only after tank 1 has inventory text and tank 7 has gone to fault, so each test
    // sees at least one finished poll.
    waitFor(() -> !point(tank1).getOut().getValue().isEmpty() && point(tank7).getStatus().isFault());
  }

  @AfterClass
  public static void stopStation()
    throws Exception
  {
    station.stop();
    console.stop();
    manager.stop();
  }

  private static BTls350FuelTankDevice tank(BTlsTcpIpConsole net, int number)
  {
    BTls350FuelTankDevice tank = new BTls350FuelTankDevice();
    tank.setTankNumber(number);
    BStringPoint p = new BStringPoint();
    // The proxy extension is what polls inventory for this tank's number.
    p.setProxyExt(new BTls350InTankInvProxyExt());
    tank.getPoints().add("inventory", p);
    net.add("tank" + number, tank);
    return tank;
  }

  private static BStringPoint point(BTls350FuelTankDevice tank)
  {
    return (BStringPoint)tank.getPoints().get("inventory");
  }

  private static BTls350InTankInvProxyExt ext(BTls350FuelTankDevice tank)
  {
    return (BTls350InTankInvProxyExt)point(tank).getProxyExt();
  }

  private static void waitFor(java.util.function.BooleanSupplier done)
    throws InterruptedException
  {
    // Checks the condition every 50 ms for up to 20 seconds, then asserts it one last time, so a
    // condition that never holds fails the test instead of hanging it.
    long end = System.currentTimeMillis() + 20000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void pollRecordsInventoryEverywhere()
    throws Exception
  {
    // The point text is a comma separated record. Field 0 is the station name, and fields 7 and 13
    // carry the volume 6000.0 and the water volume 12.0 that the console reported.
    String[] fields = point(tank1).getOut().getValue().split(",");
    assertEquals("test", fields[0]);
    assertEquals("6000.0", fields[7]);
    assertEquals("12.0", fields[13]);
    assertTrue(point(tank1).getStatus().isOk());
    // The same poll also feeds the tank's demuxed points, including the delivery in progress flag.
    assertEquals(6000.0, ((BStatusNumeric)tank1.getItiDemuxedPoints().getItiDemuxedPoints().getVolume().getOutStatusValue()).getValue(), 0);
    assertEquals("true", tank1.getItiDemuxedPoints().getItiDemuxedPoints().getDelInProgress().getOutStatusValue().valueToString(null));

    waitFor(() -> manager.getUpdates().size() >= 1);
    List<String> update = manager.getUpdates().get(0);
    // The manager receives the update as lines. The first line names the message, the station and
    // the tank, and the second carries key=value pairs.
    assertEquals("FuelDataUpdate test 1", update.get(0));
    assertTrue(update.get(1).contains(" tank=1 ") && update.get(1).contains(" volume=6000.0 "));

    // The connection is closed by try-with-resources. The history id pairs the station name with
    // TlsItiHistory.
    try (HistoryDatabaseConnection conn = history.getDatabase().getDbConnection(null))
    {
      assertTrue(conn.getHistory(BHistoryId.make("test", "TlsItiHistory")).getRecords().size() >= 1);
    }
  }

  @Test
  public void errorReplyAndUnsetTank()
  {
    // The console does not know tank 7 and replies with an error, which faults the point and adds
    // no table rows.
    assertEquals("Error Response", ext(tank7).getFaultCause());
    assertEquals(0, ext(tank7).getInTankInventoryTable().getEntries().length);
    // Tank 0 gets empty text yet stays ok, so it is neither filled nor faulted.
    assertEquals("", point(tank0).getOut().getValue());
    assertTrue(point(tank0).getStatus().isOk());
  }

  @Test
  public void manualReadBypassesIntervalAndTableIsTrimmed()
    throws Exception
  {
    BTls350InTankInvProxyExt ext = ext(tank1);
    int before = ext.getInTankInventoryTable().getEntries().length;
    // A poll made right after startup adds no row, because the poll interval has not passed yet.
    ext.poll();
    assertEquals(before, ext.getInTankInventoryTable().getEntries().length);

    // With the limit set to the current row count, a new read must drop an old row to make room.
    ext.setMaxOldEntriesSaved(before);
    ext.readData();
    // Waits for one more update than there were rows, which relies on each read sending exactly
    // one update.
    waitFor(() -> manager.getUpdates().size() >= before + 1);
    assertEquals(before, ext.getInTankInventoryTable().getEntries().length);
  }

  /**
   * Static because one station serves every test in the class.
   */
  private static TankGaugeConsole console;
  private static CentralManager manager;
  private static BStation station;
  private static BHistoryService history;
  private static BTls350FuelTankDevice tank1;
  private static BTls350FuelTankDevice tank7;
  private static BTls350FuelTankDevice tank0;
}

/*
 * Starts a simulated tank gauge console and a central manager once, then builds a station named
 * poll with a history service, a TCP/IP console network, one console device and one fuel tank
 * device. Each device gets string points carrying the polling proxy extensions, plus two numeric
 * points demuxed from the delivery variance report. The tests read points again through the
 * network's write worker and check the report tables, demuxed folders, histories and manager
 * updates. Every test shares that station, so table sizes and history counts build up over the
 * run.
 */
package com.tridium.tls.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.datatypes.BInTankStatusEntry;
import com.tridium.tls.datatypes.BInTankStatusTable;
import com.tridium.tls.datatypes.BInventoryReportEntry;
import com.tridium.tls.datatypes.BInventoryReportTable;
import com.tridium.tls.devices.BTls350ConsoleDevice;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.enums.BTls350DataTypeEnum;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDynamicEnum;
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
public class BTls350PollingProxyExtTest
{
  /**
   * Every point is added before station.start(), so the network, devices and proxies start
   * together. Setup fails unless all five string points have non-empty output within waitFor's 20
   * s.
   */
  @BeforeClass
  public static void startStation()
    throws Exception
  {
    // The 0 given here and to CentralManager is paired with getPort() being read afterwards, so
    // the network connects to whatever port each server reports.
    console = new TankGaugeConsole(0);
    // The tests expect these values back: alarms 5 and 7 become the two in-tank status entries,
    // dv's 8000, 7950 and -50 end the delivery variance output, fm's values follow ",1," in the
    // fuel management output, and the first six bad values appear in the adjusted delivery output.
    console.addTank("1:1:0001:6000,5950.5,4000,45.5,0.5,60.2,12:alarms=5+7:dv=8000,7950,-50" +
      ":fm=3.5,5000,3000,1000,1100,1200,1300,1400,1500,1600:bad=2000,7000,5050,5010,20.5,60,50.25,58,50");
    // Three priority alarms go in, but the priority alarm test expects two table entries, so the
    // proxy must drop one of them.
    console.addPriorityAlarm("1,0,5,1,1,30");
    console.addPriorityAlarm("2,1,7,2,0,120");
    console.addPriorityAlarm("3,1,9,1,1,2880");
    console.start();
    // The delivery test searches this manager's getUpdates() for the update the network sends it.
    manager = new CentralManager(0, false);
    manager.start();

    station = new BStation();
    // The name poll reappears as the first field of the status output, as store=poll in the
    // manager update and in the history ids that records() builds.
    station.setStationName("poll");
    history = new BHistoryService();
    station.add("HistoryService", history);
    BTlsTcpIpConsole net = new BTlsTcpIpConsole();
    net.setIpAddress("localhost");
    net.setPort(console.getPort());
    net.setResponseTimeout(BRelTime.makeSeconds(8));
    // The central manager is given as host:port, with the port the manager reports after it
    // starts.
    net.setCentralManager("localhost:" + manager.getPort());
    station.add("net", net);
    BTls350ConsoleDevice dev = new BTls350ConsoleDevice();
    net.add("console", dev);
    pah = point(dev.getPoints(), "pah", new BTls350PriAlmHisProxyExt());
    tank = new BTls350FuelTankDevice();
    // Tank number 1 shows up as the second field of the status output and as tank=1 in the manager
    // update.
    tank.setTankNumber(1);
    net.add("tank1", tank);
    status = point(tank.getPoints(), "status", new BTls350InTankStaProxyExt());
    delVar = point(tank.getPoints(), "delVar", new BTls350DelVarProxyExt());
    fuelMgmt = point(tank.getPoints(), "fuelMgmt", new BTls350FuelMgmtProxyExt());
    birAdjDel = point(tank.getPoints(), "birAdjDel", new BTls350BirAdjDelProxyExt());
    // Both points pick a delivery variance field by ordinal: field 6 must read -50, and field 3
    // must hold text that fails to parse as a number.
    variance = demuxed("variance", 6);
    notANumber = demuxed("notANumber", 3);
    station.start();
    waitFor(() -> !pah.getOut().getValue().isEmpty() && !status.getOut().getValue().isEmpty() &&
      !delVar.getOut().getValue().isEmpty() && !fuelMgmt.getOut().getValue().isEmpty() &&
      !birAdjDel.getOut().getValue().isEmpty());
  }

  @AfterClass
  public static void stopStation()
    throws Exception
  {
    // The station stops first, so its network stops sending before the console and the manager
    // shut down.
    station.stop();
    console.stop();
    manager.stop();
  }

  /**
   * The proxy is set before the point is added, so the point enters the device's points folder
   * already carrying its extension.
   */
  private static BStringPoint point(javax.baja.driver.point.BPointDeviceExt ext, String name, BTlsProxyExt proxy)
  {
    BStringPoint p = new BStringPoint();
    p.setProxyExt(proxy);
    ext.add(name, p);
    return p;
  }

  private static BNumericPoint demuxed(String name, int ordinal)
  {
    BNumericPoint p = new BNumericPoint();
    // The demuxed proxy is bound to the delivery variance message type and picks one field of it
    // by the given ordinal.
    p.setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350DelVarMsgType, BDynamicEnum.make(ordinal)));
    tank.getDvDemuxedPoints().add(name, p);
    return p;
  }

  private static void waitFor(BooleanSupplier done)
    throws InterruptedException
  {
    // Checks every 50 ms until the condition holds or 20 s pass. The assert then tests it once
    // more, so a timeout fails the test.
    long end = System.currentTimeMillis() + 20000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
    assertTrue(done.getAsBoolean());
  }

  private static int records(String name)
  {
    // Try-with-resources closes the connection even when the lookup throws.
    try (HistoryDatabaseConnection conn = history.getDatabase().getDbConnection(null))
    {
      // Counts every record of the history named by station poll and the given name.
      return conn.getHistory(BHistoryId.make("poll", name)).getRecords().size();
    }
  }

  /** Reads the point again and waits until the network's worker has done it. */
  private static void readAgain(BStringPoint p)
    throws InterruptedException
  {
    java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    ((BTlsProxyExt)p.getProxyExt()).readData();
    // postWrite hands the countDown to the network's single write worker, which runs queued jobs
    // one at a time in order. The latch therefore opens only after any work readData queued before
    // it has run.
    tank.network().postWrite(done::countDown);
    done.await();
  }

  @Test
  public void statusAlarmsAreRecordedOnceAndClearDataForgetsThem()
    throws Exception
  {
    BInTankStatusTable table = ((BTls350InTankStaProxyExt)status.getProxyExt()).getInTankStatusTable();
    // The output must start with station poll and tank 1 and end with alarm type 5 or 7.
    assertTrue(status.getOut().getValue().matches("poll,1,.*,[57]"));
    assertEquals(2, table.getEntries().length);
    // The in-tank alarm type point shows 7, the latest of the two alarms.
    assertEquals("7", tank.getItsDemuxedPoints().getItsDemuxedPoints().getInTankAlarmType().getOut().getValue());

    // Reading the same alarms again adds no table entries and no history records, so repeats are
    // not stored twice.
    readAgain(status);
    assertEquals(2, table.getEntries().length);
    assertEquals(2, records("TlsItsHistory"));

    // After clearData, the same two alarms count as new: the table stays at two entries, while the
    // history grows from 2 to 4 records.
    status.getProxyExt().invoke(BTlsProxyExt.clearData, null, null);
    readAgain(status);
    assertEquals(2, table.getEntries().length);
    assertEquals(4, records("TlsItsHistory"));
  }

  @Test
  public void priorityAlarmHistoryDropsStaleAndRepeatedEntries()
    throws Exception
  {
    BTls350PriAlmHisProxyExt ext = (BTls350PriAlmHisProxyExt)pah.getProxyExt();
    assertEquals(2, ext.getPriorityAlarmHistoryTable().getEntries().length);
    // Reading again leaves two entries, so repeated alarms are not added.
    readAgain(pah);
    assertEquals(2, ext.getPriorityAlarmHistoryTable().getEntries().length);
    BTls350PahDemuxedPointsFolder folder = ((BTls350ConsoleDevice)ext.device()).getPahDemuxedPoints().getPahDemuxedPoints();
    assertEquals("5", folder.getAlarmType().getOut().getValue());
    assertEquals(1.0, folder.getTankSensorNumber().getOut().getValue(), 0);
  }

  @Test
  public void deliveryFuelAndAdjustedDeliveryReports()
    throws Exception
  {
    // Numbers come back formatted as doubles, so 8000 becomes 8000.0.
    assertTrue(delVar.getOut().getValue().endsWith(",8000.0,7950.0,-50.0"));
    assertTrue(fuelMgmt.getOut().getValue().endsWith(",1,3.5,5000.0,3000.0,1000.0,1100.0,1200.0,1300.0,1400.0,1500.0,1600.0"));
    assertTrue(birAdjDel.getOut().getValue().contains(",2000.0,7000.0,5050.0,5010.0,20.5,60.0,"));
    // After both reads, each table holds one entry and the history holds one record, so the
    // repeated report was not stored twice.
    readAgain(delVar);
    readAgain(birAdjDel);
    assertEquals(1, ((BTls350DelVarProxyExt)delVar.getProxyExt()).getDeliveryVarianceTable().getEntries().length);
    assertEquals(1, ((BTls350BirAdjDelProxyExt)birAdjDel.getProxyExt()).getBirAdjustedDeliveryTable().getEntries().length);
    assertEquals(1, records("TlsDvHistory"));
    assertTrue(manager.getUpdates().stream().anyMatch(u -> u.get(1).startsWith("DeliveryVarianceEntry store=poll tank=1 ")));
  }

  @Test
  public void demuxedPointTakesItsFieldAndFailsOnText()
  {
    assertEquals(-50.0, variance.getOut().getValue(), 0);
    assertTrue(variance.getStatus().isOk());
    // A field that does not parse puts the point in fault. The fault cause starts with the
    // exception's class name.
    assertTrue(notANumber.getStatus().isFault());
    assertTrue(((BTls350DemuxedProxyExt)notANumber.getProxyExt()).getFaultCause().startsWith("java.lang.NumberFormatException"));
  }

  @Test
  public void tablesSortByTimeAndDailyPurgeWaitsForMidnight()
    throws Exception
  {
    BInTankStatusTable t = new BInTankStatusTable();
    long now = System.currentTimeMillis();
    // Entries are added newest first (types 3, 1, 2 at now, now - 120 s and now - 60 s). The
    // sorted copy must put type 1 (oldest) first and type 3 (newest) last.
    t.add("e?", new BInTankStatusEntry("s", 1, BAbsTime.make(now), 3));
    t.add("e?", new BInTankStatusEntry("s", 1, BAbsTime.make(now - 120000), 1));
    t.add("e?", new BInTankStatusEntry("s", 1, BAbsTime.make(now - 60000), 2));
    BInTankStatusEntry[] sorted = t.getSortedCopy();
    assertEquals(1, sorted[0].getInTankAlarmType());
    assertEquals(3, sorted[2].getInTankAlarmType());

    // Each of the five extension classes must itself declare purgeHashtableValuesFlag, since
    // getDeclaredField does not look at superclasses. After the short pause the flag must still be
    // false, meaning no daily purge has been marked.
    Thread.sleep(300);
    for (BStringPoint p : new BStringPoint[] { status, pah, delVar, fuelMgmt, birAdjDel })
    {
      Field flag = p.getProxyExt().getClass().getDeclaredField("purgeHashtableValuesFlag");
      flag.setAccessible(true);
      assertFalse(p.getName(), flag.getBoolean(p.getProxyExt()));
    }
  }

  @Test
  public void inventoryReportTableTakesInventoryReportEntries()
  {
    // An inventory report entry must be a legal child of an inventory report table.
    assertTrue(new BInventoryReportTable().isChildLegal(new BInventoryReportEntry()));
  }

  /**
   * These static fields are set once in startStation and shared by every test.
   */
  private static TankGaugeConsole console;
  private static CentralManager manager;
  private static BStation station;
  private static BHistoryService history;
  private static BTls350FuelTankDevice tank;
  private static BStringPoint pah;
  private static BStringPoint status;
  private static BStringPoint delVar;
  private static BStringPoint fuelMgmt;
  private static BStringPoint birAdjDel;
  private static BNumericPoint variance;
  private static BNumericPoint notANumber;
}

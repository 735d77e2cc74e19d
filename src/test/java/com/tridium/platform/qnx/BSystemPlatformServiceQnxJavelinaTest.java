/*
 * Tests the platform service's tamper switch and its battery-less start using real files and
 * processes. The tamper state is read from a temp file named by the platform.tamperFile system
 * property; the test writes "0" when the switch is tripped and "1" when it is closed. State
 * changes reach the test through a listener that records every alarm in a list that is safe to
 * share across threads. setUp sets the property before any service start. tearDown stops the
 * service before deleting the file.
 */
package com.tridium.platform.qnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.platform.alarm.BPlatformServiceAlarmRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.baja.sys.BStation;
import javax.baja.sys.BString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BSystemPlatformServiceQnxJavelinaTest
{
  @Before
  public void setUp() throws Exception
  {
    tamperFile = File.createTempFile("tamper", null);
    System.setProperty("platform.tamperFile", tamperFile.getPath());
    // Each alarm the service fires is appended to the list. CopyOnWriteArrayList lets alarms
    // arrive from another thread while the test reads the size.
    service.addPlatformServiceAlarmListener(alarms::add);
  }

  @After
  public void tearDown() throws Exception
  {
    service.serviceStopped();
    tamperFile.delete();
  }

  void tamper(String state) throws Exception
  {
    Files.write(tamperFile.toPath(), state.getBytes());
  }

  void awaitAlarms(int count) throws Exception
  {
    // Polls up to 50 times at 100 ms, about five seconds, for the count to be reached. It then
    // waits 1.2 s more, so that any extra alarm shows up before the exact count is asserted.
    // awaitAlarms(0) therefore just waits out the settle time.
    for (int i = 0; i < 50 && alarms.size() < count; i++) Thread.sleep(100);
    Thread.sleep(1200);
    assertEquals(count, alarms.size());
  }

  @Test
  public void trippedOnFirstPollRaisesFaultThenRecoveryRaisesToNormal() throws Exception
  {
    tamper("0");
    service.setTamperSwitchEnabled(true);
    // The first read happens during station start, so the tripped state and its fault alarm are
    // already there when this returns.
    service.doStationStarted(new BStation());
    assertFalse(service.getTamperSwitchOk());
    assertEquals(1, alarms.size());
    assertTrue(alarms.get(0).isFault());
    assertEquals(BString.make("tamperSwitch"), alarms.get(0).getMetaData().get("alarmType"));

    // Recovery is picked up later, so the test waits for a second alarm that is not a fault.
    tamper("1");
    awaitAlarms(2);
    assertFalse(alarms.get(1).isFault());
    assertTrue(service.getTamperSwitchOk());
  }

  @Test
  public void closedOnFirstPollRaisesNothingAndADisabledSwitchIsNeverRead() throws Exception
  {
    tamper("1");
    service.setTamperSwitchEnabled(true);
    service.doStationStarted(new BStation());
    assertTrue(service.getTamperSwitchOk());
    // Stopped here so that only the disabled service below can add alarms to the shared list.
    service.serviceStopped();

    // setTamperSwitchEnabled is never called on this service, so the tripped file is not read. No
    // alarm arrives, and getTamperSwitchOk stays false instead of following the file.
    BSystemPlatformServiceQnxJavelina disabled = new BSystemPlatformServiceQnxJavelina();
    disabled.addPlatformServiceAlarmListener(alarms::add);
    tamper("0");
    disabled.doStationStarted(new BStation());
    awaitAlarms(0);
    assertFalse(disabled.getTamperSwitchOk());
    disabled.serviceStopped();
  }

  @Test
  public void firingOrAcknowledgingOnTheServiceIsRefused() throws Exception
  {
    // The alarm comes from the tamper alarm support, but the service refuses to fire or
    // acknowledge it and throws IllegalStateException for both.
    BPlatformServiceAlarmRecord alarm = service.getTamperSwitchAlarmSupport().makeNewFaultAlarm();
    try
    {
      service.firePlatformServiceAlarmEvent(alarm);
      fail();
    }
    catch (IllegalStateException expected)
    {
    }
    try
    {
      service.ackAlarm(alarm);
      fail();
    }
    catch (IllegalStateException expected)
    {
    }
  }

  @Test
  public void batteryLessStartQuitsPowerd() throws Exception
  {
    // A copy of /bin/sleep is run under the name powerd, so a live process of that name exists for
    // the service to signal.
    File powerd = new File(tamperFile.getParentFile(), "powerd");
    Files.copy(new File("/bin/sleep").toPath(), powerd.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    powerd.setExecutable(true);
    // env --default-signal=QUIT restores the default SIGQUIT action in the child, so the signal
    // ends it instead of being ignored.
    Process p = new ProcessBuilder("env", "--default-signal=QUIT", powerd.getPath(), "30").start();
    try
    {
      // Gives the process time to start before the service starts.
      Thread.sleep(300);
      service.setIsBatteryPresent(false);
      service.serviceStarted();
      assertTrue(p.waitFor(5, TimeUnit.SECONDS));
      // A process ended by a signal reports 128 plus the signal number, so this shows that SIGQUIT
      // ended it.
      assertEquals(128 + QnxNativeUtil.SIGQUIT, p.exitValue());
    }
    finally
    {
      // Runs even when an assertion fails, so no process or copied file is left behind.
      p.destroyForcibly();
      powerd.delete();
    }
  }

  private final BSystemPlatformServiceQnxJavelina service = new BSystemPlatformServiceQnxJavelina();
  private final List<BPlatformServiceAlarmRecord> alarms = new CopyOnWriteArrayList<>();
  private File tamperFile;
}

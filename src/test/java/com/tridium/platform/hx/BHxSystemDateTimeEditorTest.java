/*
 * Renders the system date and time editor to HTML and saves form values through it, checking the
 * service's time, zone and platform requests. service builds a service fixed in the New York zone,
 * and page writes the editor for a target and returns the HTML. Forms come from
 * BHxTcpIpHostEditorTest.form. The editor is given either the platform container, which holds the
 * service as "system", or the service itself.
 */
package com.tridium.platform.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;

import java.util.Arrays;
import java.util.Collections;

import javax.baja.hx.HxOp;
import javax.baja.sys.BAbsTime;
import javax.baja.timezone.BTimeZone;

import org.junit.Test;

public class BHxSystemDateTimeEditorTest
{
  static BSystemPlatformService service()
  {
    BSystemPlatformService service = new BSystemPlatformService();
    service.setTimeZone(BTimeZone.make("America/New_York"));
    // This fixed instant renders as 2024-03-05T14:05:37 EST, as the first test asserts.
    service.setSystemTime(BAbsTime.make(1709665537250L, service.getTimeZone()));
    return service;
  }

  static String page(Object target)
  {
    HxOp op = new HxOp((javax.baja.sys.BObject)target, null, true);
    try
    {
      BHxSystemDateTimeEditor.INSTANCE.write(op);
    }
    catch (Exception e)
    {
      // A write failure is rethrown as an AssertionError, so the test fails with its cause.
      throw new AssertionError(e);
    }
    return op.getHtmlWriter().toString();
  }

  @Test
  public void writesTimeInZoneThenSavesInTheNewZoneAndRestarts() throws Exception
  {
    BSystemPlatformService service = service();
    BPlatformServiceContainer platform = new BPlatformServiceContainer();
    platform.add("system", service);
    // The page shows the time without milliseconds, followed by the zone's short name.
    assertTrue(page(platform).contains("value='2024-03-05T14:05:37'/>&nbsp;EST"));

    BHxSystemDateTimeEditor.INSTANCE.save(new HxOp(platform, BHxTcpIpHostEditorTest.form("timeZone", "Europe/Paris",
        "systemTime", "2024-03-05T09:30:45", "systemRestart", "true", "systemReboot", "false"), true));
    // Saving moves the service to the submitted zone and time.
    assertEquals(1709627400000L, service.getSystemTime().getMillis());
    assertEquals("Europe/Paris", service.getTimeZone().getId());
    // The restart request is second in the list of platform requests.
    assertEquals("restartStation", service.getPlatformRequests().get(1));
    // After a save that requests a restart, the page carries the restart message key.
    assertTrue(page(platform).contains("SystemPlatformServiceEditor.systemRestart.hxMessage"));
    assertFalse(page(platform).contains("hxMessage'"));

    service = service();
    // A time without seconds is also accepted when only zone and time are sent.
    BHxSystemDateTimeEditor.INSTANCE.save(new HxOp(service, BHxTcpIpHostEditorTest.form("timeZone", "Europe/Paris",
        "systemTime", "2024-03-10T02:30"), true));
    assertEquals(1710034200000L, service.getSystemTime().getMillis());
  }

  @Test
  public void rebootWinsOverRestartAndReadonlyServiceIsLeftAlone() throws Exception
  {
    BSystemPlatformService service = service();
    BHxSystemDateTimeEditor.INSTANCE.save(new HxOp(service, BHxTcpIpHostEditorTest.form("systemRestart", "true", "systemReboot", "true"), true));
    // With both set only the reboot is requested; the list holds just two entries, so no restart
    // is added.
    assertEquals("reboot", service.getPlatformRequests().get(1));
    assertEquals(2, service.getPlatformRequests().size());
    page(service);

    service = service();
    service.setIsServiceReadonly(true);
    BHxSystemDateTimeEditor.INSTANCE.save(new HxOp(service, BHxTcpIpHostEditorTest.form("timeZone", "Europe/Paris", "systemReboot", "true"), true));
    // A read-only service keeps its zone and records no requests, and the page renders its inputs
    // disabled.
    assertEquals("America/New_York", service.getTimeZone().getId());
    assertEquals(Collections.emptyList(), service.getPlatformRequests());
    assertTrue(page(service).contains("disabled='disabled'"));
  }
}

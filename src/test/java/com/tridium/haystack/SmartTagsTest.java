/*
 * Tests the hs smart tags, which compute a tag's value from the entity they are evaluated on. The
 * fixture is a network holding device Dev1, which holds the writable numeric point SAT. The tag
 * helper registers each tag info in the dictionary under its type name and evaluates it on an
 * entity, returning the value, or null when no tag applies. Coverage spans kind, unit, enum text,
 * history, reference, write and status tags, including their fallbacks when a facet, extension or
 * parent is missing.
 */
package com.tridium.haystack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.enums.BPriorityLevel;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.point.BProxyExt;
import javax.baja.history.ext.BCovHistoryExt;
import javax.baja.history.ext.BIntervalHistoryExt;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.units.BUnit;

import org.junit.Test;

public class SmartTagsTest
{
  private final BHsTagDictionary hs = new BHsTagDictionary();
  private final BDeviceNetwork net = new BDeviceNetwork();
  private final BDevice dev = new BDevice();
  private final BNumericWritable sat = new BNumericWritable();

  /**
   * Parents are wired in the constructor so equipRef can walk from SAT to Dev1 and networkRef from
   * Dev1 to the network.
   */
  public SmartTagsTest()
  {
    net.add("Dev1", dev);
    dev.add("SAT", sat);
  }

  private Object tag(BTagInfo info, Object entity)
  {
    // A tag is registered only once per type name, so a later call with a new instance of the same
    // tag class evaluates the instance registered first.
    if (hs.getTagDefinitions().get(info.getType().getTypeName()) == null) hs.getTagDefinitions().add(info.getType().getTypeName(), info);
    Tag t = ((BTagInfo)hs.getTagDefinitions().get(info.getType().getTypeName())).getTag((javax.baja.tag.Entity)entity);
    return t == null ? null : t.getValue();
  }

  private static void out(BNumericPoint p, BStatus s)
  {
    // The value is fixed at 1, so only the status changes between calls.
    p.set("out", new BStatusNumeric(1, s));
  }

  @Test
  public void pointTags()
  {
    sat.setFacets(BFacets.makeNumeric(BUnit.getUnit("fahrenheit"), 1));
    BProxyExt ext = new BProxyExt();
    sat.setProxyExt(ext);
    ext.set(BProxyExt.writeValue, new BStatusNumeric(55, BStatus.ok));
    // The fault cause is padded with spaces; writeErr returns it trimmed to "timeout".
    ext.set(BProxyExt.faultCause, BString.make("  timeout "));
    sat.set(BNumericWritable.activeLevel, BPriorityLevel.level8);
    sat.add("history", new BIntervalHistoryExt());
    BBooleanPoint fan = new BBooleanPoint();
    fan.setFacets(BFacets.make(BFacets.TRUE_TEXT, BString.make("On"), BFacets.FALSE_TEXT, BString.make("Off")));
    BEnumPoint mode = new BEnumPoint();
    mode.setFacets(BFacets.make(BFacets.RANGE, BEnumRange.make(new String[] { "on", "off", "fault" })));

    // Kind follows the point class: numeric gives Number, boolean gives Bool and the enum point
    // gives Str, while a device gets no kind tag.
    assertEquals(BString.make("Number"), tag(new BKindTag(), sat));
    assertEquals(BString.make("Bool"), tag(new BKindTag(), fan));
    assertEquals(BString.make("Str"), tag(new BKindTag(), mode));
    assertNull(tag(new BKindTag(), dev));
    assertEquals(BUnit.getUnit("fahrenheit"), tag(new BUnitTag(), sat));
    // Boolean enum text lists the false text before the true text ("Off,On"); the enum point lists
    // its range in the order it was made.
    assertEquals(BString.make("Off,On"), tag(new BEnumTag(), fan));
    assertEquals(BString.make("on,off,fault"), tag(new BEnumTag(), mode));
    // With a newly added interval history, hisStatus reads pending and interpolation reads linear.
    assertEquals(BString.make("pending"), tag(new BHisStatusTag(), sat));
    assertEquals(BString.make("linear"), tag(new BHisInterpolateTag(), sat));
    assertEquals(dev.getHandleOrd(), tag(new BEquipRefTag(), sat));
    assertEquals(net.getHandleOrd(), tag(new BNetworkRefTag(), dev));
    // writeVal is the proxy's write value 55 as a double, and writeLevel is active level 8 as an
    // integer.
    assertEquals(BDouble.make(55), tag(new BWriteValTag(), sat));
    assertEquals(BString.make("timeout"), tag(new BWriteErrTag(), sat));
    assertEquals(BInteger.make(8), tag(new BWriteLevelTag(), sat));

    // A point with no device parent gets BOrd.NULL for equipRef and no writeLevel, and a boolean
    // point without history gets no hisStatus.
    BNumericPoint loose = new BNumericPoint();
    assertEquals(BOrd.NULL, tag(new BEquipRefTag(), loose));
    assertNull(tag(new BWriteLevelTag(), loose));
    assertNull(tag(new BHisStatusTag(), fan));
  }

  @Test
  public void unitFacetThatIsNoUnit()
  {
    // A units facet holding a plain string rather than a unit yields BUnit.NULL instead of no tag.
    sat.setFacets(BFacets.make(BFacets.UNITS, BString.make("F")));
    assertEquals(BUnit.NULL, tag(new BUnitTag(), sat));
  }

  @Test
  public void statusLadders()
  {
    BCurStatusTag cur = new BCurStatusTag();
    BWriteStatusTag write = new BWriteStatusTag();
    // curStatus ranks status bits: fault beats stale, disabled beats down, a null status reads
    // unknown, and stale alone reads stale.
    out(sat, BStatus.make(BStatus.FAULT | BStatus.STALE));
    assertEquals(BString.make("fault"), tag(cur, sat));
    out(sat, BStatus.make(BStatus.DISABLED | BStatus.DOWN));
    assertEquals(BString.make("disabled"), tag(cur, sat));
    out(sat, BStatus.nullStatus);
    assertEquals(BString.make("unknown"), tag(cur, sat));
    out(sat, BStatus.stale);
    assertEquals(BString.make("stale"), tag(cur, sat));
    // writeStatus stays ok while out is only stale, and reads down once out is down.
    assertEquals(BString.make("ok"), tag(write, sat));
    out(sat, BStatus.down);
    assertEquals(BString.make("down"), tag(write, sat));

    // A disabled history extension makes hisStatus disabled; once it is enabled and records an ok
    // value, hisStatus turns ok.
    BCovHistoryExt his = new BCovHistoryExt();
    sat.add("history", his);
    his.setStatus(BStatus.disabled);
    assertEquals(BString.make("disabled"), tag(new BHisStatusTag(), sat));
    his.setStatus(BStatus.ok);
    out(sat, BStatus.ok);
    his.record();
    assertEquals(BString.make("ok"), tag(new BHisStatusTag(), sat));
  }

  @Test
  public void writeLevelFallbackAndNullWriteValue()
  {
    // writeLevel reports 17 both when no active level is set and when it is relDefault.
    assertEquals(BInteger.make(17), tag(new BWriteLevelTag(), sat));
    sat.set(BNumericWritable.activeLevel, BPriorityLevel.relDefault);
    assertEquals(BInteger.make(17), tag(new BWriteLevelTag(), sat));
    // A value whose status is null yields the text "null" instead of its boolean value.
    assertEquals(BString.make("null"), HaystackUtil.makeTagForStatusValue(Id.newId("hs:writeVal"), new BStatusBoolean(true, BStatus.nullStatus)).getValue());
    // With no fault cause set, writeErr is the empty string rather than no tag.
    assertEquals(BString.make(""), tag(new BWriteErrTag(), sat));
  }
}

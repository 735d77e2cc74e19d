/*
 * Tests the BACnet point manager's learn model against a stub remote device holding four objects.
 * Discovery yields one root row per object under six columns, and objects expand into properties,
 * array properties into indexed elements. Candidate point types depend on the value's type and on
 * the object type. An existing point matches a row only when object, property and array index all
 * agree. The @Before method runs discovery before every test, and each test reads the learn model
 * it leaves behind.
 */
package com.tridium.bacnet.ui.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tridium.bacnet.job.BDiscoveryPoint;

import java.util.Arrays;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.job.BJobState;
import javax.baja.workbench.mgr.MgrColumn;

import org.junit.Before;
import org.junit.Test;

import stubs.BacnetDevice;

public class PointLearnTest
{
  /**
   * Both fields are rebuilt by discover before each test, so changes a test makes to a row, such
   * as a new index, never reach another test.
   */
  private BBacnetPointManager manager;
  private PointLearn learn;

  @Before
  public void discover() throws Exception
  {
    // The order of addObject calls fixes the root order that the tests index into: roots[0] is
    // AO:3, roots[1] AI:1, roots[2] BV:1 and roots[3] MSO:2.
    BacnetDevice remote = new BacnetDevice();
    remote.addObject("AO:3");
    // Index -1 is used for the plain properties; index 8 fills the priority-array element that a
    // later test finds at zero-based position 7, reported with index "8".
    remote.writeProperty("AO:3", "presentValue", -1, "72.5");
    remote.writeProperty("AO:3", "priorityArray", 8, "50");
    remote.addObject("AI:1");
    remote.writeProperty("AI:1", "presentValue", -1, "20.5");
    remote.writeProperty("AI:1", "units", -1, "62");
    remote.writeProperty("AI:1", "512", -1, "7");
    remote.addObject("BV:1");
    remote.writeProperty("BV:1", "presentValue", -1, "active");
    remote.addObject("MSO:2");
    remote.writeProperty("MSO:2", "presentValue", -1, "3");
    BBacnetDevice device = new BBacnetDevice();
    device.setRemote(remote);
    BPointDeviceExt points = new BPointDeviceExt();
    device.add("points", points);
    manager = new BBacnetPointManager();
    manager.loadValue(points);
    // If the discovery job ends in any state other than success, setup fails and so does every
    // test.
    assertEquals(BJobState.success, manager.discover().getJobState());
    learn = (PointLearn)manager.getLearn();
  }

  @Test
  public void discoveryTableHoldsOneRowAnObjectUnderSixColumns()
  {
    Object[] roots = learn.getRoots();
    assertEquals(4, roots.length);
    MgrColumn[] cols = learn.getColumns();
    assertEquals(6, cols.length);
    String[] row = new String[6];
    for (int i = 0; i < 6; i++) row[i] = String.valueOf(cols[i].get(roots[0]));
    // Row for AO:3: point name with the colon turned into an underscore, object id, property,
    // empty index, present value, and an empty sixth column.
    assertEquals("[AO_3, analogOutput:3, presentValue, , 72.5, ]", Arrays.toString(row));
    assertEquals("pointManager.index", cols[3].getDisplayName());
  }

  @Test
  public void objectExpandsIntoPropertiesAndArrayIntoElements()
  {
    Object ao = learn.getRoots()[0];
    assertTrue(learn.hasChildren(ao));
    Object[] props = learn.getChildren(ao);
    // AO:3 expands into four properties, with the present value at position 2 and the priority
    // array at position 3.
    assertEquals(4, props.length);
    BDiscoveryPoint pv = (BDiscoveryPoint)props[2];
    BDiscoveryPoint pa = (BDiscoveryPoint)props[3];
    assertEquals("presentValue", pv.getPropertyIdentifier());
    assertFalse(learn.hasChildren(pv));
    assertTrue(learn.hasChildren(pa));
    Object[] elements = learn.getChildren(pa);
    // The priority array expands into 16 elements; the element written with 50 sits at position 7,
    // carries index "8", reads back as 50.0 and has no children.
    assertEquals(16, elements.length);
    assertEquals("8", ((BDiscoveryPoint)elements[7]).getIndex());
    assertEquals("50.0", ((BDiscoveryPoint)elements[7]).getValue().toString());
    assertFalse(learn.hasChildren(elements[7]));
  }

  @Test
  public void typesFollowAsnTypeAndObjectType()
  {
    Object[] roots = learn.getRoots();
    // Writable comes first for the output object and point first for the input object; in every
    // root row the string pair ends the list.
    assertEquals("[NumericWritable, NumericPoint, StringPoint, StringWritable]", types(roots[0]));
    assertEquals("[NumericPoint, NumericWritable, StringPoint, StringWritable]", types(roots[1]));
    assertEquals("[BooleanPoint, BooleanWritable, EnumPoint, EnumWritable, StringPoint, StringWritable]", types(roots[2]));
    // An unsigned present value may also be learned as a numeric point.
    assertEquals("[EnumWritable, EnumPoint, BooleanWritable, BooleanPoint, NumericWritable, NumericPoint, StringPoint, StringWritable]", types(roots[3]));

    Object[] ai = learn.getChildren(roots[1]);
    assertEquals("units", ((BDiscoveryPoint)ai[3]).getPropertyIdentifier());
    // units on AI:1 is offered as enum or string, while the property written under "512" is
    // offered only as string.
    assertEquals("[EnumPoint, EnumWritable, StringPoint, StringWritable]", types(ai[3]));
    assertEquals("512", ((BDiscoveryPoint)ai[4]).getPropertyIdentifier());
    assertEquals("[StringPoint, StringWritable]", types(ai[4]));

    Object pa = learn.getChildren(roots[0])[3];
    // The priority array itself gets no types at all, yet its element offers all four kinds,
    // writable before point except for the string pair.
    assertNull(learn.toTypes(pa));
    assertEquals("[NumericWritable, NumericPoint, BooleanWritable, BooleanPoint, EnumWritable, EnumPoint, StringPoint, StringWritable]",
      types(learn.getChildren(pa)[7]));
  }

  @Test
  public void existingPointMatchesObjectPropertyAndIndex()
  {
    BDiscoveryPoint ao = (BDiscoveryPoint)learn.getRoots()[0];
    BBacnetProxyExt ext = new BBacnetProxyExt();
    ext.setObjectId(BBacnetObjectIdentifier.make("AO:3"));
    ext.setPropertyId(BBacnetPropertyIdentifier.presentValue);
    BNumericWritable point = new BNumericWritable();
    point.setProxyExt(ext);

    // A point whose proxy names AO:3 presentValue matches the row. Once the row carries index 2,
    // it matches only after the proxy's array index is also 2, and moving the proxy to AO:4 breaks
    // the match.
    assertTrue(learn.isExisting(ao, point));
    ao.setIndex("2");
    assertFalse(learn.isExisting(ao, point));
    ext.setPropertyArrayIndex(2);
    assertTrue(learn.isExisting(ao, point));
    ext.setObjectId(BBacnetObjectIdentifier.make("AO:4"));
    assertFalse(learn.isExisting(ao, point));
    // Passing the proxy extension in place of a control point never matches.
    assertFalse(learn.isExisting(ao, ext));
  }

  /**
   * Prints a row's candidate types as a bracketed list, e.g. "[StringPoint, StringWritable]"; a
   * null array prints as "null".
   */
  private String types(Object row)
  {
    return Arrays.toString(learn.toTypes(row));
  }
}

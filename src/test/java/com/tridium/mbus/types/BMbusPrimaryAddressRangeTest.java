/*
 * Checks that the range expands to ascending addresses whichever of start and end is larger, and
 * that the boxed array trims to the same four values.
 */
package com.tridium.mbus.types;

import javax.baja.sys.BInteger;

import org.junit.Test;

import static org.junit.Assert.*;

public class BMbusPrimaryAddressRangeTest
{
  @Test
  public void rangeAscendsInEitherOrder()
  {
    BMbusPrimaryAddressRange range = new BMbusPrimaryAddressRange();
    // The default range spans 251 addresses.
    assertEquals(251, range.getRangeAsIntArray().length);
    range.setStart(5);
    range.setEnd(2);
    assertArrayEquals(new int[] { 2, 3, 4, 5 }, range.getRangeAsIntArray());
    Object[] boxed = range.getRangeAsBIntegerArray().trim();
    assertEquals(4, boxed.length);
    assertEquals(BInteger.make(2), boxed[0]);
  }
}

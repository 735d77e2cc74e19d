/*
 * Checks that TargetNameContainer treats a name as taken when the target has a slot under the
 * name's escaped form, or when the duplicates map has it under an escaped key. The escaped
 * spelling itself, an unknown name and the empty string count as free.
 */
package com.tridium.ccn.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import javax.baja.sys.BComponent;

import org.junit.Test;

public class TargetNameContainerTest
{
  @Test
  public void nameIsTakenBySlotOrDuplicateUnderItsEscapedForm()
  {
    BComponent target = new BComponent();
    target.add("Fan$20Status", new BComponent());
    HashMap<String, String> dups = new HashMap<>();
    dups.put("AHU$2d1", "AHU-1");
    TargetNameContainer names = new TargetNameContainer(target, dups);

    assertTrue(names.contains("Fan Status"));
    assertTrue(names.contains("AHU-1"));
    // The raw escaped spelling does not count as taken.
    assertFalse(names.contains("Fan$20Status"));
    assertFalse(names.contains("Pump"));
    assertFalse(names.contains(""));
  }
}

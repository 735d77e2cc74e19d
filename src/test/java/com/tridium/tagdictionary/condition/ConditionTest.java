/*
 * Checks the tag dictionary conditions on the shared test station. These are an ancestor-tag test,
 * a relation-following test that must end on a cycle and reject a bad relation id, and a boolean
 * tag filter expression that must reject a malformed expression. Each test adds marker tags
 * through the tag helper before it evaluates a condition.
 */
package com.tridium.tagdictionary.condition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.tagdictionary.TestStation;

import javax.baja.sys.BComponent;
import javax.baja.sys.BMarker;
import javax.baja.tag.BasicRelation;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;

import org.junit.Test;

public class ConditionTest
{
  private final TestStation st = new TestStation();

  private static void tag(BComponent c, String id)
  {
    // Replaces any tag with the same id by a marker tag.
    c.tags().set(new Tag(Id.newId(id), BMarker.MARKER));
  }

  @Test
  public void hasAncestor()
  {
    tag(st.dev1, "x:ahu");
    BHasAncestor cond = new BHasAncestor("x:ahu");
    // dev1 is an ancestor of p1 through the points container, and dev1 also counts for itself,
    // while net1 lies above the tagged component and fails.
    assertTrue(cond.test(st.p1));
    assertTrue(cond.test(st.dev1));
    assertFalse(cond.test(st.net1));
  }

  @Test
  public void hasRelationFollowsChainAndStopsOnCycle()
  {
    Id equipRef = Id.newId("x:equipRef");
    BComponent equip = new BComponent();
    BComponent other = new BComponent();
    // The chain is p1 to other to equip, so the condition must follow two hops of the same
    // relation id before it reaches the tag.
    st.p1.relations().add(new BasicRelation(equipRef, other, false));
    other.relations().add(new BasicRelation(equipRef, equip, false));
    BHasRelation cond = new BHasRelation(equipRef, "x:ahu");
    assertFalse(cond.test(st.p1));
    tag(equip, "x:ahu");
    assertTrue(cond.test(st.p1));

    BComponent a = new BComponent();
    BComponent b = new BComponent();
    a.relations().add(new BasicRelation(equipRef, b, false));
    b.relations().add(new BasicRelation(equipRef, a, false));
    // a and b point at each other and neither is tagged, so the walk has to detect the loop and
    // return false rather than run forever.
    assertFalse(cond.test(a));
  }

  @Test
  public void unparsableRelationIdMatchesNothing()
  {
    tag(st.p1, "x:ahu");
    BHasRelation cond = new BHasRelation(Id.newId("x:equipRef"), "x:ahu");
    // p1 carries the tag itself, so it matches with no relation at all until the relation id text
    // no longer parses.
    assertTrue(cond.test(st.p1));
    cond.setRelationId("not an id");
    assertFalse(cond.test(st.p1));
  }

  @Test
  public void booleanFilter()
  {
    tag(st.p1, "x:point");
    tag(st.p1, "x:temp");
    assertTrue(new BBooleanFilter("x:point and not (x:hum or x:flow)").test(st.p1));
    assertFalse(new BBooleanFilter("x:point and x:hum").test(st.p1));
    // A filter ending in a dangling "and" evaluates to false instead of matching.
    assertFalse(new BBooleanFilter("x:point and").test(st.p1));
  }
}

/*
 * Reads relation definitions from the "n" dictionary and checks the relations they derive for
 * containment, for networks and devices, and for points split by whether their proxy is null. The
 * relations helper flattens the relations that one definition adds for an entity into text, so
 * each assertion compares the ids, directions and endpoints in the order they were added.
 */
package com.tridium.tagdictionary.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tridium.tagdictionary.TestStation;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.tag.Entity;
import javax.baja.tag.Relation;
import javax.baja.tagdictionary.BRelationInfo;

import org.junit.Test;

public class RelationInfoTest
{
  private final TestStation st = new TestStation();

  private BRelationInfo info(String name)
  {
    // Looks the definition up by slot name in the dictionary that TestStation mounts under
    // Services.
    return (BRelationInfo)st.n.getRelationDefinitions().get(name);
  }

  private String relations(String name, Entity e)
  {
    List<Relation> list = new ArrayList<>();
    info(name).addRelations(e, list);
    StringBuilder sb = new StringBuilder();
    for (Relation r : list)
    {
      // Each relation is written as its id, then "<" if it is inbound or ">" if it is outbound,
      // then the endpoint's component name. For example, an outbound n:child to p1 gives
      // "n:child>p1".
      sb.append(r.getId()).append(r.isInbound() ? "<" : ">").append(((BComponent)r.getEndpoint()).getName()).append(' ');
    }
    return sb.toString().trim();
  }

  @Test
  public void containment()
  {
    // Every child gives a pair: the outbound child relation and the matching inbound parent
    // relation.
    assertEquals("n:child>p1 n:parent<p1 n:child>p2 n:parent<p2", relations("child", st.points));
    assertEquals("n:parent>points n:child<points", relations("parent", st.p1));
    assertEquals(st.drivers, info("child").getRelation(st.station).get().getEndpoint());
    // The station is the root, so it has no parent relation.
    assertFalse(info("parent").getRelation(st.station).isPresent());
  }

  @Test
  public void networkAndDevices()
  {
    // Dev2 sits under a plain folder yet is still found as a child device of Net1.
    assertEquals("n:childDevice>Dev1 n:parentNetwork<Dev1 n:childDevice>Dev2 n:parentNetwork<Dev2", relations("childDevice", st.net1));
    assertEquals(st.net1, info("parentNetwork").getRelation(st.dev2).get().getEndpoint());
    // drivers is not a network, so it yields no device relations.
    assertEquals("", relations("childDevice", st.drivers));
  }

  @Test
  public void pointsSplitByNullProxy()
  {
    // p1 has a proxy extension and counts as a child point. p2 has a null proxy and appears only
    // under the null proxy relation.
    assertEquals("n:childPoint>p1 n:parentDevice<p1", relations("childPoint", st.dev1));
    assertEquals("n:childNullProxyPoint>p2 n:parentDevice<p2", relations("childNullProxyPoint", st.dev1));
    assertEquals("n:parentDevice>Dev1 n:childNullProxyPoint<Dev1", relations("parentDevice", st.p2));
    assertEquals("n:parentDevice>Dev1 n:childPoint<Dev1", relations("parentDevice", st.p1));
    // Dev2 has no points container, so it has no child point.
    assertFalse(info("childPoint").getRelation(st.dev2).isPresent());
  }
}

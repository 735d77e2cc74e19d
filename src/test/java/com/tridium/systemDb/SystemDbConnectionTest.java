/*
 * Runs entity adds and removals through the public calls of an in-memory system database for a
 * station named "plant", using one shared test station. It also checks that a refused modify
 * permission blocks the add before anything is stored.
 */
package com.tridium.systemDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tridium.tagdictionary.TestStation;

import java.security.Permission;
import java.util.stream.Stream;

import javax.baja.naming.BasicQuery;
import javax.baja.naming.BOrd;

import org.junit.Test;

import stubs.InMemorySystemDbConnection;

public class SystemDbConnectionTest
{
  private final TestStation st = new TestStation();
  private final InMemorySystemDbConnection db = new InMemorySystemDbConnection("plant");

  @Test
  public void addAndRemoveThroughPublicCalls()
    throws Exception
  {
    db.addEntities(Stream.of(st.dev1, st.p1, st.p2, st.dev2));
    db.addEntity(st.net1);
    db.removeEntity(st.dev2);
    assertEquals(4, db.getEntities().size());
    // At this point the store holds dev1, p1, p2 and net1. The ord resolves against the station to
    // the points container, and the two points under it match the query because neither carries
    // x:ahu.
    assertEquals(2, db.removeEntities(BOrd.make("slot:/Drivers/Net1/Dev1/points").resolve(st.station), new BasicQuery("neql", "not x:ahu")));
    // The call with no arguments removes nothing here, while naming "plant" among the stations
    // removes the two entities still left, dev1 and net1.
    assertEquals(0, db.removeStationEntities());
    assertEquals(2, db.removeStationEntities("other", "plant"));
  }

  @Test
  @SuppressWarnings("removal")
  public void refusedPermissionReachesNothing()
    throws Exception
  {
    // Only the permission named SYSTEM_DB_MODIFY is refused. Every other check passes, which is
    // what lets the finally block remove this manager again.
    System.setSecurityManager(new SecurityManager()
    {
      public void checkPermission(Permission p)
      {
        if (p.getName().equals("SYSTEM_DB_MODIFY")) throw new SecurityException(p.getName());
      }
    });
    try
    {
      db.addEntity(st.p1);
      fail();
    }
    catch (SecurityException expected)
    {
    }
    finally
    {
      System.setSecurityManager(null);
    }
    // The refused add must leave no entity behind.
    assertEquals(0, db.getEntities().size());
  }
}

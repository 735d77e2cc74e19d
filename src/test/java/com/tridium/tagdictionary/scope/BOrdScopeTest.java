/*
 * Checks which components an ord based scope includes, given a root ord and a list of excluded
 * root ords, on the shared test station. Each scope is first added under Services so that its ords
 * resolve in the mounted station.
 */
package com.tridium.tagdictionary.scope;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.tagdictionary.TestStation;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;

import org.junit.Test;

public class BOrdScopeTest
{
  private final TestStation st = new TestStation();

  private BOrdScope mount(BOrdScope scope)
  {
    // The scope must live in the station before includes is called, because its ords resolve
    // against that station.
    st.services.add("scope?", scope);
    return scope;
  }

  @Test
  public void rootAndExcludedRoots()
  {
    BOrdScope scope = mount(new BOrdScope(BOrd.make("slot:/Drivers/Net1"),
      BOrdList.make(new BOrd[] { BOrd.make("slot:/Drivers/Net1/Folder"), BOrd.make("slot:/NoSuch") })));
    // p1 lies under the root Net1, and Net1 itself is included. Dev2 sits under the excluded
    // Folder, and Drivers is above the root.
    assertTrue(scope.includes(st.p1));
    assertTrue(scope.includes(st.net1));
    assertFalse(scope.includes(st.dev2));
    assertFalse(scope.includes(st.drivers));
  }

  @Test
  public void wholeSpaceAndUnresolvableScope()
  {
    // A root of "station:" covers the whole space, so even Dev2 inside the folder is included.
    assertTrue(mount(new BOrdScope(BOrd.make("station:"))).includes(st.dev2));
    // A root that does not resolve includes nothing.
    assertFalse(mount(new BOrdScope(BOrd.make("slot:/NoSuch"))).includes(st.p1));
  }
}

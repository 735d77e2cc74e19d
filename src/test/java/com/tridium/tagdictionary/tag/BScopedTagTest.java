/*
 * Tests a scoped tag definition in a dictionary with namespace "x". The definition looks for the
 * nearest ancestor that carries a search tag and derives its own tag value from it. The
 * constructor puts the dictionary in the station and tags Drivers as the site, and each test then
 * changes the search, value source or out of scope lists before calling getTag.
 */
package com.tridium.tagdictionary.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tridium.tagdictionary.TestStation;

import javax.baja.data.BIDataValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BMarker;
import javax.baja.sys.BString;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BSimpleTagInfo;
import javax.baja.tagdictionary.BTagDictionary;

import org.junit.Test;

public class BScopedTagTest
{
  private final TestStation st = new TestStation();
  private final BScopedTag siteRef = new BScopedTag();

  public BScopedTagTest()
  {
    BTagDictionary x = new BTagDictionary();
    x.setNamespace("x");
    st.services.add("x", x);
    // The definition's slot name "siteRef" together with the namespace "x" gives the tag id
    // x:siteRef.
    x.getTagDefinitions().add("siteRef", siteRef);
    siteRef.getSearchTagList().add("site", new BSimpleTagInfo());
    // Drivers is the ancestor that carries the search tag "site" for every device and point below
    // it.
    tag(st.drivers, "x:site", BMarker.MARKER);
    tag(st.drivers, "x:dis", BString.make("Main Plant"));
  }

  private static void tag(BComponent c, String id, BIDataValue v)
  {
    c.tags().set(new Tag(Id.newId(id), v));
  }

  @Test
  public void valueFromNearestAncestorWithSearchTag()
  {
    // While no value source tag is listed, the derived tag is a plain marker.
    assertEquals(BMarker.MARKER, siteRef.getTag(st.p1).getValue());
    siteRef.getValueSourceTagList().add("dis", new BSimpleTagInfo());
    // Once "dis" is listed as the value source, the value is copied from the Drivers dis tag.
    Tag tag = siteRef.getTag(st.p1);
    assertEquals(Id.newId("x:siteRef"), tag.getId());
    assertEquals(BString.make("Main Plant"), tag.getValue());
    // The station is above Drivers, so no ancestor carries the search tag and the result is null.
    assertNull(siteRef.getTag(st.station));
  }

  @Test
  public void outOfScopeTagAndOwnTagGiveNone()
  {
    siteRef.getOutOfScopeTagList().add("noSite", new BSimpleTagInfo());
    tag(st.dev1, "x:noSite", BMarker.MARKER);
    // dev1 is marked out of scope and lies between p1 and Drivers, so p1 gets nothing. dev2 is not
    // under dev1 and still gets the tag.
    assertNull(siteRef.getTag(st.p1));
    assertEquals(BMarker.MARKER, siteRef.getTag(st.dev2).getValue());
    tag(st.dev2, "x:siteRef", BMarker.MARKER);
    // A component that already carries x:siteRef itself gets no derived tag.
    assertNull(siteRef.getTag(st.dev2));
  }
}

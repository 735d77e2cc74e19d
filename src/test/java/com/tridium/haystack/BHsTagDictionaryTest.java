/*
 * Exercises the hs tag dictionary: a full import under a parent component followed by a second
 * import that changes nothing, CSV tag import with its handling of malformed and unknown rows,
 * expansion of equipment groups from a text file, and the equivalence check between two
 * dictionaries. A JUL handler attached around each test captures the dictionary logger's messages,
 * so tests can assert on what was logged. Two helpers build inputs: file wraps a string as an
 * in-memory file, and importTags writes a temporary CSV with a fixed two-line header ahead of the
 * given rows.
 */
package com.tridium.haystack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tridium.tagdictionary.condition.BAnd;
import com.tridium.tagdictionary.condition.BHasAncestor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.types.text.BCsvFile;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.tagdictionary.BRelationInfo;
import javax.baja.tagdictionary.BSimpleTagInfo;
import javax.baja.tagdictionary.BTagGroupInfo;
import javax.baja.tagdictionary.BTagRule;
import javax.baja.units.BUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BHsTagDictionaryTest
{
  /**
   * Holds the message text of every record the dictionary logger publishes during a test; tests
   * search it or read its last entry.
   */
  private final List<String> log = new ArrayList<>();
  private final Handler handler = new Handler()
  {
    public void publish(LogRecord r) { log.add(r.getMessage()); }
    public void flush() { }
    public void close() { }
  };

  /**
   * The logger is static, so the handler is removed after each test to keep handlers from piling
   * up across tests.
   */
  @Before
  public void listen() { BHsTagDictionary.LOGGER.addHandler(handler); }

  @After
  public void stopListening() { BHsTagDictionary.LOGGER.removeHandler(handler); }

  private static BIFile file(String name, String text)
  {
    return new BIFile()
    {
      public String getFileName() { return name; }
      public FilePath getFilePath() { return new FilePath("/" + name); }
      public boolean isDirectory() { return false; }
      // Each call opens a new stream over the text's US-ASCII bytes, so the file can be read more
      // than once.
      public InputStream getInputStream() { return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)); }
    };
  }

  private static BHsTagDictionary importTags(String rows)
    throws Exception
  {
    Path csv = Files.createTempFile("tags", ".csv");
    // In the rows, the third column names a smart tag type, the fourth lists markers for a tag
    // rule and the eleventh holds a unit name, as the import test's assertions show.
    Files.writeString(csv, "name,kind,...\ns,s,...\n" + rows);
    BHsTagDictionary dict = new BHsTagDictionary();
    // The temp file is deleted as soon as the import returns, so everything the tests assert must
    // already be in the dictionary by then.
    BHsTagDictionary.importTags(dict, new BCsvFile(new FilePath("/tags.csv"), csv.toUri().toURL()));
    Files.delete(csv);
    return dict;
  }

  @Test
  public void importDictionaryTwice()
  {
    BComponent service = new BComponent();
    BHsTagDictionary hs = new BHsTagDictionary();
    service.add("hs", hs);
    // The first import fills rules and definitions, sets a version, freezes the dictionary and
    // logs the reload message.
    hs.importDictionary();
    assertEquals("3.0.2", hs.getVersion());
    assertTrue(hs.getFrozen());
    assertTrue(log.contains("hs tagdictionary has been reloaded."));
    // Tag rules come back in a fixed order, starting with curStatus and ending with writeVal.
    String[] rules = names(hs.getTagRules().getChildren(BTagRule.class));
    assertEquals("curStatus", rules[0]);
    assertEquals("writeVal", rules[rules.length - 1]);
    assertNotNull(hs.getTagDefinitions().get("hisEnd"));
    assertNotNull(hs.getTagDefinitions().get("writeVal"));

    // Changing the stored version does not trigger another load: the second import logs that the
    // dictionary is up to date and leaves the version at 2.0.
    hs.setVersion("2.0");
    hs.importDictionary();
    assertEquals("hs tagdictionary is up to date.", log.get(log.size() - 1));
    assertEquals("2.0", hs.getVersion());
  }

  private static String[] names(BComponent[] cs)
  {
    String[] n = new String[cs.length];
    for (int i = 0; i < cs.length; i++) n[i] = cs[i].getName();
    return n;
  }

  @Test
  public void importTagsRowsAndSkippedRows()
    throws Exception
  {
    // One case per row. A Ref kind becomes a relation, and at least one row is reported as an
    // improper line. A known smart tag type gives that class, while an unknown one is logged and
    // falls back to a simple tag. A known unit gives numeric facets with precision 2, an unknown
    // unit gives none, and the final row shows the import carries on past all of these.
    BHsTagDictionary dict = importTags(
      "equipRef,Ref,,,,,,,,,\n" +
      "\n" +
      "kind,Str,haystack:KindTag,,,,control:ControlPoint,,,,\n" +
      "bad,Str,haystack:NoSuchTag,,,,,,,,\n" +
      "temp,Marker,,,,,,,,,fahrenheit\n" +
      "flow,Marker,,,,,,,,,noSuchUnit\n" +
      "equip,Marker,,ahu vav,,,,,,,\n" +
      "stamp,DateTime,,,,,,,,,\n" +
      "last,Marker,,,,,,,,,\n");
    assertTrue(dict.getRelationDefinitions().get("equipRef") instanceof BRelationInfo);
    assertTrue(log.stream().anyMatch(m -> m.startsWith("====> improper line")));
    assertTrue(dict.getTagDefinitions().get("kind") instanceof BKindTag);
    assertTrue(log.contains("Invalid smartTagType for: bad"));
    assertTrue(dict.getTagDefinitions().get("bad") instanceof BSimpleTagInfo);
    assertEquals(BFacets.makeNumeric(BUnit.getUnit("fahrenheit"), 2), ((BComponent)dict.getTagDefinitions().get("temp")).get("defFacets"));
    assertNull(((BComponent)dict.getTagDefinitions().get("flow")).get("defFacets"));
    // The markers "ahu vav" become one filter, each prefixed with hs: and joined by "or".
    assertEquals("hs:ahu or hs:vav", ((com.tridium.tagdictionary.condition.BBooleanFilter)((BTagRule)dict.getTagRules().get("equip")).getCondition()).getFilter());
    assertNotNull(dict.getTagDefinitions().get("last"));
  }

  @Test
  public void equipmentGroupsWithPhaseAndStage()
    throws Exception
  {
    BHsTagDictionary dict = importTags("ahu,Marker,,,,,,,,,\nelec,Marker,,,,,,,,,\ncurrent,Marker,,,,,,,,,\n" +
      "volt,Marker,,,,,,,,,\nphase,Str,,,,,,,,,\nstage,Number,,,,,,,,,\ncool,Marker,,,,,,,,,\n");
    // The "** AHU" header is followed by one tag combination per line; phase lines expand into one
    // group per phase value and stage lines into numbered groups.
    BHsTagDictionary.importEquipment(dict, file("ahu.txt", "** AHU\nelec current phase\nelec volt phase\ncool stage\n"));
    BComponent groups = dict.getTagGroupDefinitions();
    // There is a current group for phase N but no voltage group for it; voltage uses phase pairs
    // such as AB.
    assertNotNull(groups.get("elecCurrentPhaseN"));
    assertNull(groups.get("elecVoltPhaseN"));
    BTagGroupInfo ab = (BTagGroupInfo)groups.get("elecVoltPhaseAB");
    // Group AB presets its phase tag to "AB" and is valid only under an AND whose HasAncestor
    // child filters on hs:ahu, taken from the file's header.
    assertEquals(BString.make("AB"), ((BSimpleTagInfo)ab.getTagList().get("phase")).getDefaultValue());
    assertTrue(ab.getValidity() instanceof BAnd);
    assertEquals("hs:ahu", ab.getValidity().getChildren(BHasAncestor.class)[0].getFilter());
    // The stage groups stop at 5: coolStage5 presets stage to 5.0, and coolStage6 is never
    // created.
    assertEquals(BDouble.make(5), ((BSimpleTagInfo)((BTagGroupInfo)groups.get("coolStage5")).getTagList().get("stage")).getDefaultValue());
    assertNull(groups.get("coolStage6"));
  }

  @Test
  public void equivalentIgnoresHiddenGroups()
  {
    // Two standard dictionaries compare as equivalent. An extra tag group breaks that until it is
    // flagged hidden, and unfreezing one side breaks it again.
    BHsTagDictionary a = (BHsTagDictionary)new BHsTagDictionary().getStandardDictionary();
    BHsTagDictionary b = (BHsTagDictionary)new BHsTagDictionary().getStandardDictionary();
    assertTrue(BHsTagDictionary.equivalent(a, b));
    Property extra = b.getTagGroupDefinitions().add("oldGroup", new BTagGroupInfo());
    assertFalse(BHsTagDictionary.equivalent(a, b));
    b.getTagGroupDefinitions().setFlags(extra, Flags.HIDDEN);
    assertTrue(BHsTagDictionary.equivalent(a, b));
    b.setFrozen(false);
    assertFalse(BHsTagDictionary.equivalent(a, b));
  }
}

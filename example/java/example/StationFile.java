/*
 * Builds a component tree from a line-oriented text file in two passes. read splits each line into
 * words and keeps ! lines as directives. addLine creates each component under its already-read
 * parent and keeps the remaining words as pending. finish, run by getStation and getComponents,
 * applies tags, relations and point settings, so a relation may name a component defined later.
 * Errors while creating a component carry the file and line number; errors in pending items come
 * out of those getters.
 */
package example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.control.BControlPoint;
import javax.baja.data.BIDataValue;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BMarker;
import javax.baja.sys.BString;
import javax.baja.tag.BasicRelation;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;
import javax.baja.util.BTypeSpec;

/**
 * Reads a station from a text file, one component a line:
 * <pre>
 *   /slot/path  module:Type  [ns:tag | ns:tag=value | ns:rel->/slot/path | key=value] ...
 * </pre>
 * A parent comes before its children; '#' starts a comment line; values with spaces are
 * quoted. Lines starting with '!' are directives for the example, kept in order. Point
 * settings (key=value without a ':' in the key) go to {@link PointSettings}.
 */
public final class StationFile
{
  public static StationFile read(Path file)
    throws IOException
  {
    StationFile st = new StationFile();
    int n = 0;
    for (String line : Files.readAllLines(file))
    {
      // n counts every line, blank and comment ones included, so reported numbers match the file.
      n++;
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      List<String> words = split(line);
      if (line.startsWith("!"))
      {
        // The ! stays at the start of a directive's first word.
        st.directives.add(words);
        continue;
      }
      try
      {
        st.addLine(words);
      }
      catch (RuntimeException e)
      {
        throw new IllegalArgumentException(file + ":" + n + ": " + e.getMessage(), e);
      }
    }
    return st;
  }

  private void addLine(List<String> words)
  {
    if (words.size() < 2) throw new IllegalArgumentException("need a slot path and a type");
    String path = words.get(0);
    int i = path.lastIndexOf('/');
    // With no slash, or only a leading one, the parent is the station; /a/b looks up /a, which
    // must appear earlier.
    BComponent parent = i <= 0 ? station : components.get(path.substring(0, i));
    if (parent == null) throw new IllegalArgumentException("no parent for " + path);
    BComponent c = (BComponent)BTypeSpec.make(words.get(1)).getResolvedType().getInstance();
    // Only the last path segment is escaped into a slot name; the unescaped full path is the map
    // key.
    parent.add(SlotPath.escape(path.substring(i + 1)), c);
    components.put(path, c);
    pending.put(c, words.subList(2, words.size()));
  }

  /**
   * Apply the tags, relations and point settings, once every component exists.
   */
  private void finish()
  {
    for (Map.Entry<BComponent, List<String>> e : pending.entrySet())
    {
      BComponent c = e.getKey();
      for (String item : e.getValue())
      {
        // An arrow after the first character makes a relation even if the item has ':' or '='.
        // Otherwise a colon before any '=' makes a tag: hs:site is a marker, hs:area=120 a number
        // tag. level=3 has no colon and goes to PointSettings, on points only.
        int arrow = item.indexOf("->");
        int eq = item.indexOf('=');
        int colon = item.indexOf(':');
        if (arrow > 0)
        {
          BComponent target = components.get(item.substring(arrow + 2));
          if (target == null) throw new IllegalArgumentException("no component " + item.substring(arrow + 2));
          Id id = Id.newId(item.substring(0, arrow));
          c.relations().add(new BasicRelation(id, target, false));
          // The target also gets the reverse relation, with the last flag true.
          target.relations().add(new BasicRelation(id, c, true));
        }
        else if (colon > 0 && (eq < 0 || colon < eq))
        {
          Id id = Id.newId(eq < 0 ? item : item.substring(0, eq));
          c.tags().set(new Tag(id, eq < 0 ? BMarker.MARKER : value(item.substring(eq + 1))));
        }
        else if (eq > 0 && c instanceof BControlPoint)
        {
          PointSettings.apply((BControlPoint)c, item.substring(0, eq), item.substring(eq + 1));
        }
        else
        {
          throw new IllegalArgumentException("cannot use " + item + " on " + c.getSlotPathString());
        }
      }
    }
    // Clearing makes repeat calls do nothing, so getStation and getComponents can run in any order
    // without applying items twice.
    pending.clear();
  }

  /**
   * A number, true/false or text.
   */
  static BIDataValue value(String s)
  {
    // Only lowercase true and false become booleans; anything Double.parseDouble accepts, such as
    // 1e3 or NaN, becomes a number; the rest stays text.
    if (s.equals("true") || s.equals("false")) return BBoolean.make(Boolean.parseBoolean(s));
    try
    {
      return BDouble.make(Double.parseDouble(s));
    }
    catch (NumberFormatException e)
    {
      return BString.make(s);
    }
  }

  private static List<String> split(String line)
  {
    List<String> words = new ArrayList<>();
    StringBuilder sb = new StringBuilder();
    boolean quoted = false;
    for (char ch : line.toCharArray())
    {
      // Quotes toggle and are dropped, so spaces inside them stay in the word: "a b"c yields one
      // word, a bc. An empty "" adds no word.
      if (ch == '"') quoted = !quoted;
      else if (Character.isWhitespace(ch) && !quoted)
      {
        if (sb.length() > 0) words.add(sb.toString());
        sb.setLength(0);
      }
      else sb.append(ch);
    }
    if (sb.length() > 0) words.add(sb.toString());
    return words;
  }

  public BComponent getStation()
  {
    finish();
    return station;
  }

  /**
   * The components of the file by slot path, in file order.
   */
  public Map<String, BComponent> getComponents()
  {
    finish();
    return components;
  }

  /**
   * Directives are returned without running finish.
   */
  public List<List<String>> getDirectives() { return directives; }

  private final BComponent station = new BComponent();
  private final Map<String, BComponent> components = new LinkedHashMap<>();
  private final Map<BComponent, List<String>> pending = new LinkedHashMap<>();
  private final List<List<String>> directives = new ArrayList<>();
}

package example;

import com.tridium.haystack.BHsTagDictionary;

import java.nio.file.Path;
import java.util.Map;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BRelationInfo;
import javax.baja.tagdictionary.BTagGroupInfo;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRule;

/**
 * Does the host's part for the haystack dictionary: creates the "hs" dictionary in the tag
 * dictionary service, imports the standard dictionary twice (the second import finds it up to
 * date), then builds the points and devices of a station file and prints the tags the
 * dictionary's rules imply for each.
 *
 * Usage: HaystackExample STATION_FILE
 */
public final class HaystackExample
{
  public static void main(String[] args)
    throws Exception
  {
    if (args.length != 1)
    {
      System.err.println("usage: HaystackExample STATION_FILE");
      System.exit(2);
    }
    System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
    StationFile st = StationFile.read(Path.of(args[0]));
    BComponent station = st.getStation();
    BComponent service = new BComponent();
    station.add("TagDictionaryService", service);
    BHsTagDictionary hs = new BHsTagDictionary();
    service.add("hs", hs);
    new BComponentSpace("station").mount(station);
    station.start();

    for (int i = 0; i < 2; i++)
    {
      hs.importDictionary();
      System.out.println(hs + ": version " + hs.getVersion() + ", frozen " + hs.getFrozen()
        + ", " + hs.getTagDefinitions().getChildren(BTagInfo.class).length + " tags, "
        + hs.getTagGroupDefinitions().getChildren(BTagGroupInfo.class).length + " groups, "
        + hs.getRelationDefinitions().getChildren(BRelationInfo.class).length + " relations, "
        + hs.getTagRules().getChildren(BTagRule.class).length + " rules");
    }

    for (Map.Entry<String, BComponent> e : st.getComponents().entrySet())
    {
      StringBuilder sb = new StringBuilder();
      for (Tag tag : hs.getImpliedTags(e.getValue()))
      {
        sb.append(sb.length() > 0 ? ", " : "").append(tag.getId()).append('=').append(tag.getValue());
      }
      System.out.println(e.getKey() + ": " + sb);
    }
  }
}

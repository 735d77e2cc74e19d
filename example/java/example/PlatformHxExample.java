/*
 * Drives two platform web views from the command line: it builds the object a view edits, prints
 * the HTML form the view writes for it, and, when form fields follow on the command line, posts
 * them back through the view's save and reports the outcome. The host mode builds TCP/IP host
 * settings and their adapters from a key=value file, then prints the property tree the save left
 * behind. The datetime mode puts a system platform service with the given zone and time into a
 * platform container. Both modes share serve, which needs its target fully built before it is
 * called.
 */
package example;

import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.platform.hx.BHxSystemDateTimeEditor;
import com.tridium.platform.hx.BHxTcpIpHostEditor;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.timezone.BTimeZone;

/**
 * Serves the platform's web pages as the host would: prints a page, then applies a posted form.
 * <pre>
 *   PlatformHxExample host SETTINGS_FILE [field=value ...]
 *   PlatformHxExample datetime ZONE yyyy-MM-ddTHH:mm[:ss] [field=value ...]
 * </pre>
 * The settings file holds host lines "property=value" and adapter lines "adapter.property=value";
 * lists are comma-separated.
 */
public class PlatformHxExample
{
  public static void main(String[] args) throws Exception
  {
    // The argument counts match each mode's operands: host needs a file, datetime a zone and a
    // time; anything else prints the usage.
    if (args.length >= 2 && args[0].equals("host"))
      host(args);
    else if (args.length >= 3 && args[0].equals("datetime"))
      datetime(args);
    else
      System.out.println("usage: host SETTINGS_FILE [field=value ...] | datetime ZONE yyyy-MM-ddTHH:mm[:ss] [field=value ...]");
  }

  static void host(String[] args) throws Exception
  {
    BTcpIpHostSettings host = loadSettings(args[1]);
    // Form fields start at args[2], after the mode and the file name.
    serve(BHxTcpIpHostEditor.INSTANCE, host, args, 2);
    // Printed after serve so the output shows the settings as the save changed them.
    print("", host);
  }

  /**
   * Host settings with the adapters of a settings file.
   */
  public static BTcpIpHostSettings loadSettings(String file) throws Exception
  {
    BTcpIpHostSettings host = new BTcpIpHostSettings();
    for (String line : Files.readAllLines(Paths.get(file)))
    {
      line = line.trim();
      // Blank lines and lines starting with '#' are skipped.
      if (line.isEmpty() || line.startsWith("#")) continue;
      int eq = line.indexOf('=');
      String key = line.substring(0, eq).trim();
      String value = line.substring(eq + 1).trim();
      int dot = key.indexOf('.');
      BComplex target = host;
      if (dot > 0)
      {
        String adapterName = key.substring(0, dot);
        // An adapter is created on its first mention, so later lines with the same name update
        // that same object.
        if (host.getAdapters().get(adapterName) == null)
          host.getAdapters().add(adapterName, new BTcpIpAdapterSettings());
        target = (BComplex)host.getAdapters().get(adapterName);
        key = key.substring(dot + 1);
      }
      Property p = target.getProperty(key);
      // Only properties the target already has can be set; an unknown key stops the whole load.
      if (p == null) throw new IllegalArgumentException("unknown setting: " + line);
      // The type of the property's current value decides how the text is parsed.
      target.set(p, parse(target.get(p), value));
    }
    return host;
  }

  static void datetime(String[] args) throws Exception
  {
    BTimeZone zone = BTimeZone.make(args[1]);
    // Both the Baja zone and the java.time zone come from args[1], so the same local time text
    // gives different milliseconds in different zones.
    long millis = LocalDateTime.parse(args[2]).atZone(ZoneId.of(args[1])).toInstant().toEpochMilli();
    BSystemPlatformService service = new BSystemPlatformService();
    service.setTimeZone(zone);
    service.setSystemTime(BAbsTime.make(millis, zone));
    BPlatformServiceContainer platform = new BPlatformServiceContainer();
    platform.add("SystemPlatformService", service);

    // Form fields start at args[3], after the mode, zone and time.
    serve(BHxSystemDateTimeEditor.INSTANCE, platform, args, 3);
    System.out.println("systemTime = " + service.getSystemTime().encodeToString() + " " + service.getTimeZone().getId());
    System.out.println("platform requests = " + service.getPlatformRequests());
    if (args.length > 3)
    {
      System.out.println("== next page ==");
      // Serving with from equal to args.length prints the page as the post left it and posts
      // nothing, since serve returns once args.length <= from.
      serve(BHxSystemDateTimeEditor.INSTANCE, platform, args, args.length);
    }
  }

  /**
   * Prints the page for target, then posts the form fields args[from..] to the view, if any.
   */
  static void serve(BHxView view, BComplex target, String[] args, int from) throws Exception
  {
    // The operation has no form map, so the view renders the target's current values.
    HxOp get = new HxOp(target, null, true);
    view.write(get);
    System.out.println("<html><body><form method='post'>");
    System.out.println(get.getHtmlWriter());
    System.out.println("</form></body></html>");
    // Without fields the page is only shown; nothing is saved.
    if (args.length <= from) return;

    Map<String, String> form = new LinkedHashMap<>();
    for (String a : Arrays.copyOfRange(args, from, args.length))
      form.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
    System.out.println("== post " + form + " ==");
    try
    {
      // The save works on the same target the page showed, so accepted changes land on the object
      // printed afterwards.
      view.save(new HxOp(target, form, true));
      System.out.println("saved");
    }
    catch (LocalizableRuntimeException e)
    {
      // A refusal carries a lexicon key and arguments instead of plain text, so both are printed.
      System.out.println("refused: " + e.getLexiconKey() + " " + Arrays.toString(e.getLexiconArgs()));
    }
  }

  static BValue parse(BValue current, String text)
  {
    // Boolean.parseBoolean gives false for any text other than true in any case; a non-numeric
    // integer throws NumberFormatException.
    if (current instanceof BBoolean) return BBoolean.make(Boolean.parseBoolean(text));
    if (current instanceof BInteger) return BInteger.make(Integer.parseInt(text));
    if (current instanceof BVector)
    {
      // Lists are rebuilt from scratch: "a, ,b" gives a and b, the blank entry dropped, each added
      // with a null name.
      BVector list = new BVector();
      for (String s : text.split(","))
        if (!s.trim().isEmpty()) list.add(null, BString.make(s.trim()));
      return list;
    }
    // Any other current type takes the text as a string.
    return BString.make(text);
  }

  static void print(String indent, BComplex c)
  {
    for (Property p : c.getPropertiesArray())
    {
      BValue v = c.get(p);
      // Vectors print on one line as their string children; other complex values recurse with two
      // more spaces of indent; the rest print with toString.
      if (v instanceof BVector)
        System.out.println(indent + p.getName() + " = " + Arrays.toString(((BVector)v).getChildren(BString.class)));
      else if (v instanceof BComplex)
      {
        System.out.println(indent + p.getName() + ":");
        print(indent + "  ", (BComplex)v);
      }
      else
        System.out.println(indent + p.getName() + " = " + v);
    }
  }
}

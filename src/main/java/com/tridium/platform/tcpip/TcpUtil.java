/*
 * Loading fetches the daemon's text with a GET and hands it to decode, which fills a copy of the
 * host settings and writes it back only after every line parses. Saving does the reverse: encode
 * writes one line per host property, then one line per property of each adapter, and the result is
 * POSTed. Adapter keys are prefixed with the adapter's slot name under adapters. On decode, each
 * value's kind comes from the type of the property's current value.
 */
package com.tridium.platform.tcpip;

import com.tridium.platform.daemon.BDaemonSession;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;

/**
 * Moves the TCP/IP settings between a platform daemon session and a BTcpIpHostSettings.
 * <p>
 * The daemon's text holds host lines "property=value" and adapter lines
 * "adapter.property=value" (lists comma-separated, "\n" and "\\" escaped), one line a property.
 */
public final class TcpUtil
{
  public static final String TCPIP_URI = "/tcpip";

  private TcpUtil() {}

  /**
   * Read the daemon's settings into hostSettings, replacing its adapters.
   */
  public static void loadFromSession(BTcpIpHostSettings hostSettings, BDaemonSession session)
    throws Exception
  {
    // The reply is read as UTF-8; a ParseException from decode leaves hostSettings as it was.
    decode(hostSettings, new String(session.send("GET", TCPIP_URI, null), StandardCharsets.UTF_8));
  }

  /**
   * Send the settings to the daemon; the hosts file goes only when it was edited.
   */
  public static void saveToSession(BTcpIpHostSettings hostSettings, BDaemonSession session, boolean hostFileDirty)
    throws Exception
  {
    session.send("POST", TCPIP_URI, encode(hostSettings, hostFileDirty).getBytes(StandardCharsets.UTF_8));
  }

  public static String encode(BTcpIpHostSettings hostSettings, boolean withHostFile)
  {
    StringBuilder s = new StringBuilder();
    for (Property p : hostSettings.getPropertiesArray())
    {
      // Adapters are written per adapter below, and the hosts file is left out unless withHostFile
      // is set.
      if (p == BTcpIpHostSettings.adapters || (!withHostFile && p == BTcpIpHostSettings.hostFileContents))
        continue;
      line(s, "", p, hostSettings.get(p));
    }
    BComponent adapters = hostSettings.getAdapters();
    for (Property a : adapters.getPropertiesArray())
    {
      BValue adapter = adapters.get(a);
      // Only BTcpIpAdapterSettings children are written; any other slot under adapters is skipped.
      if (!(adapter instanceof BTcpIpAdapterSettings))
        continue;
      for (Property p : ((BTcpIpAdapterSettings)adapter).getPropertiesArray())
        line(s, a.getName() + ".", p, ((BTcpIpAdapterSettings)adapter).get(p));
    }
    return s.toString();
  }

  /**
   * Apply the lines of text to hostSettings; when the text names adapters they replace the
   * adapters held. Nothing is changed when a line cannot be parsed.
   */
  public static void decode(BTcpIpHostSettings hostSettings, String text)
    throws ParseException
  {
    // Lines are applied to a copy and to a fresh adapters container, so a failing line throws
    // before hostSettings is touched.
    BTcpIpHostSettings parsed = (BTcpIpHostSettings)hostSettings.newCopy();
    BComponent adapters = new BComponent();
    int lineNo = 0;
    for (String line : text.split("\r?\n"))
    {
      ++lineNo;
      if (line.trim().isEmpty() || line.startsWith("#"))
        continue;
      int eq = line.indexOf('=');
      // A line with no '=' or an empty key, as in "=x", is rejected.
      if (eq <= 0)
        throw new ParseException("line " + lineNo + ": no property=value: " + line, lineNo);
      String key = line.substring(0, eq).trim();
      BComplex target = parsed;
      int dot = key.indexOf('.');
      // "en0.ipAddress" goes to adapter "en0", property "ipAddress"; a key with no dot or a
      // leading dot is looked up on the host.
      if (dot > 0)
      {
        String name = key.substring(0, dot);
        // An adapter's first line creates it with default values, so properties the text omits
        // keep their defaults rather than old values.
        if (adapters.get(name) == null)
          adapters.add(name, new BTcpIpAdapterSettings());
        target = (BComplex)adapters.get(name);
        key = key.substring(dot + 1);
      }
      Property p = target.getProperty(key);
      // Refusing the adapters slot keeps a host line from overwriting the container.
      if (p == null || p == BTcpIpHostSettings.adapters)
        throw new ParseException("line " + lineNo + ": unknown property " + key, lineNo);
      target.set(p, parse(target.get(p), line.substring(eq + 1).trim(), lineNo));
    }

    for (Property p : parsed.getPropertiesArray())
      if (p != BTcpIpHostSettings.adapters)
        hostSettings.set(p, parsed.get(p).newCopy());
    // Text without adapter lines keeps the adapters already held.
    if (adapters.getPropertiesArray().length > 0)
      hostSettings.setAdapters(adapters);
  }

  private static void line(StringBuilder s, String prefix, Property p, BValue v)
  {
    s.append(prefix).append(p.getName()).append('=');
    // List entries are joined with commas, so a list of "a" and "b" gives "dnsHosts=a,b".
    if (v instanceof BVector)
    {
      String sep = "";
      for (Property h : ((BVector)v).getPropertiesArray())
      {
        s.append(sep).append(escape(((BVector)v).get(h).toString()));
        sep = ",";
      }
    }
    else
    {
      s.append(escape(v.toString()));
    }
    s.append('\n');
  }

  private static BValue parse(BValue current, String text, int lineNo)
    throws ParseException
  {
    if (current instanceof BBoolean)
    {
      if (!text.equals("true") && !text.equals("false"))
        throw new ParseException("line " + lineNo + ": not true or false: " + text, lineNo);
      return BBoolean.make(text.equals("true"));
    }
    if (current instanceof BInteger)
    {
      // At most nine digits keeps the value within int range, so parseInt cannot overflow;
      // "1234567890" is rejected.
      if (!text.matches("-?[0-9]{1,9}"))
        throw new ParseException("line " + lineNo + ": not a number: " + text, lineNo);
      return BInteger.make(Integer.parseInt(text));
    }
    if (current instanceof BVector)
    {
      BVector list = new BVector();
      // Blank entries are dropped, so "a,,b" gives two entries and an empty value an empty list.
      for (String h : text.split(","))
        if (!h.trim().isEmpty())
          list.add(null, BString.make(unescape(h.trim())));
      return list;
    }
    return BString.make(unescape(text));
  }

  private static String escape(String s)
  {
    // Backslashes are doubled first so the backslash added for a newline is not doubled again.
    return s.replace("\\", "\\\\").replace("\n", "\\n");
  }

  private static String unescape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // A backslash yields the next character, or a newline for 'n'; a backslash at the very end
      // is kept as it is.
      if (c == '\\' && i + 1 < s.length())
      {
        char n = s.charAt(++i);
        b.append(n == 'n' ? '\n' : n);
      }
      else
      {
        b.append(c);
      }
    }
    return b.toString();
  }
}

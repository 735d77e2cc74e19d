// Stand-in for the host framework's lexicon: texts come from an optional class-path
// properties file "<module>.lexicon"; a missing key is answered with the key itself.
package javax.baja.util;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Lexicon
{
  public static Lexicon make(String module)
  {
    return LEXICONS.computeIfAbsent(module, Lexicon::new);
  }

  public static Lexicon make(Class<?> cls)
  {
    return make(javax.baja.sys.Sys.loadType(cls).getModuleName());
  }

  public static Lexicon bajaui() { return make("bajaui"); }

  /**
   * Texts come from one class-path file per module, with no choice of language as in the real
   * lexicon. Each module's lexicon is built once and then reused from LEXICONS.
   */
  private Lexicon(String module)
  {
    this.module = module;
    try (InputStream in = Lexicon.class.getResourceAsStream("/" + module + ".lexicon"))
    {
      if (in != null) props.load(in);
    }
    catch (Exception e)
    {
      // no texts: keys answer for themselves
    }
  }

  public String get(String key) { return props.getProperty(key); }

  public String get(String key, String def) { return props.getProperty(key, def); }

  public String getText(String key) { return props.getProperty(key, key); }

  public String getText(String key, Object... args)
  {
    String text = getText(key);
    if (args == null || args.length == 0) return text;
    try
    {
      return MessageFormat.format(text, args);
    }
    catch (IllegalArgumentException e)
    {
      return text;
    }
  }

  private final String module;
  private final Properties props = new Properties();
  private static final Map<String, Lexicon> LEXICONS = new ConcurrentHashMap<>();

  protected Lexicon(Class<?> cls)
  {
    this(javax.baja.sys.Sys.loadType(cls).getModuleName());
  }
}

// Stand-in for the host framework's text format: only what this project calls.
package javax.baja.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A text pattern whose %lexicon(module:key)% parts are replaced by lexicon texts.
 */
public final class BFormat
  extends BSimple
{
  public static BFormat make(String pattern) { return new BFormat(pattern); }

  private BFormat(String pattern) { this.pattern = pattern; }

  /**
   * Only %lexicon(module:key)% parts are replaced here, and the context is ignored; the real
   * format also resolves other % scripts, which this stub leaves as written.
   */
  public String format(Context cx)
  {
    Matcher m = LEXICON.matcher(pattern);
    StringBuffer b = new StringBuffer();
    while (m.find())
      m.appendReplacement(b, Matcher.quoteReplacement(Lexicon.make(m.group(1)).getText(m.group(2))));
    m.appendTail(b);
    return b.toString();
  }

  public boolean equals(Object o) { return o instanceof BFormat && ((BFormat)o).pattern.equals(pattern); }

  public int hashCode() { return pattern.hashCode(); }

  public String toString() { return pattern; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormat.class);

  private static final Pattern LEXICON = Pattern.compile("%lexicon\\(([^:)]+):([^)]+)\\)%");
  private final String pattern;
}

// Stand-in for the host framework's deferred lexicon text: only what this project calls.
package javax.baja.util;

import javax.baja.sys.Context;
import javax.baja.sys.Type;

public final class LexiconText
{
  public static LexiconText make(String module, String key) { return new LexiconText(module, key, null); }

  public static LexiconText make(Type type, String key) { return make(type.getModuleName(), key); }

  private LexiconText(String module, String key, Object[] args)
  {
    this.module = module;
    this.key = key;
    this.args = args;
  }

  public String getKey() { return key; }

  public String getText() { return Lexicon.make(module).getText(key, args); }

  /**
   * The context is ignored, so no language is taken from it as the real class does.
   */
  public String getText(Context cx) { return getText(); }

  public String toString() { return getText(); }

  private final String module;
  private final String key;
  private final Object[] args;
}

// Stand-in for the host framework's localizable error: the message is the lexicon text of its key.
package javax.baja.sys;

import javax.baja.util.Lexicon;

public class LocalizableRuntimeException
  extends RuntimeException
{
  public LocalizableRuntimeException(String lexicon, String key) { this(lexicon, key, null, null); }

  public LocalizableRuntimeException(String lexicon, String key, Object[] args) { this(lexicon, key, args, null); }

  public LocalizableRuntimeException(String lexicon, String key, Throwable cause) { this(lexicon, key, null, cause); }

  public LocalizableRuntimeException(String lexicon, String key, Object[] args, Throwable cause)
  {
    super(Lexicon.make(lexicon).getText(key, args), cause);
    this.lexicon = lexicon;
    this.key = key;
    this.args = args;
  }

  public String getLexiconKey() { return key; }

  public Object[] getLexiconArgs() { return args; }

  public String toString(Context cx) { return getMessage(); }

  private final String lexicon;
  private final String key;
  private final Object[] args;
}

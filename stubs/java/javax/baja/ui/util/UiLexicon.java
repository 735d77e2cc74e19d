// Stand-in for the host framework's user-interface lexicon: only what this project calls.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

/**
 * The lexicon of the module that holds the given class.
 */
public class UiLexicon
  extends Lexicon
{
  public UiLexicon(Class<?> cls)
  {
    super(cls);
  }
}

// Stand-in for the host framework's widget toolkit lexicon: only what this project calls.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

/**
 * The toolkit's texts (module "bajaui").
 */
public class UiLexicon
{
  public static Lexicon bajaui() { return Lexicon.bajaui(); }
}

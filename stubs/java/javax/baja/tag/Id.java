// Stand-in for the host framework's tag and relation id: only what this project calls.
package javax.baja.tag;

import java.util.regex.Pattern;

/**
 * A qualified id, dictionary namespace and name: {@code "hs:ahu"}.
 */
public final class Id
{
  /**
   * Parse "dictionary:name"; both parts are letters, digits and '_'.
   */
  public static Id newId(String qname)
  {
    int i = qname == null ? -1 : qname.indexOf(':');
    if (i < 0) throw new IllegalArgumentException("Invalid id: " + qname);
    return newId(qname.substring(0, i), qname.substring(i + 1));
  }

  public static Id newId(String dictionary, String name)
  {
    if (!PART.matcher(dictionary).matches() || !PART.matcher(name).matches())
    {
      throw new IllegalArgumentException("Invalid id: " + dictionary + ':' + name);
    }
    return new Id(dictionary, name);
  }

  private Id(String dictionary, String name)
  {
    this.dictionary = dictionary;
    this.name = name;
  }

  public String getDictionary() { return dictionary; }

  public String getName() { return name; }

  public String getQName() { return dictionary + ':' + name; }

  public boolean equals(Object o)
  {
    return o instanceof Id && ((Id)o).getQName().equals(getQName());
  }

  public int hashCode() { return getQName().hashCode(); }

  public String toString() { return getQName(); }

  private static final Pattern PART = Pattern.compile("[A-Za-z0-9_]+");

  private final String dictionary;
  private final String name;
}

// Stand-in for the host framework's HTML writer: only what this project calls; it writes to a string.
package javax.baja.io;

import java.io.PrintWriter;
import java.io.StringWriter;

public class HtmlWriter extends PrintWriter
{
  public HtmlWriter()
  {
    super(new StringWriter());
  }

  public HtmlWriter w(String s)
  {
    write(s);
    return this;
  }

  /**
   * Writes s with &amp; &lt; &gt; &quot; and ' escaped; with newlines, each line break becomes &lt;br/&gt;.
   */
  public HtmlWriter safe(String s, boolean newlines)
  {
    StringBuilder b = new StringBuilder();
    for (char c : String.valueOf(s).toCharArray())
    {
      switch (c)
      {
        case '&': b.append("&amp;"); break;
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '"': b.append("&quot;"); break;
        case '\'': b.append("&#39;"); break;
        case '\n': b.append(newlines ? "<br/>" : "\n"); break;
        default: b.append(c);
      }
    }
    return w(b.toString());
  }

  /** What was written so far. */
  public String toString()
  {
    flush();
    return out.toString();
  }
}

// Stand-in for the host framework's diagnostics page writer: only what this project calls.
package javax.baja.spy;

import java.io.PrintWriter;
import java.io.Writer;

/** Writes property tables as HTML rows, one line a row. */
public class SpyWriter extends PrintWriter
{
  public SpyWriter(Writer out) { super(out, true); }

  public void startProps() { println("<table>"); }

  public void endProps() { println("</table>"); }

  public void trTitle(String title, int colspan)
  {
    println("<tr><th colspan=\"" + colspan + "\">" + title + "</th></tr>");
  }

  public void prop(Object key, Object value)
  {
    println("<tr><td>" + key + "</td><td>" + value + "</td></tr>");
  }
}

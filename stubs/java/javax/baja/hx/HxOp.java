// Stand-in for the host framework's web (Hx) request operation: only what this project calls.
package javax.baja.hx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.baja.io.HtmlWriter;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;

/**
 * One request to a view: its target, the posted form, the page's writer, scripts and onload
 * handlers. A child op (make) shares all of these and names its fields under its own scope.
 */
public class HxOp extends OrdTarget
{
  /**
   * A request for target with the posted form (field name to value; null for a GET) by a user who
   * may or may not write.
   */
  public HxOp(BObject target, Map<String, String> form, boolean userCanWrite)
  {
    this(null, target, "", new Page(form, userCanWrite));
  }

  private HxOp(OrdTarget base, BObject target, String path, Page page)
  {
    super(base, target);
    this.path = path;
    this.page = page;
  }

  public HxOp make(String name, OrdTarget target)
  {
    HxOp child = new HxOp(this, target.get(), scope(name), page);
    child.readonly = readonly;
    return child;
  }

  public HtmlWriter getHtmlWriter() { return page.out; }

  public boolean canWrite() { return page.userCanWrite && !readonly; }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  public String getPath() { return path; }

  /** The form field name of name under this op. */
  public String scope(String name) { return path.isEmpty() ? name : path + "." + name; }

  /** The posted value of the field name under this op, or null. */
  public String getFormValue(String name) { return page.form.get(scope(name)); }

  public void addJavaScript(String ord) { page.scripts.add(ord); }

  public void addOnload(String js) { page.onloads.add(js); }

  private static class Page
  {
    Page(Map<String, String> form, boolean userCanWrite)
    {
      this.form = form == null ? Collections.emptyMap() : form;
      this.userCanWrite = userCanWrite;
    }

    final Map<String, String> form;
    final boolean userCanWrite;
    final HtmlWriter out = new HtmlWriter();
    final Set<String> scripts = new LinkedHashSet<>();
    final List<String> onloads = new ArrayList<>();
  }

  private final String path;
  private final Page page;
  private boolean readonly;
}

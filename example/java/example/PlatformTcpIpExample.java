/*
 * Drives the daemon's TCP/IP configuration view without a user: it opens a daemon session on
 * localhost at the given port with credentials, loads the view, and prints its labelled rows. It
 * then applies each FIELD=VALUE edit through the widgets as a user would, and saves. edit finds a
 * row by its label key and types into or clicks its widget; print and show walk the widget tree to
 * render it. The reboot answer is set before saveValue, and after a successful save the daemon is
 * asked what it received.
 */
package example;

import com.tridium.platDaemon.ui.tcpip.BTcpIpConfiguration;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.ui.tcpip.BIpHostFE;
import com.tridium.platform.ui.tcpip.BIpHostVectorFE;
import com.tridium.platform.ui.tcpip.BTcpIpAdapterEditor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BHost;
import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.workbench.CannotSaveException;

/**
 * Plays the host's part for the platform daemon's TCP/IP configuration view: opens it on a daemon
 * session, prints what it shows, acts as a user with the edits given and saves.
 * <pre>
 *   PlatformTcpIpExample DAEMON_PORT [user=NAME password=PASSWORD] [reboot=yes|no] [FIELD=VALUE ...]
 * </pre>
 * FIELD is a row's name (hostName, hostFile, domain, gateway, dnsHost, ...) or ADAPTER.row for an
 * adapter's row (eth0.ipAddress, eth0.isDhcpEnabled, ...); a check box is clicked whatever the
 * value, a host list takes comma-separated addresses.
 */
public class PlatformTcpIpExample
{
  public static void main(String[] args) throws Exception
  {
    if (args.length == 0)
    {
      System.out.println("usage: DAEMON_PORT [user=NAME password=PASSWORD] [reboot=yes|no] [FIELD=VALUE ...]");
      return;
    }
    Map<String, String> edits = new LinkedHashMap<>();
    // Every argument after the port must contain '='; each splits at its first one, and a repeated
    // name keeps its last value.
    for (int i = 1; i < args.length; i++)
      edits.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
    // user, password and reboot are removed from the map so they are not taken as field edits;
    // they default to admin, admin and no.
    String user = edits.containsKey("user") ? edits.remove("user") : "admin";
    String password = edits.containsKey("password") ? edits.remove("password") : "admin";
    String reboot = edits.containsKey("reboot") ? edits.remove("reboot") : "no";

    BDaemonSession session = BDaemonSession.make(BHost.make("localhost"), Integer.parseInt(args[0]));
    session.setCredentials(new BUsernameAndPassword(user, BPassword.make(password)));
    BTcpIpConfiguration view = new BTcpIpConfiguration();
    try
    {
      // A failed load stops the run before anything is printed or edited; the cause is shown
      // beside the message.
      view.loadValue(session);
    }
    catch (LocalizableRuntimeException e)
    {
      System.out.println("load failed: " + e.getMessage() + " (" + e.getCause() + ")");
      return;
    }
    System.out.println("== loaded (full access " + session.getHostProperties().hasFullAccess() + ", read-only " + view.isReadonly() + ") ==");
    print(view, "");

    // Without edits the run only shows the loaded view.
    if (edits.isEmpty())
      return;
    System.out.println("== edits ==");
    for (Map.Entry<String, String> e : edits.entrySet())
      System.out.println(e.getKey() + "=" + e.getValue() + (edit(view, e.getKey(), e.getValue()) ? "" : "  refused: the field is disabled, read-only or has fewer rows than values"));

    System.out.println("== save ==");
    // Only the exact text yes gives YES; any other reboot value answers NO.
    BDialog.answer(reboot.equals("yes") ? BDialog.YES : BDialog.NO);
    // An unmodified view is not saved, so no request reaches the daemon.
    if (!view.isModified())
    {
      System.out.println("nothing was changed, nothing sent");
      return;
    }
    try
    {
      view.saveValue();
    }
    catch (CannotSaveException e)
    {
      // For a silent CannotSaveException the message is left out.
      System.out.println("not saved, nothing sent" + (e.isSilent() ? "" : ": " + e.getMessage()));
      return;
    }
    System.out.println("== the daemon received ==");
    // The daemon's reply is decoded as UTF-8 and printed as is.
    System.out.print(new String(session.send("GET", "/tcpip/received", null), StandardCharsets.UTF_8));
  }

////////////////////////////////////////////////////////////////
// Print
////////////////////////////////////////////////////////////////

  /** Print the label and value rows of the view's forms. */
  static void print(BWidget w, String indent)
  {
    // A two-column grid is read as label/value pairs: each label at an even index is printed with
    // the widget after it, which is then walked one level deeper. For children label, field,
    // label, field, x, the loop stops at i = 4 because i + 1 is out of range, so an odd last child
    // is skipped.
    if (w instanceof BGridPane && ((BGridPane)w).getColumnCount() == 2)
    {
      BWidget[] kids = w.getChildWidgets();
      for (int i = 0; i + 1 < kids.length; i += 2)
      {
        if (!(kids[i] instanceof BLabel)) continue;
        System.out.println(indent + ((BLabel)kids[i]).getText() + ": " + show(kids[i + 1]));
        print(kids[i + 1], indent + "  ");
      }
      return;
    }
    if (w instanceof BTcpIpAdapterEditor)
      System.out.println(indent + "-- adapter " + ((BTcpIpAdapterEditor)w).getAdapter().getAdapterId() + " --");
    // show renders host fields whole, so their inner widgets are not walked.
    if (w instanceof BIpHostFE || w instanceof BIpHostVectorFE)
      return;
    for (BWidget kid : w.getChildWidgets())
      print(kid, indent);
  }

  static String show(BWidget w)
  {
    // Specific widget types are tried first; for other containers the first text editor, then text
    // field, then button inside is shown, but only when no adapter editor lies within, so adapter
    // rows print under their own labels.
    String state = !w.isEnabled() ? " (disabled)" : "";
    if (w instanceof BIpHostVectorFE)
    {
      List<String> rows = new ArrayList<>();
      for (BIpHostFE row : ((BIpHostVectorFE)w).getRows())
        rows.add(row.getTextField().getText() + (row.getTextField().isEditable() ? "" : "*"));
      return rows + state;
    }
    if (w instanceof BIpHostFE)
      return "\"" + ((BIpHostFE)w).getTextField().getText() + "\"" + state + (((BIpHostFE)w).isReadonly() ? " (read-only)" : "");
    if (w instanceof BTextField)
      return "\"" + ((BTextField)w).getText() + "\"" + state + (((BTextField)w).isEditable() ? "" : " (read-only)");
    if (w instanceof BAbstractButton)
      return (((BAbstractButton)w).isSelected() ? "[x] " : "[ ] ") + ((BAbstractButton)w).getText() + state;
    if (w instanceof BLabel)
      return ((BLabel)w).getText() + state;
    BTextEditor editor = w.findFirst(BTextEditor.class);
    if (editor != null && w.findFirst(BTcpIpAdapterEditor.class) == null)
      return "\"" + editor.getText().replace("\n", "\\n") + "\"" + (editor.isEnabled() ? "" : " (disabled)");
    BTextField field = w.findFirst(BTextField.class);
    if (field != null && w.findFirst(BTcpIpAdapterEditor.class) == null)
      return show(field);
    BAbstractButton box = w.findFirst(BAbstractButton.class);
    if (box != null && w.findFirst(BTcpIpAdapterEditor.class) == null)
      return show(box);
    return "";
  }

////////////////////////////////////////////////////////////////
// Edit
////////////////////////////////////////////////////////////////

  /** Act on the row named by field as a user would; false when the widget refuses. */
  static boolean edit(BWidget view, String field, String value)
  {
    // Without a dot the whole view is searched; ADAPTER.row narrows the search to the adapter
    // editor with that id, the last match winning if ids repeat.
    BWidget scope = view;
    int dot = field.indexOf('.');
    if (dot > 0)
    {
      scope = null;
      for (BWidget w : view.getDescendantWidgets())
        if (w instanceof BTcpIpAdapterEditor && ((BTcpIpAdapterEditor)w).getAdapter().getAdapterId().equals(field.substring(0, dot)))
          scope = w;
      if (scope == null) throw new IllegalArgumentException("no adapter " + field.substring(0, dot));
      field = field.substring(dot + 1);
    }
    // Rows are found by their lexicon label keys, host editor first, then adapter editor: gateway
    // looks up TcpIpHostEditor.gateway.
    BWidget w = scope.findLabeled("TcpIpHostEditor." + field);
    if (w == null) w = scope.findLabeled("TcpIpAdapterEditor." + field);
    if (w == null) throw new IllegalArgumentException("no field " + field);

    BIpHostVectorFE list = w.findFirst(BIpHostVectorFE.class);
    if (list != null)
    {
      // The -1 limit keeps trailing empties, so "a," is two values. More values than rows fail
      // before typing; fewer clear the rest: one value into three rows types it into row 0 and
      // empty text into rows 1 and 2.
      String[] hosts = value.split(",", -1);
      boolean ok = true;
      List<BIpHostFE> rows = list.getRows();
      if (hosts.length > rows.size())
        return false;
      for (int i = 0; i < rows.size(); i++)
        ok &= rows.get(i).getTextField().type(i < hosts.length ? hosts[i].trim() : "");
      return ok;
    }
    BAbstractButton box = w.findFirst(BAbstractButton.class);
    // A check box is clicked whatever the value, so it toggles from its current state.
    if (box != null)
      return box.click();
    BTextEditorPane text = w.findFirst(BTextEditorPane.class);
    // A typed backslash-n becomes a real newline in multi-line text.
    if (text != null)
      return text.getEditor().type(value.replace("\\n", "\n"));
    return w.findFirst(BTextField.class).type(value);
  }
}

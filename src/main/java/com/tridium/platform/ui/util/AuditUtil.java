/*
 * Builds a text record of how a platform view changed a host's settings by comparing the old and
 * new values property by property. The record is printed and then appended to the file
 * <dir>/<auditName>.audit, where dir is the "platform.audit.dir" system property or else the JVM's
 * temporary folder. ViewAuditCommand reads that file back through the same auditFile rule, so the
 * writer and the reader agree on the path only through that method.
 */
package com.tridium.platform.ui.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import javax.baja.naming.BHost;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Type;
import javax.baja.ui.Command;
import javax.baja.workbench.view.BWbView;

/**
 * AuditUtil records the changes a platform view made on a host, one file a kind of change, in
 * the folder named by the system property "platform.audit.dir" (default: the temporary folder).
 */
public final class AuditUtil
{
  private AuditUtil() {}

  /**
   * Append one record: time, host, view and each property whose value differs, as
   * "path: old -> new".
   * @return the record.
   */
  public static String audit(String auditName, BHost host, Type viewType, BComplex oldValue, BComplex newValue)
  {
    StringBuilder changes = new StringBuilder();
    diff("", oldValue, newValue, changes);
    String record = BAbsTime.now().encodeToString() + " " + auditName + " host=" + host.getHostname()
      + " view=" + viewType + "\n" + changes;
    // The record is printed before the write, so it reaches standard output even when the file
    // cannot be written.
    System.out.print("[audit] " + record);
    try
    {
      File file = auditFile(auditName);
      // Creates the audit folder on first use, and the append then creates the file if it does not
      // exist.
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), record.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
    catch (IOException e)
    {
      // A write failure is printed, not thrown, and the record is still returned.
      System.out.println("[audit] cannot write " + auditName + ": " + e);
    }
    return record;
  }

  public static File auditFile(String auditName)
  {
    return new File(System.getProperty("platform.audit.dir", System.getProperty("java.io.tmpdir")), auditName + ".audit");
  }

  private static void diff(String path, BComplex a, BComplex b, StringBuilder out)
  {
    // Only the new value's properties are walked, so a property present only in the old value is
    // not reported.
    for (Property p : b.getPropertiesArray())
    {
      BValue nv = b.get(p);
      BValue ov = a == null || a.getProperty(p.getName()) == null ? null : a.get(p.getName());
      String name = path + p.getName();
      // Nested complexes are compared property by property under a dotted path such as
      // "dns.primary". Vectors and values whose class changed are compared whole as text. When the
      // old side is missing, recursion continues with null and each nested property shows "(none)
      // -> value".
      if (nv instanceof BComplex && !(nv instanceof BVector) && !(ov != null && ov.getClass() != nv.getClass()))
        diff(name + ".", (BComplex)ov, (BComplex)nv, out);
      else if (!text(ov).equals(text(nv)))
        out.append("  ").append(name).append(": ").append(text(ov)).append(" -> ").append(text(nv)).append('\n');
    }
  }

  private static String text(BValue v)
  {
    if (v instanceof BVector)
    {
      StringBuilder s = new StringBuilder("[");
      for (Property p : ((BVector)v).getPropertiesArray())
        s.append(s.length() > 1 ? "," : "").append(((BVector)v).get(p));
      return s.append(']').toString();
    }
    // Newlines are escaped so that each change stays on one line of the record.
    return v == null ? "(none)" : v.toString().replace("\n", "\\n");
  }

  /**
   * Shows the audit records of one kind of change.
   */
  public static class ViewAuditCommand
    extends Command
  {
    public ViewAuditCommand(String auditName, BWbView owner)
    {
      super(owner, "viewAudit");
      this.auditName = auditName;
    }

    public boolean auditFileExists()
    {
      // doInvoke throws when the file is missing, so this can be checked before invoking.
      return auditFile(auditName).exists();
    }

    public CommandArtifact doInvoke() throws Exception
    {
      System.out.print(new String(Files.readAllBytes(auditFile(auditName).toPath()), StandardCharsets.UTF_8));
      return null;
    }

    private final String auditName;
  }
}

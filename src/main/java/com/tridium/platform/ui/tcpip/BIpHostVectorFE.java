/*
 * Shows one BIpHostFE per row in a single-column grid and rebuilds every row on each load. The row
 * count is the larger of maxHosts and the loaded vector's size. maxHosts comes from the context's
 * "maxHosts" facet; without that facet it keeps its last value, which starts at 3. Saving collects
 * each row's trimmed text, drops the blank ones and rejects more than maxHosts entries, so a
 * vector loaded with too many hosts saves only after some rows are cleared.
 */
package com.tridium.platform.ui.tcpip;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * BIpHostVectorFE edits a list of addresses (such as DNS servers), one BIpHostFE a row. The
 * "maxHosts" facet of the load context sets how many rows there are (at least as many as loaded);
 * saving gives the non-blank rows in order. Until a load it shows the default number of blank rows.
 */
public class BIpHostVectorFE
  extends BWbFieldEditor
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIpHostVectorFE.class);

  public BIpHostVectorFE()
  {
    this(false);
  }

  public BIpHostVectorFE(boolean ipv6)
  {
    this.ipv6 = ipv6;
    // Loading an empty vector with no context builds three blank rows, so the editor has content
    // before its first real load.
    doLoadValue(new BVector(), null);
  }

////////////////////////////////////////////////////////////////
// BWbFieldEditor
////////////////////////////////////////////////////////////////

  @Override
  protected void doLoadValue(BObject value, Context cx)
  {
    if (cx != null && cx.getFacet("maxHosts") instanceof BInteger)
      maxHosts = ((BInteger)cx.getFacet("maxHosts")).getInt();

    BVector hosts = (BVector)value;
    Property[] loaded = hosts.getPropertiesArray();
    BGridPane pane = new BGridPane(1);
    rows.clear();
    // With maxHosts 3, two loaded hosts give two filled rows and one blank row, and five loaded
    // hosts give five rows.
    for (int i = 0; i < Math.max(maxHosts, loaded.length); i++)
    {
      BIpHostFE row = new BIpHostFE(ipv6);
      row.loadValue(i < loaded.length ? hosts.get(loaded[i]) : BString.make(""));
      // New rows take the editor's current readonly and enabled state, because the old rows that
      // held it are discarded.
      row.setReadonly(isReadonly());
      row.setEnabled(isEnabled());
      // An edit in any row marks this editor modified.
      linkTo(null, row, BIpHostFE.pluginModified, setModified);
      pane.add(null, row);
      rows.add(row);
    }
    setContent(pane);
  }

  @Override
  protected BObject doSaveValue(BObject value, Context cx)
    throws Exception
  {
    BVector hosts = new BVector();
    for (BIpHostFE row : rows)
    {
      // If a row's text is invalid, its CannotSaveException ends the whole save here.
      String host = row.saveValue(cx).toString();
      if (host.length() > 0)
        hosts.add(null, BString.make(host));
    }
    // The count is taken after blanks are dropped, so rows "a", "" and "b" make two hosts.
    if (hosts.getPropertiesArray().length > maxHosts)
      throw new CannotSaveException("At most " + maxHosts + " hosts");
    return hosts;
  }

  @Override
  protected void doSetReadonly(boolean readonly)
  {
    for (BIpHostFE row : rows)
      row.setReadonly(readonly);
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    for (BIpHostFE row : rows)
      row.setEnabled(enabled);
  }

  public List<BIpHostFE> getRows()
  {
    // Returns a copy, so callers cannot add or remove rows behind the editor.
    return new ArrayList<>(rows);
  }

  private final boolean ipv6;
  private final List<BIpHostFE> rows = new ArrayList<>();
  private int maxHosts = 3;
}

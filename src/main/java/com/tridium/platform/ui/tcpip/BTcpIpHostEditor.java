/*
 * Edits a BTcpIpHostSettings in a Workbench view. doLoadValue builds a two-column grid with the
 * host name, the hosts file, an IPv6 checkbox when some adapter supports IPv6, host-level domain,
 * gateway and DNS unless settings are per adapter, and one expandable BTcpIpAdapterEditor per
 * adapter. Widget edits link to setModified, while adapter and DHCP checkboxes link to the
 * setEnabledStates action, which recomputes what is editable. doSaveValue validates every adapter
 * first and then writes the widgets back into the same settings object. handleComponentEvent later
 * pushes outside changes to the settings or adapters back into the widgets on the view event
 * worker.
 */
package com.tridium.platform.ui.tcpip;

import com.tridium.nre.util.IPAddressUtil;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;
import com.tridium.ui.util.LabelUtil;
import com.tridium.workbench.util.WbViewEventWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BExpandablePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.util.LexiconText;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.view.BWbComponentView;

/**
 * Both actions are hidden and are only fired through the links made in doLoadValue; invoking them
 * runs doHandleHostFileContentChanged and doSetEnabledStates.
 */
@NiagaraActions(
        {
                @NiagaraAction(name = "handleHostFileContentChanged", flags = Flags.HIDDEN),
                @NiagaraAction(name = "setEnabledStates", flags = Flags.HIDDEN)
        }
)
@NiagaraType
public class BTcpIpHostEditor extends BWbComponentView
{

  //region Action "handleHostFileContentChanged"

  /**
   * Slot for the {@code handleHostFileContentChanged} action.
   *
   * @see com.tridium.platform.ui.tcpip.BTcpIpHostEditor#handleHostFileContentChanged()
   */
  public static final Action handleHostFileContentChanged = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code handleHostFileContentChanged} action.
   *
   * @see com.tridium.platform.ui.tcpip.BTcpIpHostEditor#handleHostFileContentChanged
   */
  public void handleHostFileContentChanged() {  invoke(handleHostFileContentChanged, null, null); }

  //endregion Action "handleHostFileContentChanged"

  //region Action "setEnabledStates"

  /**
   * Slot for the {@code setEnabledStates} action.
   *
   * @see com.tridium.platform.ui.tcpip.BTcpIpHostEditor#setEnabledStates()
   */
  public static final Action setEnabledStates = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code setEnabledStates} action.
   *
   * @see com.tridium.platform.ui.tcpip.BTcpIpHostEditor#setEnabledStates
   */
  public void setEnabledStates() {  invoke(setEnabledStates, null, null); }

  //endregion Action "setEnabledStates"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpHostEditor.class);

  //endregion Type

  /////////////////////////////////////////////////////////////////
  // utilities
  /////////////////////////////////////////////////////////////////

  private BWidget left(BWidget content)
  {
    // The outer grid fills its value column, so wrapping a widget in this one-column, left-aligned
    // grid lets it keep its preferred width instead of being stretched across the row.
    BGridPane res = new BGridPane(1);
    res.setHalign(BHalign.left);
    res.setColumnAlign(BHalign.left);
    res.add(null, content);
    return res;
  }

  ////////////////////////////////////////////////////////////////
  // Load
  ////////////////////////////////////////////////////////////////

  @Override
  protected final void doLoadValue(BObject value, Context cx) throws Exception
  {

    // cast the object to host settings object
    BTcpIpHostSettings hostSettings = (BTcpIpHostSettings)value;

    // build the ui from the host settings
    BGridPane pane = new BGridPane(2);
    // Column 1 holds the value widgets and is the stretch column, so it takes any spare width,
    // while the labels in column 0 keep their size.
    pane.setValign(BValign.top);
    pane.setHalign(BHalign.left);
    pane.setColumnAlign(BHalign.fill);
    pane.setStretchColumn(1);
    pane.setColumnGap(10);
    pane.setRowGap(6);
    pane.setColorRows(true);

    // hostname
    LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "TcpIpHostEditor.hostName"), left(hostNameTextField = new BTextField(hostSettings.getHostName(), 32)));

    // hosts file
    LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "TcpIpHostEditor.hostFile"),
        new BExpandablePane(new BNullWidget(), hostsFilePane = new BTextEditorPane(hostSettings.getHostFileContents(), 20, 80, true)));

    // find out if there is at least one adapter supporting IPv6

    boolean foundIpv6Adapter = false;
    // The scan stops at the first adapter reporting IPv6 support. The result decides whether the
    // IPv6 checkbox and the host-level IPv6 gateway and DNS editors are built at all.
    SlotCursor<Property> c = hostSettings.getAdapters().loadSlots().getProperties();
    while (c.next())
    {
      BTcpIpAdapterSettings settings = (BTcpIpAdapterSettings)c.get();
      if (settings.getIsIpv6Supported())
      {
        foundIpv6Adapter = true;
        break;
      }
    }

    // niagaraUsesIpv6
    if (foundIpv6Adapter)
    {
      // The checkbox starts from the stored flag, and isIPv6Readonly is read from the settings, so
      // the IPv6 editors can be locked even when the rest is editable.
      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "TcpIpHostEditor.niagaraUsesIpv6"),
          left(niagaraUsesIpv6 = new BCheckBox(getLexicon().getText("TcpIpHostEditor.niagaraUsesIpv6.value"))));
      niagaraUsesIpv6.setSelected(hostSettings.getNiagaraUsesIpv6());
      isIPv6Readonly = hostSettings.getIsIPv6Readonly();
    }
    else
    {
      // Without IPv6 support the field is nulled so later methods skip it, and isIPv6Readonly
      // stays true.
      niagaraUsesIpv6 = null;
      isIPv6Readonly = true;

    }

    // set usesAdapterLevelSettings
    usesAdapterLevelSettings = hostSettings.getUsesAdapterLevelSettings();

    // With adapter-level settings the host-level domain, gateway and DNS widgets are not built.
    // The fields are nulled so a widget left from an earlier load on this view is not enabled,
    // saved or updated by events.
    if (usesAdapterLevelSettings)
    {
      domainTextField = null;
      gatewayFE = null;
      dnsHostEditor = null;
      ipv6DnsHostEditor = null;
      ipv6DefaultGatewayFE = null;
    }
    else
    {
      // domain
      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "TcpIpAdapterEditor.domain"),
          left(domainTextField = new BTextField(hostSettings.getDomain(), 32)));

      // gateway
      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "TcpIpAdapterEditor.gateway"), left(gatewayFE = new BIpHostFE()));
      // The gateway editor works on a BString, so the stored gateway text is wrapped before
      // loading.
      gatewayFE.loadValue(BString.make(hostSettings.getDefaultGateway()), cx);

      // array of dnsHosts
      LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "TcpIpAdapterEditor.dnsHost"), dnsHostEditor = new BIpHostVectorFE());

      // ipv6 properties
      if (foundIpv6Adapter)
      {
        LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "TcpIpAdapterEditor.ipv6Gateway"),
            left(ipv6DefaultGatewayFE = new BIpHostFE(true)));
        ipv6DefaultGatewayFE.loadValue(BString.make(hostSettings.getIpv6DefaultGateway()), cx);

        LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "TcpIpAdapterEditor.ipv6DnsHost"), ipv6DnsHostEditor = new BIpHostVectorFE(true));
      }
      else
      {
        ipv6DnsHostEditor = null;
        ipv6DefaultGatewayFE = null;
      }

      // load DNS
      BasicContext feContext = new BasicContext(cx,
          BFacets.make("maxHosts", BInteger.make(hostSettings.getMaxDnsHosts())));
      // The maxHosts facet in this context passes the settings' DNS host limit to the vector
      // editor. The IPv6 DNS editor below reuses the same context and so the same limit.
      dnsHostEditor.loadValue(hostSettings.getDnsHosts(), feContext);

      // ipv6 DNS
      if (foundIpv6Adapter)
        ipv6DnsHostEditor.loadValue(hostSettings.getIpv6DnsHosts(), feContext);

      // link events
      linkTo(null, domainTextField, BTextField.textModified, setModified);
      // Links with a null name get generated slot names; every one forwards a change in the field
      // editor to setModified.
      linkTo(null, gatewayFE, BIpHostFE.pluginModified, setModified);
      linkTo(null, dnsHostEditor, BIpHostVectorFE.pluginModified, setModified);
      if (foundIpv6Adapter)
      {
        linkTo(null, ipv6DnsHostEditor, BIpHostVectorFE.pluginModified, setModified);
        linkTo(null, ipv6DefaultGatewayFE, BIpHostFE.pluginModified, setModified);

      }
    }

    // Interface properties

    // label for overall category (Interfaces)
    BGridPane adapterPane = new BGridPane(1);
    adapterPane.setHalign(BHalign.left);
    adapterPane.setColumnAlign(BHalign.fill);
    adapterPane.setStretchColumn(0);
    // Adapter panes are stacked in this single-column grid, which sits in one row of the main grid
    // under the interfaces label.
    LabelUtil.addLabelWidgetPair(pane, LexiconText.make(TYPE, "TcpIpHostEditor.interfaceCategory"), adapterPane);

    // add all link made by this editor
    if (getSlot("lk0") != null)
    {
      // The host name and hosts file links use the fixed names lk0 and lk3. Removing any existing
      // slots with those names first lets a reload recreate them without a name clash.
      remove("lk0");
    }
    if (getSlot("lk3") != null)
    {
      remove("lk3");
    }
    linkTo("lk0", hostNameTextField, BTextField.textModified, setModified);
    // Hosts file edits go through handleHostFileContentChanged rather than straight to
    // setModified, so hostFileDirty is also recorded.
    linkTo("lk3", hostsFilePane.getEditor(), BTextEditor.textModified, handleHostFileContentChanged);

    if (foundIpv6Adapter)
    {
      linkTo(null, niagaraUsesIpv6, BCheckBox.actionPerformed, setModified);
    }

    // all adapter
    adapterEditors = new ArrayList<BTcpIpAdapterEditor>();
    // The counter numbers the pane labels in slot order, for example "prefix 1", "prefix 2". It
    // also tells whether exactly one adapter exists.
    int adapterCount = 0;
    BExpandablePane firstExpandable = null;
    c = hostSettings.getAdapters().loadSlots().getProperties();
    while (c.next())
    {
      BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings)c.get();
      ++adapterCount;
      BTcpIpAdapterEditor editor = new BTcpIpAdapterEditor();
      editor.loadValue(adapter);
      adapterEditors.add(editor);
      // Any change inside an adapter editor marks the whole view modified.
      linkTo(null, editor, BWbPlugin.pluginModified, setModified);

      // link checkBoxes
      if (editor.dhcpEnabledCheckBox != null)
        linkTo(null, editor.dhcpEnabledCheckBox, BCheckBox.actionPerformed, setEnabledStates);

      if (editor.adapterEnabledCheckBox != null)
        linkTo(null, editor.adapterEnabledCheckBox, BCheckBox.actionPerformed, setEnabledStates);

      BExpandablePane expandable = new BExpandablePane(new BLabel(getLexicon().getText("TcpIpHostEditor.interfacePrefix") + " " + adapterCount),
          new BBorderPane(editor, BBorder.inset, BInsets.make(4)));
      if (firstExpandable == null)
        firstExpandable = expandable;
      adapterPane.add(null, expandable, null);
    }
    // Only a lone adapter's pane is opened at load; with two or more, all stay collapsed.
    // firstExpandable cannot be null here, because a count of one means the loop body ran.
    if (adapterCount == 1)
      firstExpandable.setExpanded(true);

    // apply the readonly state
    boolean readonly = isReadonly() || hostSettings.getIsReadonly();
    // The view is read-only if it already was or if the settings say so. When the flag already
    // matches, doSetReadonly is called directly, so doSetEnabledStates still runs for the widgets
    // just built.
    if (isReadonly() == readonly)
      doSetReadonly(readonly);
    else
      setReadonly(readonly);

    // The content is set last, once every widget, link and enabled state is in place.
    setContent(pane);

  }

  @Override
  protected void doSetReadonly(boolean readonly)
  {
    // A read-only change re-runs the full enablement rules, because the DHCP and IPv6 conditions
    // also apply.
    doSetEnabledStates();
  }

  // Runs for the handleHostFileContentChanged action. It sets the dirty flag reported by
  // isHostFileDirty and marks the view modified; doSaveValue clears the flag once the text is
  // written.
  public final void doHandleHostFileContentChanged()
  {
    hostFileDirty = true;
    setModified();
  }

  // Runs for the setEnabledStates action and from doSetReadonly. Each widget is checked for null,
  // since load may not have built it. Host-level domain, gateway and IPv4 DNS are locked when any
  // adapter is both enabled and using DHCP. For example, with adapter 1 enabled and DHCP on, they
  // become read-only; if adapter 1 is disabled, its DHCP box does not count.
  public final void doSetEnabledStates()
  {

    boolean hostSettingsProvidedByDHCPv4 = false;

    // The DHCP check only matters when host-level fields exist and adapters have been loaded.
    if (!usesAdapterLevelSettings && adapterEditors != null)
    {

      for (BTcpIpAdapterEditor adapterEditor : adapterEditors)
      {
        if (adapterEditor.isAdapterEnabledSelected() && adapterEditor.isDhcpEnabledSelected())
        {
          hostSettingsProvidedByDHCPv4 = true;
          break;
        }
      }
    }

    if (hostNameTextField != null)
    {
      final boolean enabled = !isReadonly();
      hostNameTextField.setEditable(enabled);
      hostNameTextField.setEnabled(enabled);
    }

    if (hostsFilePane != null)
    {
      final boolean enabled = !isReadonly();
      hostsFilePane.getEditor().setEditable(enabled);
      hostsFilePane.getEditor().setEnabled(enabled);
    }

    if (domainTextField != null)
    {
      final boolean enabled = !hostSettingsProvidedByDHCPv4 && !isReadonly();
      domainTextField.setEditable(enabled);
      domainTextField.setEnabled(enabled);
    }

    if (gatewayFE != null)
    {
      final boolean enabled = !hostSettingsProvidedByDHCPv4 && !isReadonly();
      gatewayFE.setReadonly(!enabled);
      gatewayFE.setEnabled(enabled);
    }

    if (dnsHostEditor != null)
    {
      final boolean enabled = !hostSettingsProvidedByDHCPv4 && !isReadonly();
      dnsHostEditor.setReadonly(!enabled);
      dnsHostEditor.setEnabled(enabled);
    }

    if (niagaraUsesIpv6 != null)
    {
      final boolean enabled = !isReadonly();
      niagaraUsesIpv6.setEnabled(enabled);
    }

    if (ipv6DefaultGatewayFE != null)
    {
      // The IPv6 gateway and DNS also obey isIPv6Readonly from the settings, but not the DHCPv4
      // rule.
      final boolean enabled = !isReadonly() && !isIPv6Readonly;
      ipv6DefaultGatewayFE.setReadonly(!enabled);
      ipv6DefaultGatewayFE.setEnabled(enabled);
    }

    if (ipv6DnsHostEditor != null)
    {
      final boolean enabled = !isReadonly() && !isIPv6Readonly;
      ipv6DnsHostEditor.setReadonly(!enabled);
      ipv6DnsHostEditor.setEnabled(enabled);
    }

    // adapterEditors is null until the first load, so only host-level widgets are adjusted before
    // then.
    if (adapterEditors == null)
      return;

    for (BTcpIpAdapterEditor editor : adapterEditors)
    {
      // Each adapter editor is read-only if the view is or if its adapter is marked read-only. It
      // uses the same direct-call pattern as doLoadValue, so the editor's enabled states are
      // reapplied even when its flag does not change.
      boolean readonly = isReadonly() || editor.isAdapterReadonly;
      if (editor.isReadonly() == readonly)
        editor.doSetReadonly(readonly);
      else
        editor.setReadonly(readonly);
    }
  }

  @Override
  protected final BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    // Validation runs before the isModified check, so an invalid adapter state blocks a save even
    // when the host-level fields are unchanged.
    final BTcpIpHostSettings hostSettings = (BTcpIpHostSettings)value;

    // count enabled adapters
    int enabledAdapterCount = 0;
    boolean ipv6AdapterEnabled = false;
    for (BTcpIpAdapterEditor plugin : adapterEditors)
    {

      if (plugin.isAdapterEnabledSelected())
      {
        ++enabledAdapterCount;
        if (plugin.isIpv6EnabledSelected())
          ipv6AdapterEnabled = true;
      }
    }

    // saveError always throws, so a configuration with no enabled adapter stops the save here.
    if (enabledAdapterCount == 0)
      saveError("TcpIpHostEditor.noEnabledAdapters");

    // validate adapter network prefixes
    HashMap<String, BTcpIpAdapterSettings> networkPrefixes = new HashMap<String, BTcpIpAdapterSettings>();
    for (BTcpIpAdapterEditor plugin : adapterEditors)
    {
      // Each adapter editor's saveValue supplies the adapter values checked below.
      BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings)plugin.saveValue(cx);
      if (!adapter.getIsAdapterEnabled()) // disabled adapters are not checked
        continue;
      String network = null;
      try
      {
        // The IPv4 network prefix comes from the address and mask. Any exception leaves it null,
        // and that adapter is left out of the duplicate check.
        network = IPAddressUtil.getIPv4NetworkPrefix(adapter.getIpAddress(), adapter.getSubnetMask());
      }
      catch (Exception e)
      {
        network = null; // redundant, yes
      }
      if (network != null)
      {
        // HashMap.put returns the adapter already stored under this prefix, so the second enabled
        // adapter on a given network raises an error naming both adapter ids and the shared
        // prefix.
        BTcpIpAdapterSettings conflict = networkPrefixes.put(network, adapter);
        if (conflict != null)
        {
          // send errors
          saveError("TcpIpHostEditor.duplicateNetworkPrefixes", new Object[]{conflict.getAdapterId(),
              adapter.getAdapterId(), network});
        }
      }
    }

    // An unmodified view returns the settings untouched once validation has passed.
    if (!isModified()) // do not do anything if the overall element is not modified
      return value;


    String hostName = hostNameTextField.getText();
    // An empty host name is accepted; any other text must pass the host name syntax check before
    // it is stored.
    if (hostName.length() != 0 && !IPAddressUtil.isHostname(hostName))
      saveError("TcpIpHostEditor.invalidHostNameSyntax");
    hostSettings.setHostName(hostName);
    hostSettings.setHostFileContents(hostsFilePane.getText());
    // The hosts file text is now in the settings, so the pending-edit flag is cleared.
    hostFileDirty = false;
    // Ipv6
    if (niagaraUsesIpv6 != null)
      hostSettings.setNiagaraUsesIpv6(niagaraUsesIpv6.getSelected());

    // set defaults
    if (gatewayFE != null)
      hostSettings.setDefaultGateway(gatewayFE.saveValue(cx).toString().trim());

    // domain
    if (domainTextField != null)
      hostSettings.setDomain(domainTextField.getText());

    // DNS
    if (dnsHostEditor != null)
      hostSettings.setDnsHosts((BVector)dnsHostEditor.saveValue(cx));

    // The IPv6 gateway is stored only when an enabled adapter has IPv6 selected. Otherwise a
    // non-empty entry is an error, and an empty one leaves the stored value unchanged.
    if (ipv6DefaultGatewayFE != null)
    {
      final String ipv6DefaultGateway = ipv6DefaultGatewayFE.saveValue(cx).toString().trim();
      if (ipv6AdapterEnabled)
        hostSettings.setIpv6DefaultGateway(ipv6DefaultGateway);
      else if (ipv6DefaultGateway.length() != 0)
        saveError("TcpIpHostEditor.nonEmptyIPv6Gateway");
    }

    // The same rule applies to IPv6 DNS: with no enabled IPv6 adapter, a list with any slot is
    // rejected and an empty list is ignored.
    if (ipv6DnsHostEditor != null)
    {
      final BVector ipv6DnsHosts = (BVector)ipv6DnsHostEditor.saveValue(cx);
      if (ipv6AdapterEnabled)
        hostSettings.setIpv6DnsHosts(ipv6DnsHosts);
      else if (ipv6DnsHosts.getSlotCount() != 0)
        saveError("TcpIpHostEditor.nonEmptyIPv6DNSHosts");
    }

    // The settings object passed in is changed in place and returned.
    return value;

  }

  // True from a hosts file edit until a save writes that text into the settings.
  public boolean isHostFileDirty()
  {
    return hostFileDirty;
  }

  protected void saveError(String lexiconKey) throws CannotSaveException
  {
    saveError(lexiconKey, null);
  }

  // Shows the lexicon message, formatted with the arguments when given, in an error dialog. It
  // then throws a CannotSaveException marked silent, since the user has already seen the reason.
  protected void saveError(String lexiconKey, Object[] lexiconArguments) throws CannotSaveException
  {
    BDialog.error(this, getLexicon().getText("TcpIpHostEditor.invalidDataTitle"),
        lexiconArguments == null ? getLexicon().getText(lexiconKey) : getLexicon().getText(lexiconKey, lexiconArguments));
    CannotSaveException cse = new CannotSaveException();
    cse.setSilent(true);
    throw cse;
  }

  // Events are handled later on the view event worker. Each settings branch returns after updating
  // the one widget that matches the changed property.
  @Override
  public final void handleComponentEvent(final BComponentEvent evt)
  {
    // reflect changes of the host settings in the editor
    if (evt.getSourceComponent() instanceof BTcpIpHostSettings)
    {
      WbViewEventWorker.getInstance().invokeLater(() -> {

        BTcpIpHostSettings hostSettings = (BTcpIpHostSettings)evt.getSourceComponent();
        Property property = evt.getSlot().asProperty();

        Object propertyValue = hostSettings.get(property);

        if (property == BTcpIpHostSettings.niagaraUsesIpv6)
        {
          if (niagaraUsesIpv6 != null)
            niagaraUsesIpv6.setSelected(((BBoolean)propertyValue).getBoolean());
          return;
        }

        if (property == BTcpIpHostSettings.hostName)
        {
          if (hostNameTextField != null)
            hostNameTextField.setText(propertyValue.toString().trim());
          return;
        }

        if (property == BTcpIpHostSettings.hostFileContents)
        {
          if (hostsFilePane != null)
            hostsFilePane.setText(propertyValue.toString().trim());
          return;
        }

        // The remaining host-level properties have no widgets when settings are per adapter, so
        // their events are dropped.
        if (usesAdapterLevelSettings)
          return;

        if (property == BTcpIpHostSettings.defaultGateway)
        {
          if (gatewayFE != null)
            gatewayFE.loadValue((BString)propertyValue);
          return;
        }

        if (property == BTcpIpHostSettings.domain)
        {
          if (domainTextField != null)
            domainTextField.setText(propertyValue.toString().trim());
          return;
        }

        if (property == BTcpIpHostSettings.dnsHosts)
        {
          if (dnsHostEditor != null)
            dnsHostEditor.loadValue((BVector)propertyValue);
          return;
        }

        // find out if there is at least one adapter supporting IPv6

        boolean foundIpv6Adapter = false;
        // Adapter IPv6 support is rescanned on every event with the same test as load. IPv6
        // gateway and DNS events are ignored when no adapter supports IPv6.
        SlotCursor<Property> c = hostSettings.getAdapters().loadSlots().getProperties();
        while (c.next())
        {
          BTcpIpAdapterSettings settings = (BTcpIpAdapterSettings)c.get();
          if (settings.getIsIpv6Supported())
          {
            foundIpv6Adapter = true;
            break;
          }
        }

        if (!foundIpv6Adapter)
          return;

        if (property == BTcpIpHostSettings.ipv6DefaultGateway)
        {
          if (ipv6DefaultGatewayFE != null)
            ipv6DefaultGatewayFE.loadValue((BString)propertyValue);
          return;
        }

        if (property == BTcpIpHostSettings.ipv6DnsHosts)
        {
          if (ipv6DnsHostEditor != null)
            ipv6DnsHostEditor.loadValue((BVector)propertyValue);
          return;
        }

      });
    }
    // notify interface editor of any update
    else if (evt.getSourceComponent() instanceof BTcpIpAdapterSettings)
    {
      // Adapter events go only to the editor whose adapter is this same instance, compared by
      // reference.
      WbViewEventWorker.getInstance().invokeLater(() -> {

        BTcpIpAdapterSettings adapterSettings = (BTcpIpAdapterSettings)evt.getSourceComponent();
        if (adapterEditors != null)
        {
          for (BTcpIpAdapterEditor adapterEditor : adapterEditors)
          {
            if (adapterSettings == adapterEditor.getAdapter())
              adapterEditor.processComponentEvent(evt);

          }
        }

        if (usesAdapterLevelSettings)
          return;

        Property property = evt.getSlot().asProperty();
        // An enable or DHCP change on any adapter can change whether host-level fields are
        // provided by DHCPv4, so enablement is recomputed.
        if (property == BTcpIpAdapterSettings.isAdapterEnabled || property == BTcpIpAdapterSettings.isDhcpEnabled)
          doSetEnabledStates();
      });
    }
    else
    {
      // Events from any other source get the default view handling.
      super.handleComponentEvent(evt);
    }
  }

  private BTextEditorPane hostsFilePane = null;
  // Null until the first load; the per-adapter editors are in slot order.
  private List<BTcpIpAdapterEditor> adapterEditors = null;
  private boolean hostFileDirty = false;
  // Starts true, so the IPv6 editors stay locked unless a load reads false from settings with an
  // IPv6-capable adapter.
  private boolean isIPv6Readonly = true;
  // Copied from the settings on each load and decides which host-level widgets exist and which
  // events are handled.
  private boolean usesAdapterLevelSettings = false;
  private BCheckBox niagaraUsesIpv6 = null;
  private BTextField hostNameTextField = null;
  // This field and the four below stay null when load did not build their widget.
  private BTextField domainTextField = null;
  private BIpHostFE gatewayFE = null;
  private BIpHostVectorFE dnsHostEditor = null;
  private BIpHostFE ipv6DefaultGatewayFE = null;
  private BIpHostVectorFE ipv6DnsHostEditor = null;

}

/*
 * Builds and drives a Workbench form for one TCP/IP adapter. The form has a grid of identity
 * labels and an adapter-enabled checkbox, above IPv4 and IPv6 tabs. doLoadValue creates the
 * widgets from the adapter and stores them in fields, leaving optional ones null according to the
 * adapter's capability flags (DHCP, adapter-level settings, IPv6). doSetEnabledStates recomputes
 * which widgets are editable from the checkbox selections and the cached flags; it is reached
 * through the hidden setEnabledStates action linked to the checkboxes, through doSetReadonly, and
 * from processComponentEvent, which copies adapter property changes into the widgets. doSaveValue
 * validates the widgets and writes them back, stopping through saveError. doLoadValue must run
 * first, since the other methods dereference the fields it fills.
 */
package com.tridium.platform.ui.tcpip;

import com.tridium.nre.util.IPAddressUtil;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.ui.theme.Theme;
import com.tridium.ui.util.LabelUtil;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.util.LexiconText;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.view.BWbView;

/**
 * BTcpIpAdapterEditor allows users to configure a TcpIpAdapters.
 */
@NiagaraType
@NiagaraAction
(
  name = "setEnabledStates",
  flags = Flags.HIDDEN
)
public final class BTcpIpAdapterEditor
       extends BWbView
{

////////////////////////////////////////////////////////////////
// Action "setEnabledStates"
////////////////////////////////////////////////////////////////

  public static final Action setEnabledStates = newAction(Flags.HIDDEN, null);

  // Fires the hidden setEnabledStates action; by the Niagara action convention the framework
  // dispatches it to doSetEnabledStates. This lets checkbox links reach the method.
  public void setEnabledStates()
  {
    // The action takes no argument, so both the argument and the context are passed as null.
    invoke(setEnabledStates, null, null);
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType()
  {
    return TYPE;
  }

  // Registers this class with the Niagara type system; getType returns this same instance.
  public static final Type TYPE = Sys.loadType(BTcpIpAdapterEditor.class);

////////////////////////////////////////////////////////////////
// BWbView
////////////////////////////////////////////////////////////////

  /** Initialize and layout the widgets */
  protected final void doLoadValue(BObject value, Context cx)
  {
    // The loaded value must be a BTcpIpAdapterSettings; any other BObject fails here with a
    // ClassCastException.
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings)value;
    
    //
    // Main BEdgePane
    //
    BEdgePane mainPane = new BEdgePane();
    
    // 
    // Top panel, generic information about the adapter
    //
    BGridPane genericPane = new BGridPane(2);
    // Two-column grid: LabelUtil.addLabelWidgetPair puts each caption in the left column and its
    // widget in the right, with rows top-aligned and uncoloured.
    genericPane.setColumnAlign(BHalign.left);
    genericPane.setHalign(BHalign.left);
    genericPane.setValign(BValign.top);
    genericPane.setRowAlign(BValign.top);
    genericPane.setColumnGap(10);
    genericPane.setRowGap(6);
    genericPane.setColorRows(false);
    
    // lease the host settings
    adapter.getHostSettings().lease();
    
    // these properties have dependent on other things
    isAdapterReadonly = adapter.getIsAdapterReadonly() || adapter.getHostSettings().getIsReadonly();
    // Disabling is offered only when neither the adapter nor its host settings are read-only. For
    // example, isAdapterReadonly true forces this false whatever getCanDisableAdapter returns.
    canDisableAdapter = !isAdapterReadonly && adapter.getCanDisableAdapter();

    // The three identity labels are kept in fields so processComponentEvent can rewrite their text
    // when the adapter's id, description or MAC address change.
    LabelUtil.addLabelWidgetPair(genericPane, LexiconText.make(TYPE,"TcpIpAdapterEditor.interfaceId"), interfaceIdLabel = new BLabel(adapter.getAdapterId()));
    LabelUtil.addLabelWidgetPair(genericPane, LexiconText.make(TYPE,"TcpIpAdapterEditor.interfaceDesc"), interfaceDescLabel = new BLabel(adapter.getDescription()));
    LabelUtil.addLabelWidgetPair(genericPane, LexiconText.make(TYPE,"TcpIpAdapterEditor.macAddress"), macAddressLabel = new BLabel(adapter.getMediaAccessControlAddress()));
    
    // This checkbox is always created, unlike most widgets here, so the enable-state and save
    // logic dereference it without a null check.
    LabelUtil.addLabelWidgetPair(genericPane, LexiconText.make(TYPE,"TcpIpAdapterEditor.isAdapterEnabled"), adapterEnabledCheckBox = new BCheckBox(getLexicon().getText("TcpIpAdapterEditor.adapterEnabled.value")));
    adapterEnabledCheckBox.setSelected(adapter.getIsAdapterEnabled());
    // Each toggle both marks the view modified (enabling save) and re-runs the setEnabledStates
    // action, so the dependent IPv4 and IPv6 fields follow the checkbox immediately.
    linkTo(null, adapterEnabledCheckBox, BCheckBox.actionPerformed,  setModified);
    linkTo(null, adapterEnabledCheckBox, BCheckBox.actionPerformed,  setEnabledStates);

    // add the grid with the generic information
    mainPane.setTop(genericPane);

    
    // 
    // Lower panel with tabs for the protocols
    //
    BTabbedPane protocolsPane = new BTabbedPane();


    /////////////////
    // IPv4 Settings
    /////////////////
    BGridPane IPv4pane = new BGridPane(2);
    // Same spacing and row settings as the generic grid, without the column alignment call.
    IPv4pane.setHalign(BHalign.left);
    IPv4pane.setValign(BValign.top);
    IPv4pane.setRowAlign(BValign.top);
    IPv4pane.setColumnGap(10);
    IPv4pane.setRowGap(6);
    IPv4pane.setColorRows(false);
    
    // Cached because doSetEnabledStates needs it on every toggle without going back to the
    // adapter.
    canUseDhcp = adapter.getCanUseDhcp();
    
    // use dhcp
    if (canUseDhcp)
    {
      // The DHCP checkbox exists only for DHCP-capable adapters. Elsewhere a null checkbox is
      // treated the same as an unchecked one, meaning static addressing.
      LabelUtil.addLabelWidgetPair(IPv4pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.isDhcpEnabled"), dhcpEnabledCheckBox = new BCheckBox(getLexicon().getText("TcpIpAdapterEditor.isDhcpEnabled.value")));
      dhcpEnabledCheckBox.setSelected(adapter.getIsDhcpEnabled());
      linkTo(null, dhcpEnabledCheckBox, BCheckBox.actionPerformed,  setModified);
      linkTo(null, dhcpEnabledCheckBox, BCheckBox.actionPerformed,  setEnabledStates);
    }
    else
    {
      // Null marks the widget as absent; later code tests for null instead of re-reading
      // getCanUseDhcp.
      dhcpEnabledCheckBox = null;
    }
    
    
    // domain
    if (adapter.getUsesAdapterLevelSettings())
    {
      // The domain field is shown only when the adapter uses adapter-level settings. doSaveValue
      // writes it back under the same condition, relying on it being non-null there.
      LabelUtil.addLabelWidgetPair(IPv4pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.domain"), domainTextField = new BTextField(adapter.getDomain(), 32));
      linkTo(null, domainTextField, BTextField.textModified, setModified);
    }
    else
    {
      domainTextField = null;
    }

    // ipv4 address
    LabelUtil.addLabelWidgetPair(IPv4pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.ipAddress"), ipAddressFE = new BIpHostFE());
    // The field editor is loaded with the address string wrapped as a BString, and edits are
    // reported through its pluginModified topic.
    ipAddressFE.loadValue(BString.make(adapter.getIpAddress()),cx);
    linkTo(null, ipAddressFE, BIpHostFE.pluginModified,  setModified);

    // gateway
    if (adapter.getUsesAdapterLevelSettings())
    {
      // Gateway editing follows the same adapter-level-settings rule as the domain and DNS hosts,
      // so all three are either present or null together.
      LabelUtil.addLabelWidgetPair(IPv4pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.gateway"), gatewayFE = new BIpHostFE());
      gatewayFE.loadValue(BString.make(adapter.getDefaultGateway()),cx);
      linkTo(null, gatewayFE, BIpHostFE.pluginModified,  setModified);
    }
    else
    {
      gatewayFE = null;
    }

    // subnet mask
    LabelUtil.addLabelWidgetPair(IPv4pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.subnetMask"), subnetMaskFE = new BIpHostFE());
    // The address and subnet mask editors are always created, so doSaveValue calls saveValue on
    // them without null checks.
    subnetMaskFE.loadValue(BString.make(adapter.getSubnetMask()),cx);
    linkTo(null, subnetMaskFE, BIpHostFE.pluginModified,  setModified);

    // dhcp status    
    if (canUseDhcp)  
    {
      // DHCP status labels are read-only displays; the host text is trimmed before display.
      LabelUtil.addLabelWidgetPair(IPv4pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.dhcpHost"), dhcpHostLabel = new BLabel(adapter.getDhcpHost().trim()));
      LabelUtil.addLabelWidgetPair(IPv4pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.dhcpLeaseGranted"), dhcpLeaseGrantedLabel = new BLabel(adapter.getDhcpLeaseGranted()));
      LabelUtil.addLabelWidgetPair(IPv4pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.dhcpLeaseExpires"), dhcpLeaseExpiresLabel = new BLabel(adapter.getDhcpLeaseExpires()));
    }
    else
    {
      // Without DHCP support these three labels stay null.
      dhcpHostLabel = null;
      dhcpLeaseGrantedLabel = null;
      dhcpLeaseExpiresLabel = null;
    }
    
    if (adapter.getUsesAdapterLevelSettings())
    {
      // dns host
      LabelUtil.addLabelWidgetPair(IPv4pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.dnsHost"), dnsHostEditor = new BIpHostVectorFE());
      // Layers a maxHosts facet, set to the adapter's getMaxDnsHosts value, over the caller's
      // context. The DNS host vector editor receives that limit with its value.
      BasicContext feContext = new BasicContext(cx, BFacets.make("maxHosts", BInteger.make(adapter.getMaxDnsHosts())));
      dnsHostEditor.loadValue(adapter.getDnsHosts(), feContext);
      linkTo(null, dnsHostEditor, BIpHostVectorFE.pluginModified,  setModified);
    }
    else
    {
      // Null when adapter-level settings are not used; doSaveValue only reaches dnsHostEditor
      // inside the matching branch.
      dnsHostEditor = null;
    }
    
    
    // add protocol tab
    protocolsPane.addPane(new BLabel(BImage.make(BIcon.std("connection.png")), LexiconText.make(TYPE,"TcpIpAdapterEditor.IPv4Settings").getText(cx), BOLD_TEXT_FONT),  new BBorderPane(IPv4pane));
    
    /////////////////
    // IPv6 Settings
    /////////////////
    BGridPane IPv6pane = new BGridPane(2);
    // Mirrors the IPv4 grid layout so both tabs line up alike.
    IPv6pane.setHalign(BHalign.left);
    IPv6pane.setValign(BValign.top);
    IPv6pane.setRowAlign(BValign.top);
    IPv6pane.setColumnGap(10);
    IPv6pane.setRowGap(6);
    IPv6pane.setColorRows(false);
    
    // lease the host settings
    adapter.getHostSettings().lease();
    
    // isIpv6Enabled already folds in support, so it is false whenever IPv6 is unsupported.
    // canDisableIpv6 is forced false for a read-only adapter, in the same way as
    // canDisableAdapter.
    isIpv6Supported = adapter.getIsIpv6Supported();
    isIpv6Enabled = isIpv6Supported && adapter.getIsIpv6Enabled();
    canDisableIpv6 = !isAdapterReadonly && adapter.getCanDisableIpv6();
    canUseIpv6Dhcp = adapter.getCanUseIpv6Dhcp();
    
    // these property have dependencies
    isIPv6Readonly = isAdapterReadonly || adapter.getHostSettings().getIsIPv6Readonly();
    
    // is IPv6 supported
    String supportText;
    // The support line is display text only, picked from one of two lexicon keys according to the
    // adapter flag.
    if (isIpv6Supported)
    {
      supportText = getLexicon().getText("TcpIpAdapterEditor.isIpv6Supported.true");
    }
    else
    {
      supportText = getLexicon().getText("TcpIpAdapterEditor.isIpv6Supported.false");
    }
    // Kept in a field so processComponentEvent can replace its text when isIpv6Supported changes.
    LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.isIpv6Supported"), ipv6SupportedLabel = new BLabel(supportText));

    // is IPv6 enabled
    //only if we support IPv6
    if ((isIpv6Supported && !isIpv6Enabled && canDisableIpv6) || (isIpv6Supported && isIpv6Enabled))
    {
      // The guarding condition reduces to "supported and (enabled or user-disableable)". For
      // example, supported, currently disabled and not disableable shows no checkbox and, through
      // the identical conditions below, no IPv6 address fields either.
      LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.isIpv6Enabled"), ipv6EnabledCheckBox = new BCheckBox(getLexicon().getText("TcpIpAdapterEditor.isIpv6Enabled.value")));
      // Because isIpv6Enabled already includes support, this selection is simply the adapter's
      // current IPv6 enabled state.
      ipv6EnabledCheckBox.setSelected((isIpv6Supported && isIpv6Enabled));
      linkTo(null, ipv6EnabledCheckBox, BCheckBox.actionPerformed,  setModified);
      linkTo(null, ipv6EnabledCheckBox, BCheckBox.actionPerformed,  setEnabledStates);

      // use ipv6 dhcp
      //only if we support IPv6
      if (canUseIpv6Dhcp)
      {
        // The IPv6 DHCP checkbox is nested under the IPv6 checkbox, so it can exist only when
        // ipv6EnabledCheckBox also exists.
        LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.isIpv6DhcpEnabled"), ipv6DhcpEnabledCheckBox = new BCheckBox(getLexicon().getText("TcpIpAdapterEditor.isIpv6DhcpEnabled.value")));
        ipv6DhcpEnabledCheckBox.setSelected(adapter.getIsIpv6DhcpEnabled());
        linkTo(null, ipv6DhcpEnabledCheckBox, BCheckBox.actionPerformed,  setModified);
        linkTo(null, ipv6DhcpEnabledCheckBox, BCheckBox.actionPerformed,  setEnabledStates);
      }
      else
      {
        // Null is read later as static IPv6 addressing, in the same way as the IPv4 DHCP checkbox.
        ipv6DhcpEnabledCheckBox = null;
      }
    }
    else
    {
      // Both checkboxes are absent when IPv6 cannot be shown; doSetEnabledStates and
      // processComponentEvent skip null widgets.
      ipv6EnabledCheckBox = null;
      ipv6DhcpEnabledCheckBox = null;
    }
    
    // IPv6 address
    if ((isIpv6Supported && !isIpv6Enabled && canDisableIpv6) || (isIpv6Supported && isIpv6Enabled))
    {
      // Address, gateway and prefix editors share the checkbox's gating condition, so whenever
      // ipv6EnabledCheckBox is non-null, ipv6AddressFE and ipv6SubnetPrefixLengthFE are non-null
      // too.
      LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.ipv6Address"), ipv6AddressFE = new BIpHostFE(true));
      ipv6AddressFE.loadValue(BString.make(adapter.getIpv6Address()),cx);
      linkTo(null, ipv6AddressFE, BIpHostFE.pluginModified,  setModified);

      // IPv6 gateway
      if (adapter.getUsesAdapterLevelSettings())
      {
        LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.ipv6Gateway"), ipv6GatewayFE = new BIpHostFE(true));
        ipv6GatewayFE.loadValue(BString.make(adapter.getIpv6DefaultGateway()),cx);
        linkTo(null, ipv6GatewayFE, BIpHostFE.pluginModified,  setModified);
      }
      else
      {
        ipv6GatewayFE = null;
      }

      // IPv6 Subnet Prefix
      LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.ipv6SubnetPrefixLength"), ipv6SubnetPrefixLengthFE = new BTextField(String.valueOf(adapter.getIpv6SubnetPrefixLength()), 4));
      // The prefix length is edited as plain text in a 4-column field; it is converted to an
      // integer only in doSaveValue.
      linkTo(null, ipv6SubnetPrefixLengthFE, BTextField.textModified, setModified);
    }
    else
    {
      ipv6AddressFE = null;
      ipv6GatewayFE = null;
      ipv6SubnetPrefixLengthFE = null;
    }

    // ipv6 dhcp status
    //only if we support IPv6
    if ((isIpv6Supported && !isIpv6Enabled && canDisableIpv6) || (isIpv6Supported && isIpv6Enabled))
    {
      if (canUseIpv6Dhcp)
      {
        // The IPv6 DHCP labels appear only when the trimmed host is neither blank nor "n/a" in any
        // letter case. For example, "  N/A " hides all three labels.
        if (!(adapter.getIpv6DhcpHost().trim().equalsIgnoreCase("n/a") || adapter.getIpv6DhcpHost().trim().isEmpty()))
        {
          LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.ipv6DhcpHost"), ipv6DhcpHostLabel = new BLabel(adapter.getIpv6DhcpHost().trim()));
          LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.ipv6DhcpLeaseGranted"), ipv6DhcpLeaseGrantedLabel = new BLabel(adapter.getIpv6DhcpLeaseGranted()));
          LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.ipv6DhcpLeaseExpires"), ipv6DhcpLeaseExpiresLabel = new BLabel(adapter.getIpv6DhcpLeaseExpires()));
        }
        else
        {
          // Every path that does not add the labels leaves all three fields null, which
          // processComponentEvent checks before updating them.
          ipv6DhcpHostLabel = null;
          ipv6DhcpLeaseGrantedLabel = null;
          ipv6DhcpLeaseExpiresLabel = null;
        }
      }
      else
      {
        ipv6DhcpHostLabel = null;
        ipv6DhcpLeaseGrantedLabel = null;
        ipv6DhcpLeaseExpiresLabel = null;
      }
    }
    else
    {
      ipv6DhcpHostLabel = null;
      ipv6DhcpLeaseGrantedLabel = null;
      ipv6DhcpLeaseExpiresLabel = null;
    }
    
    // IPv6 DNS Host
    if (adapter.getUsesAdapterLevelSettings())
    {
      //only if we support IPv6
      if ((isIpv6Supported && !isIpv6Enabled && canDisableIpv6) || (isIpv6Supported && isIpv6Enabled))
      {
        BasicContext feContext;
        // The editor is created whenever the IPv6 section is shown. It is loaded only if the
        // adapter currently has IPv6 enabled; otherwise it keeps whatever value it was constructed
        // with.
        LabelUtil.addLabelWidgetPair(IPv6pane, LexiconText.make(TYPE,"TcpIpAdapterEditor.ipv6DnsHost"), ipv6DnsHostEditor = new BIpHostVectorFE(true));
        if (adapter.getIsIpv6Enabled())
        {
          feContext = new BasicContext(cx, BFacets.make("maxHosts", BInteger.make(adapter.getMaxDnsHosts())));
          ipv6DnsHostEditor.loadValue(adapter.getIpv6DnsHosts(), feContext);
        }
        // Linked for modification whether or not a value was loaded above.
        linkTo(null, ipv6DnsHostEditor, BIpHostVectorFE.pluginModified,  setModified);
      }
      else
      {
        // Both else branches leave the IPv6 DNS editor null, which doSetEnabledStates and
        // processComponentEvent test for.
        ipv6DnsHostEditor = null;
      }
    }
    else
    {
      ipv6DnsHostEditor = null;
    }
    
    // add IPv6 Protocol tab
    protocolsPane.addPane(new BLabel(BImage.make(BIcon.std("connections.png")), LexiconText.make(TYPE,"TcpIpAdapterEditor.IPv6Settings").getText(cx), BOLD_TEXT_FONT),  new BBorderPane(IPv6pane));

    // apply an appropriate border and margins
    BBorderPane spacer = new BBorderPane(protocolsPane);
    // Removes the border and adds a margin of 8 on the top edge only, separating the tabs from the
    // identity grid above.
    spacer.setBorder(BBorder.none);
    spacer.setMargin(BInsets.make(8,0,0,0));
    spacer.setPadding(BInsets.make(0, 0, 0, 0));

    // add protocol tab panel as the center of the edge pane
    mainPane.setCenter(spacer);
    
    //
    // Set the content and readability
    //
    boolean readonly = isReadonly() ||
                       isAdapterReadonly ||
                       adapter.getHostSettings().getIsReadonly(); 
    // Read-only is the union of the view's own flag and the two adapter flags. If the view already
    // has that state, doSetReadonly is called directly so the freshly built widgets still get
    // their enable states computed. Otherwise setReadonly changes the flag.
    if (isReadonly() == readonly)
        doSetReadonly(readonly);
    else
        setReadonly(readonly);
    // Content is installed only after every widget field is assigned and its state computed.
    setContent(mainPane);
  }
  
  /** 
   * Get the current BTcpIpAdapterSettings being edited.
   */
  public BTcpIpAdapterSettings getAdapter() 
  {
    // Returns the value last loaded into the view, cast to the adapter settings type.
    return (BTcpIpAdapterSettings)getCurrentValue(); 
  }
  
  
  /** 
   * Return whether the adapter enabled checkbox is selected.
   */
  public boolean isAdapterEnabledSelected()
  {
    // Requires doLoadValue to have run, since this checkbox field starts out null.
    return adapterEnabledCheckBox.isSelected(); 
  }
  
  /** 
   * Return whether the IPv6 enabled checkbox exists and is selected.
   */
  public boolean isIpv6EnabledSelected()
  {
    // False both when the checkbox was never created, because IPv6 was not shown, and when it is
    // unchecked.
    return ipv6EnabledCheckBox != null && ipv6EnabledCheckBox.isSelected();
  }

  /** 
   * Return whether the DHCP enabled checkbox exists and is selected.
   */
  public boolean isDhcpEnabledSelected()
  {
    // A missing DHCP checkbox (adapter not DHCP-capable) reads as false, the same as unchecked.
    return dhcpEnabledCheckBox != null &&  dhcpEnabledCheckBox.isSelected();
  }

  
  /** Save the IP address, subnet mask, and gateway fields */
  protected final BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    // An unmodified view returns the original value untouched, skipping all validation.
    if (!isModified())
      return value;

    // Read-only adapters are never written, even if the view was marked modified.
    if (isAdapterReadonly)
      return value;
    
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings)value;

    // The rest of the save follows the checkbox even when canDisableAdapter is false. In that case
    // the checkbox is disabled, so it still holds the loaded or event-updated value.
    boolean adapterEnabled = adapterEnabledCheckBox.isSelected();
    if (canDisableAdapter)
    {
      adapter.setIsAdapterEnabled(adapterEnabledCheckBox.isSelected());
    }

    // if adapter is not enabled them won't even bother with the rest.
    if (adapterEnabled)
    {
      // check that we have IP and subnet IPv4 values
      BString ipAddress = (BString)ipAddressFE.saveValue(cx);
      // Both values are read before the DHCP test because these two editors always exist.
      BString subnetMask = (BString)subnetMaskFE.saveValue(cx);
      // The condition reduces to "no DHCP checkbox, or it is unchecked", that is, static
      // addressing. Each saveError throws, so the first failing check stops the save.
      if (
        (dhcpEnabledCheckBox != null && !dhcpEnabledCheckBox.isSelected())
        || 
        dhcpEnabledCheckBox == null)
      {
        //
        // if we are not using dhcp then validate.
        //
        if (ipAddress.toString().trim().length() == 0)
          saveError(adapter.getAdapterId(), "TcpIpAdapterEditor.nullIpAddress");
        // The blank test comes before the format test, so an empty mask reports nullSubnetMask
        // rather than invalidSubnetMaskValue.
        if (subnetMask.toString().trim().length() == 0)
          saveError(adapter.getAdapterId(), "TcpIpAdapterEditor.nullSubnetMask");
        // Format is checked with IPAddressUtil.isIpv4SubnetMask on the trimmed string.
        if (!IPAddressUtil.isIpv4SubnetMask(subnetMask.getString().trim()))
          saveError(adapter.getAdapterId(), "TcpIpAdapterEditor.invalidSubnetMaskValue");
      }
  
      // check that we have IP and subnet IPv6 values
      //only if we support IPv6
      if (
         isIpv6Supported
         && 
         ipv6EnabledCheckBox != null
         &&
         ipv6EnabledCheckBox.isSelected()
         )
      {
        // Safe to dereference: a selected ipv6EnabledCheckBox means the address and prefix widgets
        // were created under the same condition at load.
        BString ipv6Address = (BString)ipv6AddressFE.saveValue(cx);
        String ipv6SubnetPrefix = ipv6SubnetPrefixLengthFE.getText();
        if (
           (ipv6DhcpEnabledCheckBox != null && !ipv6DhcpEnabledCheckBox.isSelected())
           ||
           ipv6DhcpEnabledCheckBox == null
           )
        {
          //
          // not using DHCP
          //
          if (ipv6Address.toString().trim().length() == 0)
            saveError(adapter.getAdapterId(), "TcpIpAdapterEditor.nullIpv6Address");
          // Only presence is checked here; the numeric parse of the prefix happens when it is
          // written further down.
          if (ipv6SubnetPrefix.trim().length() == 0)
            saveError(adapter.getAdapterId(), "TcpIpAdapterEditor.nullIpv6SubnetPrefixLength");
        }
      }

      // check the gateway
      if (adapter.getUsesAdapterLevelSettings())
      {
        // gatewayFE, domainTextField and dnsHostEditor were all created under this same
        // getUsesAdapterLevelSettings condition in doLoadValue.
        BString gateway = (BString)gatewayFE.saveValue(cx);
        if (
          (dhcpEnabledCheckBox != null && !dhcpEnabledCheckBox.isSelected())
          || 
          dhcpEnabledCheckBox == null)
        {
          //
          // not using DHCP.
          //
          if (gateway.toString().trim().length() == 0)
            saveError(adapter.getAdapterId(), "TcpIpAdapterEditor.nullGateway");
        }
        // Gateway, domain and DNS hosts are written even when DHCP is on; DHCP only skips the
        // blank-gateway check above.
        adapter.setDefaultGateway(gatewayFE.saveValue(cx).toString().trim());  
        adapter.setDomain(domainTextField.getText().trim());
        adapter.setDnsHosts((BVector)dnsHostEditor.saveValue(cx));     
        
        // check the IPv6 gateway
        //only if we support IPv6
        
        if (
            isIpv6Supported
           &&
            ipv6EnabledCheckBox != null
           &&
            ipv6EnabledCheckBox.isSelected()
           )
        {
          // ipv6GatewayFE exists here because it was created when both adapter-level settings and
          // the IPv6 section applied.
          BString ipv6gateway = (BString)ipv6GatewayFE.saveValue(cx);
          
          if (
             (ipv6DhcpEnabledCheckBox != null && !ipv6DhcpEnabledCheckBox.isSelected())
             ||
             ipv6DhcpEnabledCheckBox == null
             )
          {
            //
            // not using DHCP
            //
            if (ipv6gateway.toString().trim().length() == 0)
              saveError(adapter.getAdapterId(), "TcpIpAdapterEditor.nullIpv6Gateway");

            // Unlike the IPv4 counterparts, the IPv6 gateway and DNS hosts are written only under
            // static IPv6 addressing.
            adapter.setIpv6DefaultGateway(ipv6GatewayFE.saveValue(cx).toString().trim());  
            adapter.setIpv6DnsHosts((BVector)ipv6DnsHostEditor.saveValue(cx));     
          }
        }
      }
      
      // set dhcp enabled
      if (adapter.getCanUseDhcp())
      {
        // canUseDhcp guaranteed the checkbox was created at load; adapters without DHCP support
        // get DHCP forced off.
        adapter.setIsDhcpEnabled(dhcpEnabledCheckBox.isSelected());
      }
      else
      {
        adapter.setIsDhcpEnabled(false);
      }      
      
      // set IPv6 dhcp enabled
      if (isIpv6Supported 
        && ipv6EnabledCheckBox != null 
        && ipv6EnabledCheckBox.isSelected())
      {
        if (adapter.getCanUseIpv6Dhcp())
        {
          // ipv6DhcpEnabledCheckBox was created only when getCanUseIpv6Dhcp held, so this branch
          // matches that creation rule.
          adapter.setIsIpv6DhcpEnabled(ipv6DhcpEnabledCheckBox.isSelected());
        }
        else
        {
          adapter.setIsIpv6DhcpEnabled(false);
        }      
      }

      // update ipaddress and subnet mask IPv4 if we are not using DHCP
      if  (
         (dhcpEnabledCheckBox != null && !dhcpEnabledCheckBox.isSelected())
         || 
         dhcpEnabledCheckBox == null)
      {
        // Address and mask are written only for static addressing, leaving DHCP-assigned values on
        // the adapter as they are.
        adapter.setIpAddress(ipAddressFE.saveValue(cx).toString().trim());
        adapter.setSubnetMask(subnetMaskFE.saveValue(cx).toString().trim());
      }    
      
      // Set IPv6 IP address/subnet prefix
      // only if we support IPv6
      if (isIpv6Supported)
      {
        if (adapter.getCanDisableIpv6())
        {
          // Written only when the adapter allows IPv6 to be toggled. A missing checkbox writes
          // false.
          adapter.setIsIpv6Enabled(ipv6EnabledCheckBox != null && ipv6EnabledCheckBox.isSelected());
        }
        
        // update ipv6 address and subnet prefix IPv6
        if (
           ipv6EnabledCheckBox != null &&
           ipv6EnabledCheckBox.isSelected() &&
           (
           (ipv6DhcpEnabledCheckBox != null && !ipv6DhcpEnabledCheckBox.isSelected())
           ||   
           (ipv6DhcpEnabledCheckBox == null))
           )
        {
          // The address is written, then the trimmed prefix text goes through Integer.valueOf. For
          // example, "64" stores 64, while "" or "6x" throws and is reported as an invalid prefix
          // length.
          adapter.setIpv6Address(ipv6AddressFE.saveValue(cx).toString().trim());
          try 
          { 
            adapter.setIpv6SubnetPrefixLength(Integer.valueOf(ipv6SubnetPrefixLengthFE.getText().trim()));
          }
          catch (Exception e) 
          {
            // The error cancels the save in the same way as the other validation failures.
            saveError(getAdapter().getAdapterId(), "TcpIpAdapterEditor.invalidIpv6SubnetPrefixLength");
            
          }
        }
      }
    }
    
    // Returns the same adapter instance it received, now updated in place.
    return adapter;
  }
  
  // Report an error and return as cannot save
  protected void saveError(String interfaceId, String messageTag) throws CannotSaveException
  {
    // Shows a modal error whose text is the interface id, a colon, and the lexicon message for the
    // tag, for example "eth0: " followed by that text.
    BDialog.error(this, getLexicon().getText("TcpIpAdapterEditor.invalidDataTitle"), interfaceId + ": " + getLexicon().getText(messageTag));
    CannotSaveException cse = new CannotSaveException();
    // Marked silent because the dialog has already told the user; the throw aborts doSaveValue at
    // the point of the failed check.
    cse.setSilent(true);
    throw cse;
  }

  /** Set the readability of the editor */
  protected void doSetReadonly(boolean readonly)
  {
    // The readonly argument is not used; doSetEnabledStates reads isReadonly() itself, along with
    // the cached adapter flags.
    doSetEnabledStates();
  }
  
  /** Ensure that the state of all the controls reflect the current dhcp enabled state. */
  public final void doSetEnabledStates()
  {
    boolean enabled;
    
    // The adapter checkbox is editable only when the view and adapter are writable and the adapter
    // may be disabled.
    enabled = !isReadonly() && !isAdapterReadonly && canDisableAdapter;
    adapterEnabledCheckBox.setEnabled(enabled);

    if (ipv6EnabledCheckBox != null)
    {
      // For a non-null checkbox isIpv6Supported is always true, so the assignment in the IPv6
      // block below also runs and its stricter rule, which adds the adapter-enabled condition, is
      // the one that holds.
      enabled = (isIpv6Supported && !isReadonly() && !isAdapterReadonly && canDisableIpv6 && !isIPv6Readonly);
      ipv6EnabledCheckBox.setEnabled(enabled);
    }    
    
    if (dhcpEnabledCheckBox != null)
    {
      // DHCP can be toggled only while the adapter checkbox is selected and everything is
      // writable.
      enabled = adapterEnabledCheckBox.isSelected() && !isReadonly() && !isAdapterReadonly && canUseDhcp;
      dhcpEnabledCheckBox.setEnabled(enabled);
    } 
    
    if (ipAddressFE != null)
    {
      // The IPv4 address, mask, gateway, DNS and domain widgets share one rule: static addressing,
      // adapter selected, view and adapter writable. For example, checking DHCP disables and locks
      // all five; IPv6 read-only status plays no part here.
      enabled = 
        (
        (dhcpEnabledCheckBox != null && !dhcpEnabledCheckBox.isSelected())
        || 
        dhcpEnabledCheckBox == null
        )
        &&
         adapterEnabledCheckBox.isSelected()
        && 
         !isReadonly()
        && 
         !isAdapterReadonly;
      // Field editors get both setEnabled and setReadonly, so a disabled field also rejects edits.
      ipAddressFE.setEnabled(enabled);
      ipAddressFE.setReadonly(!enabled);
    }
    if (subnetMaskFE != null)
    {
      enabled = 
        (
        (dhcpEnabledCheckBox != null && !dhcpEnabledCheckBox.isSelected())
        || 
      dhcpEnabledCheckBox == null
      )
      &&
       adapterEnabledCheckBox.isSelected()
      && 
       !isReadonly()
      && 
       !isAdapterReadonly;
      subnetMaskFE.setEnabled(enabled);
      subnetMaskFE.setReadonly(!enabled);
    }
    if (gatewayFE != null)
    {
      enabled = 
      (
      (dhcpEnabledCheckBox != null && !dhcpEnabledCheckBox.isSelected())
      || 
      dhcpEnabledCheckBox == null
      )
      && 
      adapterEnabledCheckBox.isSelected()
      && 
       !isReadonly()
      && 
       !isAdapterReadonly;
      gatewayFE.setEnabled(enabled);
      gatewayFE.setReadonly(!enabled);
    }
    if (dnsHostEditor != null)
    {
      enabled = 
      (
      (dhcpEnabledCheckBox != null && !dhcpEnabledCheckBox.isSelected())
      || 
      dhcpEnabledCheckBox == null
      )
      && 
      adapterEnabledCheckBox.isSelected()
      && 
       !isReadonly()
      && 
       !isAdapterReadonly;
      dnsHostEditor.setEnabled(enabled);
      dnsHostEditor.setReadonly(!enabled);
    }

    if (domainTextField != null)
    {
      enabled = (
                (dhcpEnabledCheckBox != null && !dhcpEnabledCheckBox.isSelected())
                || 
                dhcpEnabledCheckBox == null
                )
                && 
                 adapterEnabledCheckBox.isSelected()
                && 
                 !isReadonly()
                && 
                 !isAdapterReadonly;
      // The plain text field uses setEditable where the field editors use setReadonly.
      domainTextField.setEditable(enabled);
      domainTextField.setEnabled(enabled);
    }
    
    // Every IPv6 widget is created only when IPv6 is supported, so the whole block is skipped
    // otherwise.
    if (isIpv6Supported)
    {
      //if ipv6 is not supported then no need to read this this.
      if (ipv6EnabledCheckBox != null)
      {
        // The IPv6 checkbox also needs the adapter checkbox selected and IPv6 settings writable.
        enabled = 
         adapterEnabledCheckBox.isSelected()
        && 
         !isReadonly()
        && 
            !isIPv6Readonly
        && 
         !isAdapterReadonly
        && 
         canDisableIpv6;
        ipv6EnabledCheckBox.setEnabled(enabled);
      }
      if (ipv6DhcpEnabledCheckBox != null)
      {
        // IPv6 DHCP can be toggled only when both the adapter and IPv6 checkboxes are selected.
        enabled = 
         adapterEnabledCheckBox.isSelected()
        && 
        (ipv6EnabledCheckBox != null && ipv6EnabledCheckBox.isSelected())
        &&
            canUseIpv6Dhcp
        && 
        !isReadonly()
        && 
        !isIPv6Readonly
        && 
         !isAdapterReadonly;

        ipv6DhcpEnabledCheckBox.setEnabled(enabled);
      }
      if (ipv6DnsHostEditor != null)
      {
        // The IPv6 DNS, address, prefix and gateway widgets share one rule: static IPv6
        // addressing, adapter and IPv6 both selected, view, adapter and IPv6 settings all
        // writable. Unchecking IPv6 therefore disables all four along with the IPv6 DHCP checkbox.
        enabled = 
        ((ipv6DhcpEnabledCheckBox != null && !ipv6DhcpEnabledCheckBox.isSelected())
          ||
         ipv6DhcpEnabledCheckBox == null)
          && 
         adapterEnabledCheckBox.isSelected()
        &&
        (ipv6EnabledCheckBox != null && ipv6EnabledCheckBox.isSelected())
        && 
        !isReadonly()
        && 
        !isIPv6Readonly
        && 
         !isAdapterReadonly;
        ipv6DnsHostEditor.setEnabled(enabled);
        ipv6DnsHostEditor.setReadonly(!enabled);
      }
      if (ipv6AddressFE != null)
      {
        enabled = 
        ((ipv6DhcpEnabledCheckBox != null && !ipv6DhcpEnabledCheckBox.isSelected())
          ||
         ipv6DhcpEnabledCheckBox == null)
          && 
         adapterEnabledCheckBox.isSelected()
        &&
        (ipv6EnabledCheckBox != null && ipv6EnabledCheckBox.isSelected())
        && 
        !isReadonly()
        && 
        !isIPv6Readonly
        && 
         !isAdapterReadonly;
        ipv6AddressFE.setEnabled(enabled);
        ipv6AddressFE.setReadonly(!enabled);
      }
      if (ipv6SubnetPrefixLengthFE != null)
      {
        enabled = 
        ((ipv6DhcpEnabledCheckBox != null && !ipv6DhcpEnabledCheckBox.isSelected())
          ||
         ipv6DhcpEnabledCheckBox == null)
        && 
         adapterEnabledCheckBox.isSelected()
        &&
        (ipv6EnabledCheckBox != null && ipv6EnabledCheckBox.isSelected())
        && 
        !isReadonly()
        && 
        !isIPv6Readonly
        && 
         !isAdapterReadonly;
        // The prefix field is a text field, so editability is toggled with setEditable, as for the
        // domain.
        ipv6SubnetPrefixLengthFE.setEditable(enabled);
        ipv6SubnetPrefixLengthFE.setEnabled(enabled);
      }
      if (ipv6GatewayFE != null)
      {
        enabled = 
         ((ipv6DhcpEnabledCheckBox != null && !ipv6DhcpEnabledCheckBox.isSelected())
          ||
         ipv6DhcpEnabledCheckBox == null)
        && 
         adapterEnabledCheckBox.isSelected()
        &&
        (ipv6EnabledCheckBox != null && ipv6EnabledCheckBox.isSelected())
        && 
        !isReadonly()
        && 
        !isIPv6Readonly
        && 
         !isAdapterReadonly;
        ipv6GatewayFE.setEnabled(enabled);
        ipv6GatewayFE.setReadonly(!enabled);
      }
    } 
  }
  
////////////////////////////////////////////////////////////////
// BWbView
////////////////////////////////////////////////////////////////

  /**
   * Component Event handler
   */
  public final void processComponentEvent(BComponentEvent evt)
  {
    // Only changes raised by an adapter settings component are handled; events from other sources
    // are ignored.
    if (evt.getSourceComponent() instanceof BTcpIpAdapterSettings)
    {
      BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings)evt.getSourceComponent();
      
      Property property = evt.getSlot().asProperty();
      // The new value is read back from the adapter through the changed slot, taken as a property.
      Object propertyValue = adapter.get(property);
      
      if(property == BTcpIpAdapterSettings.isAdapterEnabled)
      {
        // The checkbox follows the adapter's value, and the enable states are recomputed because
        // other widgets depend on it.
        adapterEnabledCheckBox.setSelected(((BBoolean)propertyValue).getBoolean());
        doSetEnabledStates();
      }
      else if(property == BTcpIpAdapterSettings.isDhcpEnabled)
      {
        // Adapters without DHCP support have no checkbox, but enable states are still recomputed.
        if (dhcpEnabledCheckBox != null)
          dhcpEnabledCheckBox.setSelected(((BBoolean)propertyValue).getBoolean());
        doSetEnabledStates();
      }
      else if(property == BTcpIpAdapterSettings.adapterId)
      {
        // Identity labels always exist after load, so they are updated without null checks.
        interfaceIdLabel.setText(propertyValue.toString().trim());
      }
      else if(property == BTcpIpAdapterSettings.description)
      {
        interfaceDescLabel.setText(propertyValue.toString().trim());

      }
      else if(property == BTcpIpAdapterSettings.mediaAccessControlAddress)
      {
        macAddressLabel.setText(propertyValue.toString().trim());
      }
      else if(property == BTcpIpAdapterSettings.dhcpHost)
      {
        dhcpHostLabel.setText(propertyValue.toString().trim());
      }
      else if(property == BTcpIpAdapterSettings.dhcpLeaseGranted)
      {
        dhcpLeaseGrantedLabel.setText(propertyValue.toString().trim());
      }
      else if(property == BTcpIpAdapterSettings.dhcpLeaseExpires)
      {
        dhcpLeaseExpiresLabel.setText(propertyValue.toString().trim());
      }
      else if(property == BTcpIpAdapterSettings.domain)
      {
        domainTextField.setText(propertyValue.toString().trim());
      }
      else if(property == BTcpIpAdapterSettings.ipAddress)
      {
        // Field editors are reloaded without a context, unlike the initial load in doLoadValue.
        ipAddressFE.loadValue((BString)propertyValue);
      }
      else if(property == BTcpIpAdapterSettings.subnetMask)
      {
        subnetMaskFE.loadValue((BString)propertyValue);
      }
      else if(property == BTcpIpAdapterSettings.defaultGateway)
      {
        gatewayFE.loadValue((BString)propertyValue);
      }
      else if(property == BTcpIpAdapterSettings.dnsHosts)
      {
        dnsHostEditor.loadValue((BVector)propertyValue);
      }
      else if(property == BTcpIpAdapterSettings.isIpv6Supported)
      {
        // The label shows the property's string form, replacing the lexicon text chosen at load,
        // then the enable states are recomputed.
        ipv6SupportedLabel.setText(propertyValue.toString().trim());
        doSetEnabledStates();
      }
      else if (isIpv6Supported)
      {
        // IPv6 properties are handled only if IPv6 was supported at load, and each update first
        // checks that its widget exists.
        if(property == BTcpIpAdapterSettings.isIpv6DhcpEnabled)
        {
          if (ipv6DhcpEnabledCheckBox != null)
            ipv6DhcpEnabledCheckBox.setSelected(((BBoolean)propertyValue).getBoolean());
          doSetEnabledStates();
        }
        else if(property == BTcpIpAdapterSettings.isIpv6Enabled)
        {
          // only if the IPv6 enabled checkbox is shown
          if (ipv6EnabledCheckBox != null)
          {
            // When no IPv6 checkbox was shown, an isIpv6Enabled change updates nothing, not even
            // the enable states.
            ipv6EnabledCheckBox.setSelected(((BBoolean)propertyValue).getBoolean());
            doSetEnabledStates();
          }
        }
        else if(property == BTcpIpAdapterSettings.ipv6DnsHosts)
        {
          if (ipv6DnsHostEditor != null)
            ipv6DnsHostEditor.loadValue((BVector)propertyValue);
        }
        else if(property == BTcpIpAdapterSettings.ipv6Address)
        {
          if (ipv6AddressFE != null)
            ipv6AddressFE.loadValue((BString)propertyValue);
        }
        else if(property == BTcpIpAdapterSettings.ipv6SubnetPrefixLength)
        {
          if (ipv6SubnetPrefixLengthFE != null)
            ipv6SubnetPrefixLengthFE.setText(propertyValue.toString().trim());
        }
        else if(property == BTcpIpAdapterSettings.ipv6DefaultGateway)
        {
          if (ipv6GatewayFE != null)
            ipv6GatewayFE.loadValue((BString)propertyValue);
        }
        else if(property == BTcpIpAdapterSettings.ipv6DhcpHost)
        {
          if (ipv6DhcpHostLabel != null)
            ipv6DhcpHostLabel.setText(propertyValue.toString().trim());
        }
        else if(property == BTcpIpAdapterSettings.ipv6DhcpLeaseExpires)
        {
          if (ipv6DhcpLeaseExpiresLabel != null)
            ipv6DhcpLeaseExpiresLabel.setText(propertyValue.toString().trim());
        }
        else if(property == BTcpIpAdapterSettings.ipv6DhcpLeaseGranted)
        {
          if (ipv6DhcpLeaseGrantedLabel != null)
            ipv6DhcpLeaseGrantedLabel.setText(propertyValue.toString().trim());
        }
      }
    }
  }

////////////////////////////////////////////////////////////////
//  Attributes
////////////////////////////////////////////////////////////////
  
  // some properties we use when we update the value
  private BLabel interfaceIdLabel = null;
  private BLabel interfaceDescLabel = null;
  private BLabel macAddressLabel = null;

  /** True if the Adapter is read only */
  boolean isAdapterReadonly = false;
  
  // Computed in doLoadValue; it controls both whether the adapter checkbox is enabled and whether
  // doSaveValue writes isAdapterEnabled.
  private boolean canDisableAdapter = false;
  
  /** True if we can use DHCP */
  private boolean canUseDhcp = false;
  
  /** CheckBox to indicate that DHCP is enabled */
  BCheckBox dhcpEnabledCheckBox = null;
  /** CheckBox to indicate that the Adapter is enabled */
  BCheckBox adapterEnabledCheckBox = null;
  
  /** Text Field to domain */
  private BTextField domainTextField = null;
  /** Text Field to edit gateway */
  private BIpHostFE gatewayFE = null;
  /** Text Field with DNS hosts */
  private BIpHostVectorFE dnsHostEditor = null;
  /** Text Field with IPv4 address */
  private BIpHostFE ipAddressFE = null;
  /** Text Field with subnet mask */
  private BIpHostFE subnetMaskFE = null;
  
  /** Label indicating the DHCP server*/
  private BLabel dhcpHostLabel = null;
  /** Label indicating when the DHCP lease was granted */
  private BLabel dhcpLeaseGrantedLabel = null;
  /** Label indicating when the DHCP lease expires */
  private BLabel dhcpLeaseExpiresLabel = null;

  /** True if the IPv6 settings are read only */
  private boolean isIPv6Readonly = true;

  /** Label indicating the IPv6 DHCP server*/
  private BLabel ipv6DhcpHostLabel = null;
  /** Label indicating when the IPv6 DHCP lease was granted */
  private BLabel ipv6DhcpLeaseGrantedLabel = null;
  /** Label indicating when the IPv6 DHCP lease expires */
  private BLabel ipv6DhcpLeaseExpiresLabel = null;
  
  /** Label indicating whether IPv6 is supported */
  private BLabel ipv6SupportedLabel = null;
  /** Text Field with IPv6 subnet prefix length */
  private BTextField ipv6SubnetPrefixLengthFE = null;
  
  /** True if IPv6 can be disabled for this adapter */
  private boolean canDisableIpv6 = false;
  
  /** True if IPv6 is supported for this adapter */
  private boolean isIpv6Supported = false;

  /** True if IPv6 is enabled for this adapter */
  private boolean isIpv6Enabled = false;
  
  /** True if IPv6 DHCP can be used for this adapter */
  private boolean canUseIpv6Dhcp = false;
  
  /** CheckBox to use IPv6 */
  private BCheckBox ipv6EnabledCheckBox = null;
  /** CheckBox to indicate that DHCP for IPv6 is enabled */
  private BCheckBox ipv6DhcpEnabledCheckBox = null;

  /** Text Field to edit ipv6 address*/
  private BIpHostFE ipv6AddressFE = null;
  
  /** Text Field to edit ipv6 gateway*/
  private BIpHostFE ipv6GatewayFE = null;
  
  /** Text Field with DNS hosts */
  private BIpHostVectorFE ipv6DnsHostEditor = null;
  
  /** Font used by labels which indicates the protocol name*/
  public static BFont BOLD_TEXT_FONT = Theme.widget().getBoldText();

}

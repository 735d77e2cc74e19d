/*
 * Renders an HTML form for one TCP/IP adapter's settings and reads the submitted form back into
 * that adapter object. One set of field editors per instance is used by write, validate and save.
 * write decides which editors are read-only and which rows appear, emits hidden inputs describing
 * the adapter's state, and registers an onload script call. validate and save both settle the
 * adapter-enabled and IPv6-enabled flags first, then let those flags and the DHCP flags decide
 * which address, gateway, domain and DNS fields are checked or stored. The read-only flags that
 * write sets stay on the editors and are read later by getPropertyValue.
 */
package com.tridium.platform.hx;

import com.tridium.platform.hx.util.HxBooleanHelper;
import com.tridium.platform.hx.util.HxStringHelper;
import com.tridium.platform.hx.util.HxStringListHelper;
import com.tridium.platform.hx.util.HxViewHelper;
import com.tridium.platform.hx.util.TcpIpAddressValidator;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;

import java.util.HashMap;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.LexiconText;

/**
 * Hx editor for BTcpIpAdapterSettings.
 */
public class BHxTcpIpAdapterEditor
        extends BHxView
{
  /**
   * Builds the four boolean editors and the two DNS host list editors, which use the IPv4 and IPv6
   * address validators. Each boolean editor gets lexicon-based true/false labels and an onChange
   * attribute naming a script handler that receives the change event. The other editors come from
   * field initializers, which Java runs before this body.
   */
  protected BHxTcpIpAdapterEditor()
  {
    BFacets dhcpEnabledFacets = BFacets.make(new String[]{"trueText", "falseText"},
        new BString[]{BString.make("%lexicon(platform:TcpIpAdapterEditor.isDhcpEnabled.true)%"),
            BString.make("%lexicon(platform:TcpIpAdapterEditor.isDhcpEnabled.false)%")});
    BFacets dhcpv6EnabledFacets = BFacets.make(new String[]{"trueText", "falseText"},
        new BString[]{BString.make("%lexicon(platform:TcpIpAdapterEditor.isIpv6DhcpEnabled.true)%"),
         BString.make("%lexicon(platform:TcpIpAdapterEditor.isIpv6DhcpEnabled.false)%")});
    BFacets ipv6EnabledFacets = BFacets.make(new String[]{"trueText", "falseText"},
        new BString[]{BString.make("%lexicon(platform:TcpIpAdapterEditor.isIpv6Enabled.true)%"),
            BString.make("%lexicon(platform:TcpIpAdapterEditor.isIpv6Enabled.false)%")});
    BFacets adapterEnabledFacets = BFacets.make(new String[]{"trueText", "falseText"},
        new BString[]{BString.make("%lexicon(platform:TcpIpAdapterEditor.adapterEnabled.true)%"),
            BString.make("%lexicon(platform:TcpIpAdapterEditor.adapterEnabled.false)%")});
    // Each boolean editor gets its own map holding a single onChange entry.
    HashMap<String,String>attrs = new HashMap<String,String>();
    attrs.put("onChange", "onAdapterEnabledChanged(event)");
    adapterEnabledEditor = HxBooleanHelper.makeFE("adapterEnabled",attrs,adapterEnabledFacets);
    attrs = new HashMap<String,String>();
    attrs.put("onChange", "onIpv6EnabledChanged(event)");
    ipv6EnabledEditor = HxBooleanHelper.makeFE("ipv6Enabled",attrs,ipv6EnabledFacets);
    attrs = new HashMap<String,String>();
    attrs.put("onChange", "onDhcpEnabledChanged(event)");
    dhcpEnabledEditor = HxBooleanHelper.makeFE("dhcpEnabled",attrs,dhcpEnabledFacets);
    attrs = new HashMap<String,String>();
    attrs.put("onChange", "onIpv6DhcpEnabledChanged(event)");
    ipv6DhcpEnabledEditor = HxBooleanHelper.makeFE("ipv6DhcpEnabled",attrs,dhcpv6EnabledFacets);
    dnsEditor = HxStringListHelper.makeFE("dnsHosts", TcpIpAddressValidator.INSTANCE, null);
    ipv6DnsEditor  = HxStringListHelper.makeFE("ipv6DnsHosts", TcpIpAddressValidator.INSTANCEv6, null);
  }
  
  @Override
  public void write(HxOp op) throws Exception
  {
    // The object being edited must be a BTcpIpAdapterSettings; anything else fails here with a
    // ClassCastException.
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) op.get();
    op.addJavaScript("module://platform/lib/BHxTcpIpAdapterEditor.js");
    
    // Leases the host settings before their read-only flags are read a few lines down, so those
    // values come from the leased component.
    adapter.getHostSettings().lease();
    // The adapter counts as read-only if either the adapter or its host settings say so, and that
    // one flag locks every editor below.
    boolean isAdapterReadonly = adapter.getIsAdapterReadonly() || adapter.getHostSettings().getIsReadonly();
    boolean isAdapterEnabled = adapter.getIsAdapterEnabled();
    boolean isIpv6Supported = adapter.getIsIpv6Supported();
    boolean isIpv6Enabled = adapter.getIsIpv6Enabled();
    // For a read-only adapter both capabilities are forced false, so the lock terms and the IPv6
    // row test below treat adapter and IPv6 state as fixed.
    boolean canDisableIpv6 = isAdapterReadonly ? false : adapter.getCanDisableIpv6();
    boolean canDisableAdapter = isAdapterReadonly ? false : adapter.getCanDisableAdapter();
    boolean canUseDhcp = adapter.getCanUseDhcp();
    boolean canUseIpv6Dhcp = adapter.getCanUseIpv6Dhcp();
    boolean operatorCanWrite = op.canWrite();
    boolean isIPv6Readonly = adapter.getHostSettings().getIsIPv6Readonly();

    // Every readonly expression combines the same base locks (read-only adapter, operator without
    // write permission) with field-specific ones. The recurring term !isAdapterEnabled &&
    // !canDisableAdapter locks a field when the adapter is off and cannot be switched back on.
    // Example: adapter disabled, canDisableAdapter true, writable operator gives false for the
    // IPv4 address, so it stays editable because the same submit may enable the adapter.
    adapterEnabledEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || (!canDisableAdapter));
    ipv6EnabledEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || isIPv6Readonly || !isIpv6Supported || (!canDisableIpv6) || (!isAdapterEnabled && !canDisableAdapter));
    dhcpEnabledEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || (!canUseDhcp) || (!isAdapterEnabled && !canDisableAdapter));
    ipAddressEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || (!isAdapterEnabled && !canDisableAdapter));
    subnetMaskEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || (!isAdapterEnabled && !canDisableAdapter));
    // Gateway, DNS and domain are editable only with adapter-level settings; otherwise they are
    // forced read-only, and write renders no rows for them.
    if (adapter.getUsesAdapterLevelSettings())
    {
      gatewayEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || (!isAdapterEnabled && !canDisableAdapter));
      dnsEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || (!isAdapterEnabled && !canDisableAdapter));
      domainEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || (!isAdapterEnabled && !canDisableAdapter));
    }
    else
    {
      gatewayEditor.setReadonly(true);
      dnsEditor.setReadonly(true);
      domainEditor.setReadonly(true);
    }
    
    if (adapter.getIsIpv6Supported())
    {
      // IPv6 editors add their own locks: host-level IPv6 read-only, IPv6 off with no way to turn
      // it on, and for this one no IPv6 DHCP capability. The !isIpv6Supported term is always false
      // inside this branch.
      ipv6DhcpEnabledEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || isIPv6Readonly || (!isAdapterEnabled && !canDisableAdapter) || 
          (!isIpv6Supported) || (!isIpv6Enabled && !canDisableIpv6) || (!canUseIpv6Dhcp));
      ipv6AddressEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || isIPv6Readonly || (!isAdapterEnabled && !canDisableAdapter) || (!isIpv6Supported) || (!isIpv6Enabled && !canDisableIpv6));
      ipv6SubnetPrefixLengthEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || isIPv6Readonly || (!isAdapterEnabled && !canDisableAdapter) || (!isIpv6Supported) || (!isIpv6Enabled && !canDisableIpv6));
      if (adapter.getUsesAdapterLevelSettings())
      {
        ipv6GatewayEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || isIPv6Readonly || (!isAdapterEnabled && !canDisableAdapter) || (!isIpv6Supported) || (!isIpv6Enabled && !canDisableIpv6));
        ipv6DnsEditor.setReadonly(isAdapterReadonly || !operatorCanWrite || isIPv6Readonly || (!isAdapterEnabled && !canDisableAdapter) || (!isIpv6Supported) || (!isIpv6Enabled && !canDisableIpv6));
      }
      else
      {
        ipv6GatewayEditor.setReadonly(true);
        ipv6DnsEditor.setReadonly(true);
      }
    }
    else
    {
      // Without IPv6 support these three editors are locked, and their rows also fail the display
      // tests further down.
      ipv6DhcpEnabledEditor.setReadonly(true);
      ipv6AddressEditor.setReadonly(true);
      ipv6SubnetPrefixLengthEditor.setReadonly(true);
    }
    
    // Each hidden input carries one state flag under a name scoped to this op. Most values come
    // straight from the adapter getters, so canDisableAdapter and canDisableIpv6 here are the
    // adapter's own values, not the ones forced false above. Only operatorCanWrite and
    // ipv6Readonly reuse the locals.
    HtmlWriter out = op.getHtmlWriter();
    out.w("<input type='hidden' name='").w(op.scope("operatorCanWrite.hidden")).w("' value='"+operatorCanWrite).println("'/>");  
    out.w("<input type='hidden' name='").w(op.scope("adapterEnabled.hidden")).w("' value='"+adapter.getIsAdapterEnabled()).println("'/>");   
    out.w("<input type='hidden' name='").w(op.scope("adapterReadonly.hidden")).w("' value='"+adapter.getIsAdapterReadonly()).println("'/>");  
    out.w("<input type='hidden' name='").w(op.scope("canDisableAdapter.hidden")).w("' value='"+adapter.getCanDisableAdapter()).println("'/>");
    out.w("<input type='hidden' name='").w(op.scope("canUseDhcp.hidden")).w("' value='"+adapter.getCanUseDhcp()).println("'/>");  
    out.w("<input type='hidden' name='").w(op.scope("dhcpEnabled.hidden")).w("' value='"+adapter.getIsDhcpEnabled()).println("'/>");
    out.w("<input type='hidden' name='").w(op.scope("canUseIpv6Dhcp.hidden")).w("' value='"+adapter.getCanUseIpv6Dhcp()).println("'/>");  
    out.w("<input type='hidden' name='").w(op.scope("ipv6DhcpEnabled.hidden")).w("' value='"+adapter.getIsIpv6DhcpEnabled()).println("'/>");   
    out.w("<input type='hidden' name='").w(op.scope("ipv6Supported.hidden")).w("' value='"+adapter.getIsIpv6Supported()).println("'/>");   
    out.w("<input type='hidden' name='").w(op.scope("canDisableIpv6.hidden")).w("' value='"+adapter.getCanDisableIpv6()).println("'/>");
    out.w("<input type='hidden' name='").w(op.scope("ipv6Enabled.hidden")).w("' value='"+adapter.getIsIpv6Enabled()).println("'/>");  
    out.w("<input type='hidden' name='").w(op.scope("ipv6Readonly.hidden")).w("' value='"+isIPv6Readonly).println("'/>");
    
    // Adapter-supplied text such as the id, description and MAC address is written through safe(),
    // while the labels are lexicon entries of this type written through w() unchanged.
    out.println("<table cellpadding='5'>");
    
    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.interfaceId").getText(op)).w("</b></td>");
    out.w("<td>").safe(adapter.getAdapterId(), false).w("</td>");
    out.println("</tr>");
    
    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.interfaceDesc").getText(op)).w("</b></td>");
    out.w("<td>").safe(adapter.getDescription(), false).w("</td>");
    out.println("</tr>");
    
    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.macAddress").getText(op)).w("</b></td>");
    out.w("<td>").safe(adapter.getMediaAccessControlAddress(), false).w("</td>");
    out.println("</tr>");
    
    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.isAdapterEnabled").getText(op)).w("</b></td>");
    out.w("<td>");
    adapterEnabledEditor.write(adapter.get(BTcpIpAdapterSettings.isAdapterEnabled), op);
    out.w("</td>");
    out.println("</tr>");
    
    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.isDhcpEnabled").getText(op)).w("</b></td>");
    out.w("<td>");
    
    dhcpEnabledEditor.write(adapter.get(BTcpIpAdapterSettings.isDhcpEnabled), op);
    out.w("</td>");
    out.println("</tr>");

    // show the Domain if we are using adapter level settings
    if(adapter.getUsesAdapterLevelSettings()==true)    
    {
      // Same condition as the branch that sets the domain editor's read-only state above, so a
      // hidden row always belongs to a locked editor.
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.domain").getText(op)).w("</b></td>");
      out.w("<td>");
      domainEditor.write(adapter.get(BTcpIpAdapterSettings.domain), op);
      out.w("</td>");
      out.println("</tr>");      
    }

    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.ipAddress").getText(op)).w("</b></td>");
    out.w("<td>");
    ipAddressEditor.write(adapter.get(BTcpIpAdapterSettings.ipAddress), op);
    out.w("</td>");
    out.println("</tr>");

    // show the Gateway if we are using adapter level settings
    if(adapter.getUsesAdapterLevelSettings()==true)    
    {
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.gateway").getText(op)).w("</b></td>");
      out.w("<td>");
      gatewayEditor.write(adapter.get(BTcpIpAdapterSettings.defaultGateway), op);
      out.w("</td>");
      out.println("</tr>");
    }

    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.subnetMask").getText(op)).w("</b></td>");
    out.w("<td>");
    subnetMaskEditor.write(adapter.get(BTcpIpAdapterSettings.subnetMask), op);
    out.w("</td>");
    out.println("</tr>");
    
    // DHCP host info
    if(adapter.getIsDhcpEnabled()==true)
    {
      // The IPv4 DHCP host and lease rows follow the adapter's stored DHCP flag, not a change
      // pending in the form. Each value is trimmed before output.
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.dhcpHost").getText(op)).w("</b></td>");
      out.w("<td>").safe(adapter.getDhcpHost().trim(), false).w("</td>");
      out.println("</tr>");

      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.dhcpLeaseGranted").getText(op)).w("</b></td>");
      out.w("<td>").safe(adapter.getDhcpLeaseGranted().trim(), false).w("</td>");
      out.println("</tr>");

      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.dhcpLeaseExpires").getText(op)).w("</b></td>");
      out.w("<td>").safe(adapter.getDhcpLeaseExpires().trim(), false).w("</td>");
      out.println("</tr>");
    }

    if(adapter.getUsesAdapterLevelSettings()==true)    
    {
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.dnsHostHx").getText(op)).w("</b></td>");
      out.w("<td>");
      dnsEditor.write(adapter.getDnsHosts(), op);
      out.w("</td>");
      out.println("</tr>");
    }
    
    out.w("<tr>");
    out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.isIpv6Supported").getText(op)).w("</b></td>");
    // IPv6 support is shown as plain lexicon text rather than an editor, since the platform
    // decides it.
    if(isIpv6Supported==true)
      out.w("<td>").safe(LexiconText.make(TYPE, "TcpIpAdapterEditor.isIpv6Supported.true").getText(op), false).w("</td>");
    else
      out.w("<td>").safe(LexiconText.make(TYPE, "TcpIpAdapterEditor.isIpv6Supported.false").getText(op), false).w("</td>");
    out.println("</tr>");
  
    // if IPV6 is supported by the OS show it here
    if(
        (isIpv6Supported==true && ((isIpv6Enabled==false) && (canDisableIpv6==true))) || 
        (isIpv6Supported==true && isIpv6Enabled==true)
        )
    {
      // Reached when IPv6 is supported and is either enabled or disabled but allowed to be
      // enabled, which reduces to isIpv6Supported && (isIpv6Enabled || canDisableIpv6). Example:
      // supported, disabled, canDisableIpv6 false means no IPv6 rows. Because canDisableIpv6 was
      // forced false for a read-only adapter, a read-only adapter with IPv6 off also hides them.
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.isIpv6Enabled").getText(op)).w("</b></td>");
      out.w("<td>");
      ipv6EnabledEditor.write(adapter.get(BTcpIpAdapterSettings.isIpv6Enabled), op);
      out.w("</td>");
      out.println("</tr>");
    
      // The IPv6 DHCP toggle appears only when the adapter reports it can use IPv6 DHCP.
      if(canUseIpv6Dhcp==true)
      {
        out.w("<tr>");
        out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.isIpv6DhcpEnabled").getText(op)).w("</b></td>");
        out.w("<td>");
        ipv6DhcpEnabledEditor.write(adapter.get(BTcpIpAdapterSettings.isIpv6DhcpEnabled), op);
        out.w("</td>");
        out.println("</tr>");
      }
    }
    
    // Same visibility test as the block above, applied to the address, gateway and prefix length
    // rows.
    if(
        (isIpv6Supported==true && ((isIpv6Enabled==false) && (canDisableIpv6==true))) || 
        (isIpv6Supported==true && isIpv6Enabled==true)
        )
    {
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.ipv6Address").getText(op)).w("</b></td>");
      out.w("<td>");
      ipv6AddressEditor.write(adapter.get(BTcpIpAdapterSettings.ipv6Address), op);
      out.w("</td>");
      out.println("</tr>");
  
      if(adapter.getUsesAdapterLevelSettings()==true)    
      {
        out.w("<tr>");
        out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.ipv6Gateway").getText(op)).w("</b></td>");
        out.w("<td>");
        ipv6GatewayEditor.write(adapter.get(BTcpIpAdapterSettings.ipv6DefaultGateway), op);
        out.w("</td>");
        out.println("</tr>");
      }
    
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.ipv6SubnetPrefixLength").getText(op)).w("</b></td>");
      out.w("<td>");
      // The prefix length property is shown through a string editor, so its value is passed in
      // string form; save parses it back with Integer.valueOf.
      ipv6SubnetPrefixLengthEditor.write(BString.make(adapter.get(BTcpIpAdapterSettings.ipv6SubnetPrefixLength).toString()), op);
      out.w("</td>");
      out.println("</tr>");
    }
    
    // The IPv6 DHCP host and lease rows need the same visibility test plus IPv6 DHCP capability.
    // They are skipped when the trimmed host text equals "n/a" in any letter case. The stored IPv6
    // DHCP flag is not checked, and the values are written untrimmed.
    if(
        ((isIpv6Supported==true && ((isIpv6Enabled==false) && (canDisableIpv6==true))) ||
        (isIpv6Supported==true && isIpv6Enabled==true)) && (canUseIpv6Dhcp==true) && (!adapter.getIpv6DhcpHost().trim().equalsIgnoreCase("n/a")))
    {
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.ipv6DhcpHost").getText(op)).w("</b></td>");
      out.w("<td>").safe(adapter.getIpv6DhcpHost(), false).w("</td>");
      out.println("</tr>");
      
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.ipv6DhcpLeaseGranted").getText(op)).w("</b></td>");
      out.w("<td>").safe(adapter.getIpv6DhcpLeaseGranted(), false).w("</td>");
      out.println("</tr>");
      
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.ipv6DhcpLeaseExpires").getText(op)).w("</b></td>");
      out.w("<td>").safe(adapter.getIpv6DhcpLeaseExpires(), false).w("</td>");
      out.println("</tr>");
    }
    
    // The IPv6 DNS row needs IPv6 to be enabled now; unlike the other IPv6 rows, merely being
    // allowed to enable it is not enough.
    if((adapter.getUsesAdapterLevelSettings()==true) && (isIpv6Supported==true) && (isIpv6Enabled==true))    
    {
      out.w("<tr>");
      out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpAdapterEditor.ipv6DnsHostHx").getText(op)).w("</b></td>");
      out.w("<td>");
      ipv6DnsEditor.write(adapter.getIpv6DnsHosts(), op);
      out.w("</td>");
      out.println("</tr>");
    }
    
    out.println("</table>");
    
    // invoke the onLoad JavaScript handler
    String function="executeOnload(\"" + op.getPath() + "\");";    
    // The onload call passes this op's path as a double-quoted string argument to executeOnload.
    op.addOnload(function);
  }
  
  /**
   * Returns the submitted form value of the property if its editor is writable
   * and has one, otherwise the property's current value.
   */
  protected BSimple getPropertyValue(BComplex parent, Property prop, HxViewHelper editor, HxOp op) throws Exception
  {
    // The property must hold a BSimple. The submitted value is used only when the editor is
    // writable and the form carries a value for it, and the writable flag is whatever the last
    // write left on this editor. Example: if write locked the IP editor, getAdapterIPValue returns
    // the stored address even when the request carries a different one.
    BSimple currentValue = (BSimple)parent.get(prop);
    if ((!editor.isReadonly() && (editor.isFormValueAvailable(op)))) {
      return (BSimple)editor.save(currentValue, op); 
    }
    return currentValue;
  }
  
  /**
   * This and the four accessors below return one field's effective value through getPropertyValue,
   * cast to BBoolean or BString, and never modify the adapter.
   */
  public boolean isIpv6EnabledSelected(HxOp op) throws Exception
  {
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) op.get();
    return ((BBoolean)getPropertyValue(adapter, BTcpIpAdapterSettings.isIpv6Enabled, ipv6EnabledEditor, op)).getBoolean();
  }
  
  public String getAdapterIPValue(HxOp op) throws Exception
  {
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) op.get();
    return ((BString)getPropertyValue(adapter, BTcpIpAdapterSettings.ipAddress, ipAddressEditor, op)).getString();
  }
  
  public String getAdapterSubnetMaskValue(HxOp op) throws Exception
  {
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) op.get();
    return ((BString)getPropertyValue(adapter, BTcpIpAdapterSettings.subnetMask, subnetMaskEditor, op)).getString();
  }
  
  public boolean isAdapterEnabledSelected(HxOp op) throws Exception
  {
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) op.get();
    return ((BBoolean)getPropertyValue(adapter, BTcpIpAdapterSettings.isAdapterEnabled, adapterEnabledEditor, op)).getBoolean();
  }
  
  public boolean isDhcpEnabledSelected(HxOp op) throws Exception
  {
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) op.get();
    return ((BBoolean)getPropertyValue(adapter, BTcpIpAdapterSettings.isDhcpEnabled, dhcpEnabledEditor, op)).getBoolean();
  }
  
  public void validate(HxOp op) throws Exception 
  {
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) op.get();
    
    // Validation starts from the stored flags and replaces them with submitted ones where the
    // adapter's capabilities allow. The adapter itself is not changed, so the checks below see the
    // same flag values that save would apply.
    BBoolean adapterEnabled = BBoolean.make(adapter.getIsAdapterEnabled());
    BBoolean ipv6Enabled = BBoolean.make(adapter.getIsIpv6Enabled());
    if ((adapter.getCanDisableAdapter()) && adapterEnabledEditor.isFormValueAvailable(op))
      adapterEnabled = (BBoolean)adapterEnabledEditor.save(adapter.get(BTcpIpAdapterSettings.isAdapterEnabled), op);
    // Unlike save, the submitted IPv6 flag is only taken here when IPv6 is also supported.
    if ((adapter.getIsIpv6Supported()) && (adapter.getCanDisableIpv6()) && ipv6EnabledEditor.isFormValueAvailable(op))
      ipv6Enabled = (BBoolean)ipv6EnabledEditor.save(adapter.get(BTcpIpAdapterSettings.isIpv6Enabled), op);
    // With the adapter effectively disabled nothing else is validated, matching save, which then
    // stores nothing else.
    if (adapterEnabled.getBoolean())
    {
      BBoolean dhcpEnabled = BBoolean.make(adapter.getIsDhcpEnabled());
      BBoolean ipv6DhcpEnabled = BBoolean.make(adapter.getIsIpv6DhcpEnabled());
      if ((adapter.getCanUseDhcp()) && dhcpEnabledEditor.isFormValueAvailable(op))
        dhcpEnabled = (BBoolean)dhcpEnabledEditor.save(adapter.get(BTcpIpAdapterSettings.isDhcpEnabled), op);
      // The submitted IPv6 DHCP choice counts only when the effective IPv6 flag is on, so turning
      // IPv6 off in the same submit keeps the stored DHCP flag.
      if ((ipv6Enabled.getBoolean()) && (adapter.getCanUseIpv6Dhcp()) && ipv6DhcpEnabledEditor.isFormValueAvailable(op))
        ipv6DhcpEnabled = (BBoolean)ipv6DhcpEnabledEditor.save(adapter.get(BTcpIpAdapterSettings.isIpv6DhcpEnabled), op);
      
      // Static IPv4 fields are checked only when DHCP is effectively off. Example: a submit that
      // turns DHCP on with a malformed IP address passes here, and save then leaves the address
      // unstored.
      if (!dhcpEnabled.getBoolean())
      {
        if (ipAddressEditor.isFormValueAvailable(op))
          ipAddressEditor.validate(adapter.get(BTcpIpAdapterSettings.ipAddress), op);
        if (subnetMaskEditor.isFormValueAvailable(op))
          subnetMaskEditor.validate(adapter.get(BTcpIpAdapterSettings.subnetMask), op);
      }
      // The IPv6 address and prefix length are checked only when IPv6 is effectively on and IPv6
      // DHCP effectively off.
      if (ipv6Enabled.getBoolean() && !ipv6DhcpEnabled.getBoolean())
      {
        if (ipv6AddressEditor.isFormValueAvailable(op))
          ipv6AddressEditor.validate(adapter.get(BTcpIpAdapterSettings.ipv6Address), op);
        if (ipv6SubnetPrefixLengthEditor.isFormValueAvailable(op))
          ipv6SubnetPrefixLengthEditor.validate(adapter.get(BTcpIpAdapterSettings.ipv6SubnetPrefixLength), op);
      }
     
      // check the Domain, GW, and DNS hosts if we are set to use adapter level settings
      if(adapter.getUsesAdapterLevelSettings() == true)    
      {
        // Domain, DNS and gateway checks need adapter-level settings and DHCP off, the same
        // conditions save uses to store them.
        if (!dhcpEnabled.getBoolean())
        {
          if (domainEditor.isFormValueAvailable(op))
            domainEditor.validate(adapter.get(BTcpIpAdapterSettings.domain), op);
          if (dnsEditor.isFormValueAvailable(op))
            dnsEditor.validate(adapter.getDnsHosts(), op);
          if (gatewayEditor.isFormValueAvailable(op))
            gatewayEditor.validate(adapter.get(BTcpIpAdapterSettings.defaultGateway), op);
        }
        if (ipv6Enabled.getBoolean() && !ipv6DhcpEnabled.getBoolean())
        {
          if (ipv6DnsEditor.isFormValueAvailable(op))
            ipv6DnsEditor.validate(adapter.getIpv6DnsHosts(), op);
          if (ipv6GatewayEditor.isFormValueAvailable(op))
            ipv6GatewayEditor.validate(adapter.get(BTcpIpAdapterSettings.ipv6DefaultGateway), op);
        }
      }         
    }
  }
  
  @Override
  public BObject save(HxOp op) throws Exception
  {
    BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) op.get();
    
    // The enable flags are written first, and every later condition reads them back through the
    // adapter getters, so it sees the submitted values. Example: a submit that disables the
    // adapter makes the check below false, and no other field is stored.
    if ((adapter.getCanDisableAdapter()) && adapterEnabledEditor.isFormValueAvailable(op))
      adapter.setIsAdapterEnabled(((BBoolean)adapterEnabledEditor.save(adapter.get(BTcpIpAdapterSettings.isAdapterEnabled), op)).getBoolean());
    if ((adapter.getCanDisableIpv6()) && ipv6EnabledEditor.isFormValueAvailable(op))
      adapter.setIsIpv6Enabled(((BBoolean)ipv6EnabledEditor.save(adapter.get(BTcpIpAdapterSettings.isIpv6Enabled), op)).getBoolean());
    
    if (adapter.getIsAdapterEnabled()) // only valid when adapter is enabled
    {
      // The DHCP flags are stored before any address field, so the address conditions below use
      // the submitted DHCP choice rather than the previous one.
      if ((adapter.getCanUseDhcp()) && dhcpEnabledEditor.isFormValueAvailable(op))
        adapter.setIsDhcpEnabled(((BBoolean)dhcpEnabledEditor.save(adapter.get(BTcpIpAdapterSettings.isDhcpEnabled), op)).getBoolean());      
      if ((adapter.getIsIpv6Enabled()) && (adapter.getCanUseIpv6Dhcp()) && ipv6DhcpEnabledEditor.isFormValueAvailable(op))
        adapter.setIsIpv6DhcpEnabled(((BBoolean)ipv6DhcpEnabledEditor.save(adapter.get(BTcpIpAdapterSettings.isIpv6DhcpEnabled), op)).getBoolean());
      
      // the domain, gateway and DNS hosts are only saved here when adapter level settings are used
      if(adapter.getUsesAdapterLevelSettings() == true)    
      {
        if (!adapter.getIsDhcpEnabled())
        {
          if (domainEditor.isFormValueAvailable(op))
            adapter.setDomain(domainEditor.save(adapter.get(BTcpIpAdapterSettings.domain), op).toString());
          if (dnsEditor.isFormValueAvailable(op))
            adapter.setDnsHosts((BVector)dnsEditor.save(adapter.getDnsHosts(), op));
          if (gatewayEditor.isFormValueAvailable(op))
            adapter.setDefaultGateway(gatewayEditor.save(adapter.get(BTcpIpAdapterSettings.defaultGateway), op).toString());
        }
        if (adapter.getIsIpv6Enabled() && !adapter.getIsIpv6DhcpEnabled())
        {
          if (ipv6DnsEditor.isFormValueAvailable(op))
            adapter.setIpv6DnsHosts((BVector)ipv6DnsEditor.save(adapter.getIpv6DnsHosts(), op));
          if (ipv6GatewayEditor.isFormValueAvailable(op))
            adapter.setIpv6DefaultGateway(ipv6GatewayEditor.save(adapter.get(BTcpIpAdapterSettings.ipv6DefaultGateway), op).toString());
        }
      }
      // The IPv4 address and mask are stored only when DHCP is off after the update above; turning
      // DHCP on in the same submit leaves the stored values as they were.
      if (!adapter.getIsDhcpEnabled())
      {
        if (ipAddressEditor.isFormValueAvailable(op))
          adapter.setIpAddress(ipAddressEditor.save(adapter.get(BTcpIpAdapterSettings.ipAddress), op).toString());
        if (subnetMaskEditor.isFormValueAvailable(op))
          adapter.setSubnetMask(subnetMaskEditor.save(adapter.get(BTcpIpAdapterSettings.subnetMask), op).toString());        
      }
      if (adapter.getIsIpv6Enabled() && !adapter.getIsIpv6DhcpEnabled())
      {
        if (ipv6AddressEditor.isFormValueAvailable(op))
          adapter.setIpv6Address(ipv6AddressEditor.save(adapter.get(BTcpIpAdapterSettings.ipv6Address), op).toString());
        // Saved text that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException, which propagates out of save.
        if (ipv6SubnetPrefixLengthEditor.isFormValueAvailable(op))
          adapter.setIpv6SubnetPrefixLength(Integer.valueOf(ipv6SubnetPrefixLengthEditor.save(adapter.get(BTcpIpAdapterSettings.ipv6SubnetPrefixLength), op).toString()));
      }
    }
    
    // Returns the same adapter instance op.get() supplied, modified in place.
    return adapter;
  }
  
  
  // Implementation Fields
  ////////////////////////////////////////////////////////////////
  
  public static final BHxTcpIpAdapterEditor INSTANCE = new BHxTcpIpAdapterEditor();

  /**
   * TYPE also selects the lexicon for every label lookup in write.
   */
  public Type getType() { return TYPE; }
  public static final  Type TYPE = Sys.loadType(BHxTcpIpAdapterEditor.class);
  
  /**
   * These editors belong to the instance, so every use of the shared INSTANCE works with the same
   * editors and their read-only flags. The domain editor has no validator, the gateway and IP
   * editors use the IPv4 validator, and the mask editor uses the subnet validator.
   */
  private HxViewHelper domainEditor =  HxStringHelper.makeFE("domain", null);
  private HxViewHelper gatewayEditor = HxStringHelper.makeFE("gateway", TcpIpAddressValidator.INSTANCE, null);
  private HxViewHelper ipAddressEditor = HxStringHelper.makeFE("ipAddress", TcpIpAddressValidator.INSTANCE, null);     
  private HxViewHelper subnetMaskEditor =  HxStringHelper.makeFE("subnetMask",TcpIpAddressValidator.INSTANCE_SUBNET, null);
  /**
   * The boolean and DNS list editors are assigned in the constructor.
   */
  private HxViewHelper dhcpEnabledEditor;
  private HxViewHelper adapterEnabledEditor;
  private HxViewHelper dnsEditor;
  
  private HxViewHelper ipv6EnabledEditor;
  private HxViewHelper ipv6DhcpEnabledEditor;
  /**
   * The IPv6 address and gateway editors use the IPv6 validator; the prefix length editor has
   * none, and its text is only parsed as an integer in save.
   */
  private HxViewHelper ipv6AddressEditor = HxStringHelper.makeFE("ipv6Address", TcpIpAddressValidator.INSTANCEv6, null);     
  private HxViewHelper ipv6GatewayEditor = HxStringHelper.makeFE("ipv6Gateway", TcpIpAddressValidator.INSTANCEv6, null);
  private HxViewHelper ipv6SubnetPrefixLengthEditor = HxStringHelper.makeFE("ipv6SubnetPrefixLength", null);     
  private HxViewHelper ipv6DnsEditor;
}

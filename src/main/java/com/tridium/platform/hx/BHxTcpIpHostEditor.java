/*
 * Edits the host-wide TCP/IP settings of a BTcpIpHostSettings target and delegates each adapter to
 * BHxTcpIpAdapterEditor. The adapter editor gets a child op named by the adapter's slot. `write`
 * first scans the adapters to decide which fields are shown and which are readonly. It then emits
 * a hidden usesAdapterLevelSettings value, the host rows and one block per adapter. `validate`
 * checks adapters, counts the enabled ones, rejects duplicate IPv4 network prefixes, rejects a set
 * with no enabled adapter and checks the host fields. `save` calls `validate` first, then saves
 * adapters before host fields. Domain, gateway and DNS take part in all three steps only when
 * usesAdapterLevelSettings is false.
 */
package com.tridium.platform.hx;

import com.tridium.nre.util.IPAddressUtil;
import com.tridium.platform.hx.util.HostNameValidator;
import com.tridium.platform.hx.util.HxBooleanHelper;
import com.tridium.platform.hx.util.HxStringHelper;
import com.tridium.platform.hx.util.HxStringListHelper;
import com.tridium.platform.hx.util.HxViewHelper;
import com.tridium.platform.hx.util.TcpIpAddressValidator;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;

import java.util.HashMap;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.LexiconText;

/**
 * This is a view for a BTcpIpHostSettings object.
 * 
 */
public class BHxTcpIpHostEditor extends BHxView
{
    public void write(HxOp op) throws Exception
    {
        // The target must be host settings; any other object fails this cast.
        BTcpIpHostSettings hostSettings = (BTcpIpHostSettings) op.get();

        boolean foundIpv6Device = false;
        boolean hostSettingsProvidedByDHCPv4 = false;

        // Adapters that support IPv6 will show additional fields
        SlotCursor<Property> cursor = hostSettings.getAdapters().loadSlots().getProperties();
        while (cursor.next())
        {
            BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) cursor.get();
            if (adapter.getIsIpv6Supported())
            {
                foundIpv6Device = true;
            }
            // When host-level settings are in use and any enabled adapter has DHCP on, host
            // domain, gateway and DNS are made readonly below. This holds even for a user with
            // write permission.
            if (!hostSettings.getUsesAdapterLevelSettings() && adapter.getIsAdapterEnabled() && adapter.getIsDhcpEnabled())
            {
                hostSettingsProvidedByDHCPv4 = true;
            }
        }

        boolean readOnly = !op.canWrite() || hostSettings.getIsReadonly();

        hostNameEditor.setReadonly(!op.canWrite() || hostSettings.getIsReadonly());

        // With adapter-level settings these three editors are forced readonly, and their rows are
        // also never written.
        if (!hostSettings.getUsesAdapterLevelSettings())
        {
            domainEditor.setReadonly(readOnly || hostSettingsProvidedByDHCPv4);
            gatewayEditor.setReadonly(readOnly || hostSettingsProvidedByDHCPv4);
            dnsEditor.setReadonly(readOnly || hostSettingsProvidedByDHCPv4);
        }
        else
        {
            domainEditor.setReadonly(true);
            gatewayEditor.setReadonly(true);
            dnsEditor.setReadonly(true);
        }

        boolean ipv6ReadOnly = hostSettings.getIsIPv6Readonly();
        // niagaraUsesIpv6 depends only on write permission, not on the IPv6 readonly flag. All
        // IPv6 editors are readonly when no adapter supports IPv6.
        if (foundIpv6Device)
        {
            ipv6GatewayEditor.setReadonly(readOnly || ipv6ReadOnly);
            ipv6DnsEditor.setReadonly(readOnly || ipv6ReadOnly);
            niagaraUsesIpv6Editor.setReadonly(readOnly);
        }
        else
        {
            ipv6GatewayEditor.setReadonly(true);
            ipv6DnsEditor.setReadonly(true);
            niagaraUsesIpv6Editor.setReadonly(true);
        }

        HtmlWriter out = op.getHtmlWriter();
        out.println();

        // Set usesAdapterLevelSettings onto the form.
        out.w("<input type='hidden' name='").w(op.scope("usesAdapterLevelSettings.hidden"))
            .w("' value='" + hostSettings.getUsesAdapterLevelSettings()).println("'/>");

        // Host fields
        out.println("<table cellpadding='5'>");

        out.w("<tr>");
        out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpHostEditor.hostName").getText(op)).w("</b></td>");
        out.w("<td>");
        hostNameEditor.write(hostSettings.get(BTcpIpHostSettings.hostName), op);
        out.w("</td>");
        out.println("</tr>");

        // The niagaraUsesIpv6 row appears whenever an IPv6-capable adapter exists, regardless of
        // adapter-level settings.
        if (foundIpv6Device)
        {
            out.w("<tr>");
            out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpHostEditor.niagaraUsesIpv6").getText(op)).w("</b></td>");
            out.w("<td>");
            niagaraUsesIpv6Editor.write(hostSettings.get(BTcpIpHostSettings.niagaraUsesIpv6), op);
            out.w("</td>");
            out.println("</tr>");
        }

        if (!hostSettings.getUsesAdapterLevelSettings())
        {
            out.w("<tr>");
            out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpHostEditor.domain").getText(op)).w("</b></td>");
            out.w("<td>");
            domainEditor.write(hostSettings.get(BTcpIpHostSettings.domain), op);
            out.w("</td>");
            out.println("</tr>");

            out.w("<tr>");
            out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpHostEditor.gateway").getText(op)).w("</b></td>");
            out.w("<td>");
            gatewayEditor.write(hostSettings.get(BTcpIpHostSettings.defaultGateway), op);
            out.w("</td>");
            out.println("</tr>");

            out.w("<tr>");
            out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpHostEditor.dnsHostsHx").getText(op)).w("</b></td>");
            out.w("<td>");
            dnsEditor.write(hostSettings.getDnsHosts(), op);
            out.w("</td>");
            out.println("</tr>");

            // IPv6 gateway and DNS rows need both host-level settings and at least one
            // IPv6-capable adapter.
            if (foundIpv6Device)
            {
                out.w("<tr>");
                out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpHostEditor.ipv6Gateway").getText(op)).w("</b></td>");
                out.w("<td>");
                ipv6GatewayEditor.write(hostSettings.get(BTcpIpHostSettings.ipv6DefaultGateway), op);
                out.w("</td>");
                out.println("</tr>");

                out.w("<tr>");
                out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpHostEditor.ipv6DnsHostsHx").getText(op)).w("</b></td>");
                out.w("<td>");
                ipv6DnsEditor.write(hostSettings.getIpv6DnsHosts(), op);
                out.w("</td>");
                out.println("</tr>");
            }
        }

        // Interface fields
        out.w("<tr>");
        out.w("<td><b>").w(LexiconText.make(TYPE, "TcpIpHostEditor.interfaceCategory").getText(op)).w("</b></td>");
        out.w("<td>");
        // The cursor is reloaded because the scan above consumed it.
        cursor = hostSettings.getAdapters().loadSlots().getProperties();
        while (cursor.next())
        {
            BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) cursor.get();
            // Naming each child op by the adapter's slot name scopes its form fields per adapter.
            // `validate` and `save` build child ops the same way so the submitted names line up.
            HxOp childOp = op.make(cursor.slot().getName(), new OrdTarget(op, adapter));
            childOp.setReadonly(!op.canWrite() || hostSettings.getIsReadonly());
            BHxTcpIpAdapterEditor.INSTANCE.write(childOp);
            out.println("<br/>");
        }
        out.w("</td>");
        out.println("</tr>");

        out.println("</table>");
    }

    /**
     * Throws a LocalizableRuntimeException on the first failed rule and returns normally
     * otherwise. Adapters are validated before host fields, so an adapter error is reported first.
     */
    public void validate(HxOp op) throws Exception
    {
        boolean ipv6AdapterEnabled = false;
        int enabledAdapterCount = 0;

        // Keyed by IPv4 network prefix string, holding the enabled adapter that produced it.
        HashMap<String, BTcpIpAdapterSettings> networkPrefixToAdapterSettingsMap = new HashMap<>();
        BTcpIpHostSettings hostSettings = (BTcpIpHostSettings) op.get();

        SlotCursor<Property> cursor = hostSettings.getAdapters().loadSlots().getProperties();
        while (cursor.next())
        {
            BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) cursor.get();
            HxOp childOp = op.make(cursor.slot().getName(), new OrdTarget(op, adapter));

            BHxTcpIpAdapterEditor.INSTANCE.validate(childOp);

            // Only adapters the adapter editor reports as enabled for this op are counted and
            // checked for IPv6 and prefix clashes.
            if (BHxTcpIpAdapterEditor.INSTANCE.isAdapterEnabledSelected(childOp))
            {
                enabledAdapterCount++;

                if (adapter.getIsIpv6Supported() && BHxTcpIpAdapterEditor.INSTANCE.isIpv6EnabledSelected(childOp))
                {
                    ipv6AdapterEnabled = true;
                }

                // Make sure no two enabled adapters have the same network part
                String networkPortion;
                // If the prefix cannot be computed from the adapter's IP and mask, it becomes
                // null. That adapter is then skipped in the duplicate check rather than rejected
                // here.
                try
                {
                    networkPortion = IPAddressUtil.getIPv4NetworkPrefix(
                        BHxTcpIpAdapterEditor.INSTANCE.getAdapterIPValue(childOp),
                        BHxTcpIpAdapterEditor.INSTANCE.getAdapterSubnetMaskValue(childOp));
                }
                catch (Exception e)
                {
                    networkPortion = null;
                }

                if (networkPortion != null)
                {
                    // put returns the earlier adapter for an equal prefix. If adapter A stored a
                    // prefix and adapter B produces the same string, B's put returns A, and the
                    // error gets {A id, B id, prefix}.
                    BTcpIpAdapterSettings duplicate = networkPrefixToAdapterSettingsMap.put(networkPortion, adapter);
                    if (duplicate != null)
                    {
                        Object[] args = { duplicate.getAdapterId(), adapter.getAdapterId(), networkPortion };
                        throw new LocalizableRuntimeException("platform", "TcpIpHostEditor.duplicateNetworkPrefixes", args);
                    }
                }
            }
        }

        // At least one adapter must be enabled.
        if (enabledAdapterCount == 0)
        {
            throw new LocalizableRuntimeException("platform", "TcpIpHostEditor.noEnabledAdapters");
        }

        // Each host field is validated only if the form actually submitted a value for it, so rows
        // that were not written are skipped.
        if (hostNameEditor.isFormValueAvailable(op))
        {
            hostNameEditor.validate(hostSettings.get(BTcpIpHostSettings.hostName), op);
        }

        if (niagaraUsesIpv6Editor != null && niagaraUsesIpv6Editor.isFormValueAvailable(op))
        {
            niagaraUsesIpv6Editor.validate(hostSettings.get(BTcpIpHostSettings.niagaraUsesIpv6), op);
        }

        if (!hostSettings.getUsesAdapterLevelSettings())
        {
            if (domainEditor.isFormValueAvailable(op))
            {
                domainEditor.validate(hostSettings.get(BTcpIpHostSettings.domain), op);
            }
            
            if (gatewayEditor.isFormValueAvailable(op))
            {
                gatewayEditor.validate(hostSettings.get(BTcpIpHostSettings.defaultGateway), op);
            }
            
            if (dnsEditor.isFormValueAvailable(op))
            {
                dnsEditor.validate(hostSettings.getDnsHosts(), op);
            }

            // Without an enabled IPv6 adapter the IPv6 fields must be empty
            if (ipv6GatewayEditor != null && ipv6GatewayEditor.isFormValueAvailable(op))
            {
                if (ipv6AdapterEnabled)
                {
                    ipv6GatewayEditor.validate(hostSettings.get(BTcpIpHostSettings.ipv6DefaultGateway), op);
                }
                else
                {
                    // The value is not validated as an IPv6 address here; it is only read through
                    // the editor. Any failure leaves the empty string, so this check passes when
                    // reading fails.
                    String value = "";
                    try
                    {
                        value =
                            ipv6GatewayEditor.save(hostSettings.get(BTcpIpHostSettings.ipv6DefaultGateway), op).toString();
                    }
                    catch (Exception e)
                    {
                    }

                    if (value.length() != 0)
                    {
                        throw new LocalizableRuntimeException("platform", "TcpIpHostEditor.nonEmptyIPv6Gateway");
                    }
                }
            }

            if (ipv6DnsEditor != null && ipv6DnsEditor.isFormValueAvailable(op))
            {
                if (ipv6AdapterEnabled)
                {
                    ipv6DnsEditor.validate(hostSettings.getIpv6DnsHosts(), op);
                }
                else
                {
                    // A null list, from a failed read, passes just like an empty one. Only a list
                    // with at least one slot is rejected.
                    BVector list = null;
                    try
                    {
                        list = (BVector) ipv6DnsEditor.save(hostSettings.getIpv6DnsHosts(), op);
                    }
                    catch (Exception e)
                    {
                    }

                    if (list != null && list.getSlotCount() != 0)
                    {
                        throw new LocalizableRuntimeException("platform", "TcpIpHostEditor.nonEmptyIPv6DNSHosts");
                    }
                }
            }
        }
    }

    /**
     * `validate` runs before anything is written, so a rejected form leaves adapters and host
     * settings unchanged.
     */
    public BObject save(HxOp op) throws Exception
    {
        validate(op);

        BTcpIpHostSettings hostSettings = (BTcpIpHostSettings) op.get();
        // Readonly settings are returned untouched, after validation and with no adapter saved.
        if (hostSettings.getIsReadonly())
        {
            return hostSettings;
        }

        boolean foundIpv6Device = false;

        // Children
        SlotCursor<Property> cursor = hostSettings.getAdapters().loadSlots().getProperties();
        while (cursor.next())
        {
            BTcpIpAdapterSettings adapter = (BTcpIpAdapterSettings) cursor.get();
            HxOp childOp = op.make(cursor.slot().getName(), new OrdTarget(op, adapter));

            // Adapters are saved first, so the IPv6 check below reads each adapter's stored flags
            // after this save. `validate` instead used the adapter editor's report for the op.
            BHxTcpIpAdapterEditor.INSTANCE.save(childOp);

            if (adapter.getIsIpv6Supported() && adapter.getIsIpv6Enabled())
            {
                foundIpv6Device = true;
            }
        }

        if (hostNameEditor.isFormValueAvailable(op))
        {
            String hostName = hostNameEditor.save(hostSettings.get(BTcpIpHostSettings.hostName), op).toString();
            hostSettings.setHostName(hostName);
        }

        // Without an IPv6-capable, IPv6-enabled adapter, niagaraUsesIpv6 is forced to false
        // whatever was submitted.
        if (foundIpv6Device)
        {
            if (niagaraUsesIpv6Editor.isFormValueAvailable(op))
            {
                BBoolean b =
                    (BBoolean) niagaraUsesIpv6Editor.save(hostSettings.get(BTcpIpHostSettings.niagaraUsesIpv6), op);
                hostSettings.setNiagaraUsesIpv6(b.getBoolean());
            }
        }
        else
        {
            hostSettings.setNiagaraUsesIpv6(false);
        }

        if (!hostSettings.getUsesAdapterLevelSettings())
        {
            if (domainEditor.isFormValueAvailable(op))
            {
                String domain = domainEditor.save(hostSettings.get(BTcpIpHostSettings.domain), op).toString();
                hostSettings.setDomain(domain);
            }

            if (gatewayEditor.isFormValueAvailable(op))
            {
                String gatewayHost = gatewayEditor.save(hostSettings.get(BTcpIpHostSettings.defaultGateway), op).toString();
                hostSettings.setDefaultGateway(gatewayHost);
            }

            if (dnsEditor.isFormValueAvailable(op))
            {
                BVector dnsHosts = (BVector) dnsEditor.save(hostSettings.getDnsHosts(), op);
                hostSettings.setDnsHosts(dnsHosts);
            }

            // IPv6 values are only saved when an IPv6 adapter is enabled
            if (foundIpv6Device)
            {
                if (ipv6GatewayEditor.isFormValueAvailable(op))
                {
                    String ipv6GatewayHost =
                        ipv6GatewayEditor.save(hostSettings.get(BTcpIpHostSettings.ipv6DefaultGateway), op).toString();
                    hostSettings.setIpv6DefaultGateway(ipv6GatewayHost);
                }

                if (ipv6DnsEditor.isFormValueAvailable(op))
                {
                    BVector ipv6DnsHosts = (BVector) ipv6DnsEditor.save(hostSettings.getIpv6DnsHosts(), op);
                    hostSettings.setIpv6DnsHosts(ipv6DnsHosts);
                }
            }
        }

        // Returns the same host settings object that was edited in place.
        return hostSettings;
    }

    // Host attributes
    private HxViewHelper hostNameEditor = HxStringHelper.makeFE("hostName", HostNameValidator.INSTANCE, null);
    /**
     * Built in the constructor rather than here because it needs facets assembled from LEX.
     */
    private HxViewHelper niagaraUsesIpv6Editor;
    private HxViewHelper domainEditor = HxStringHelper.makeFE("domain", null);
    /**
     * The IPv4 gateway and DNS editors share one validator instance.
     */
    private HxViewHelper gatewayEditor = HxStringHelper.makeFE("gateway", TcpIpAddressValidator.INSTANCE_PERMIT_NULL, null);
    private HxViewHelper dnsEditor = HxStringListHelper.makeFE("dnsHosts", TcpIpAddressValidator.INSTANCE_PERMIT_NULL, null);
    /**
     * The IPv6 gateway and DNS editors use the IPv6 variant of the validator.
     */
    private HxViewHelper ipv6GatewayEditor = HxStringHelper.makeFE("ipv6Gateway", TcpIpAddressValidator.INSTANCEv6_PERMIT_NULL, null);
    private HxViewHelper ipv6DnsEditor = HxStringListHelper.makeFE("ipv6DnsHosts", TcpIpAddressValidator.INSTANCEv6_PERMIT_NULL, null);

    /**
     * Default Constructor
     */
    protected BHxTcpIpHostEditor()
    {
        // Custom facets to use trueText and falseText lexicon values
        BFacets facets = BFacets.make(new String[] { "trueText", "falseText" } , 
            new BString[] { BString.make("%lexicon(" + LEX + "niagaraUsesIpv6.true)%"), 
                            BString.make("%lexicon(" + LEX + "niagaraUsesIpv6.false)%") });
        // The true and false display texts resolve through lexicon keys. For example, the true
        // text is "%lexicon(platform:TcpIpHostEditor.niagaraUsesIpv6.true)%". This works during
        // INSTANCE's static initialization because LEX is a compile-time constant and is inlined.
        niagaraUsesIpv6Editor = HxBooleanHelper.makeFE("niagaraUsesIpv6", new HashMap(), facets);
    }

    /**
     * INSTANCE is created before TYPE is assigned. This works because neither the field
     * initializers nor the constructor read TYPE.
     */
    public static final BHxTcpIpHostEditor INSTANCE = new BHxTcpIpHostEditor();
    public static final Type TYPE = Sys.loadType(BHxTcpIpHostEditor.class);

    public Type getType()
    {
        return TYPE;
    }

    /**
     * Lexicon prefix used only to build the niagaraUsesIpv6 true/false facet texts.
     */
    private static final String LEX = "platform:TcpIpHostEditor.";
}

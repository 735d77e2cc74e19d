/*
 * Shows a daemon session's TCP/IP host settings in an editor, loads them from the session and
 * writes them back with an audit record. Loading builds the layout, adding workbench buttons and
 * an audit-view command only when a workbench shell exists. It then fetches settings into the
 * shared hostSettings field and hands them to the host editor. The editor's modification event
 * marks the view modified, which gates saving. Saving copies the old settings, pushes the editor's
 * values to the session, audits old against new under "ipchanges", then replaces hostSettings and
 * prompts for a reboot.
 */
package com.tridium.platDaemon.ui.tcpip;

import com.tridium.platDaemon.ui.BDaemonSessionView;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.tcpip.BTcpIpHostSettings;
import com.tridium.platform.tcpip.TcpUtil;
import com.tridium.platform.ui.tcpip.BTcpIpHostEditor;
import com.tridium.platform.ui.util.AuditUtil;
import com.tridium.platform.ui.util.BButtonPane;
import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.security.AuthenticationException;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.util.BTitlePane;
import javax.baja.workbench.BWbShell;

public class BTcpIpConfiguration extends BDaemonSessionView
{   
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpConfiguration.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
//@formatter:on


  public BTcpIpConfiguration()
  {
    BBrush bgcolor = Theme.scrollPane().getControlBackground();

    scrollpane = new BScrollPane(new BBorderPane(hostEditor, 10, 10, 5, 10));
    scrollpane.setViewportBackground(bgcolor);

    hostSettings = new BTcpIpHostSettings();

    // Relays the editor's pluginModified event to setModified, so edits flip isModified, which
    // doSaveValue checks before writing anything.
    linkTo(null, hostEditor, BTcpIpHostEditor.pluginModified, setModified);
  }

  protected void  doLoadSession(BDaemonSession session, Context cx)
    throws AuthenticationException
  {
    try
    {
      BWbShell shell = getWbShell();
      if ( shell != null )
      {
        BButtonPane buttons = new BButtonPane();
        buttons.addWorkbenchButtons(this);
        buttons.add(auditCommand = new AuditUtil.ViewAuditCommand("ipchanges",this));
        auditCommand.setEnabled( !isReadonly() && auditCommand.auditFileExists());
        
        BEdgePane edge = new BEdgePane();
        edge.setCenter( new BBorderPane(scrollpane, BBorder.none, BInsets.DEFAULT) );
        edge.setBottom(  new BBorderPane(buttons, 5, 10, 0, 10) );
        
        setContent( new BTitlePane( getTypeDisplayName(cx), edge) );
      }
      else
      {
        setContent ( 
          new BBorderPane(scrollpane, BBorder.none, BInsets.DEFAULT) );
      }
  
      TcpUtil.loadFromSession(hostSettings, session);
      hostEditor.loadValue(hostSettings);

      // The view becomes readonly if it already was, if the loaded settings say so, or if the
      // session's host lacks full access.
      boolean readonly = isReadonly() || hostSettings.getIsReadonly() || !session.getHostProperties().hasFullAccess();
      // When the flag already matches, doSetReadonly is called directly to push it to the editor
      // and audit command; otherwise setReadonly applies the change.
      if ( isReadonly() == readonly )
        doSetReadonly(readonly);
      else
        setReadonly(readonly);
    }
    catch (RuntimeException re)
    {
      // Runtime exceptions pass through unchanged; only checked exceptions are wrapped in the
      // localized parse error.
      throw re;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new LocalizableRuntimeException("platDaemon", "TcpIpConfiguration.parseError", e);
    }
  }

  protected void doSetReadonly(boolean readonly)
  {
    hostEditor.setReadonly(readonly);
    // auditCommand is created only when a workbench shell exists, so it can still be null here.
    if (auditCommand != null)
      auditCommand.setEnabled( !readonly && auditCommand.auditFileExists());
  }

  protected final BObject doSaveValue(BObject value, Context cx)
    throws Exception
  {
    if ( !isModified() )
      return value;

    // Settings reported readonly are never written, even when the view is modified.
    if ( hostSettings.getIsReadonly() )
      return value;
  
    boolean hostFileDirty = hostEditor.isHostFileDirty();
    
    // The copy is taken before saveValue so the audit compares the pre-edit settings with the new
    // ones.
    BTcpIpHostSettings oldSettings = (BTcpIpHostSettings)hostSettings.newCopy();
    BTcpIpHostSettings newSettings = (BTcpIpHostSettings)hostEditor.saveValue();
    TcpUtil.saveToSession(newSettings, getDaemonSession(), hostFileDirty);

    // audit the change
    AuditUtil.audit("ipchanges",getDaemonSession().getHost(),TYPE,oldSettings,newSettings);
    
    // Keeps the field in step with what was saved, so the next save audits against these values.
    hostSettings = newSettings;
  
    promptForReboot(true);
  
    return value;
  }

  private BScrollPane       scrollpane;

  private BTcpIpHostEditor  hostEditor = new BTcpIpHostEditor();
  private BTcpIpHostSettings  hostSettings;

  private AuditUtil.ViewAuditCommand auditCommand;
}

package com.tridium.platDaemon.ui;

import com.tridium.platform.daemon.BDaemonSession;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.workbench.view.BWbView;

/**
 * BDaemonSessionView is the base of the views on a platform daemon session: loading the view
 * signs the session in and hands it to doLoadSession.
 */
public abstract class BDaemonSessionView
  extends BWbView
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDaemonSessionView.class);

////////////////////////////////////////////////////////////////
// BWbView
////////////////////////////////////////////////////////////////

  @Override
  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
    session = (BDaemonSession)value;
    if (!session.isConnected())
      session.connect();
    doLoadSession(session, cx);
  }

  /**
   * Build the view from the session's host.
   */
  protected abstract void doLoadSession(BDaemonSession session, Context cx)
    throws Exception;

  public BDaemonSession getDaemonSession()
  {
    return session;
  }

  /**
   * Ask the user whether to reboot the host now; on yes the daemon is asked to reboot.
   * @param required true when the saved changes take effect only after a reboot.
   */
  public void promptForReboot(boolean required)
    throws Exception
  {
    String key = required ? "DaemonSessionView.rebootRequired" : "DaemonSessionView.rebootSuggested";
    int answer = BDialog.open(this, lex.getText("DaemonSessionView.reboot"), lex.getText(key),
      BDialog.YES_NO, BDialog.WARNING_ICON);
    if (answer == BDialog.YES)
      session.send("POST", "/reboot", null);
  }

  private static final javax.baja.util.Lexicon lex = javax.baja.util.Lexicon.make("platDaemon");

  private BDaemonSession session;
}

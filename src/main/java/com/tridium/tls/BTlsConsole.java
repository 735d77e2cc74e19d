package com.tridium.tls;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.tls.datatypes.BFuelDataUpdateParams;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A tank-gauge console network. Its devices are the console itself and its fuel tanks; newly
 * read entries are reported to the central manager.
 */
public abstract class BTlsConsole
  extends BBasicNetwork
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /** Trace filter: "comm" traces the link, "poll" the polls. */
  public static final Property userData = newProperty(0, "", null);
  public String getUserData() { return getString(userData); }
  public void setUserData(String v) { setString(userData, v, null); }

  /** Entries older than this are not recorded. */
  public static final Property staleDataTime = newProperty(0, BRelTime.makeHours(24), null);
  public BRelTime getStaleDataTime() { return (BRelTime)get(staleDataTime); }
  public void setStaleDataTime(BRelTime v) { set(staleDataTime, v, null); }

  /** The central manager's address, host:port, that fuel data updates go to. */
  public static final Property centralManager = newProperty(0, "", null);
  public String getCentralManager() { return getString(centralManager); }
  public void setCentralManager(String v) { setString(centralManager, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsConsole.class);

////////////////////////////////////////////////////////////////
// Work
////////////////////////////////////////////////////////////////

  /** Runs the work on the network's worker thread. */
  public void dispatch(Runnable r)
  {
    postWrite(r);
  }

  /**
   * Sends the update to the central manager as text lines: the station and entry count, then one
   * line per entry with its type and property values.
   */
  public void sendFuelDataUpdate(BFuelDataUpdateParams params)
    throws Exception
  {
    String address = getCentralManager();
    int colon = address.lastIndexOf(':');
    if (colon <= 0)
      throw new TlsException("No central manager address");
    BComponent[] entries = params.getUpdateList().getChildren(BComponent.class);
    try (Socket s = new Socket())
    {
      s.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
      Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
      PrintWriter out = new PrintWriter(w);
      out.print("FuelDataUpdate " + params.getStationName() + " " + entries.length + "\n");
      for (BComponent e : entries)
      {
        StringBuilder line = new StringBuilder(e.getType().getTypeName());
        for (Property p : e.getProperties())
        {
          BValue v = e.get(p);
          line.append(' ').append(p.getName()).append('=').append(v);
        }
        out.print(line.append('\n'));
      }
      out.flush();
    }
    if (getLog().isTraceOn())
      getLog().trace(getName() + " fuel data update sent, " + entries.length + " entries");
  }
}

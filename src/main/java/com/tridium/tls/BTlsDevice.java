package com.tridium.tls;

import com.tridium.basicdriver.BBasicDevice;

import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A device of a tank-gauge console network.
 */
public abstract class BTlsDevice
  extends BBasicDevice
{
  /** Trace filter: "poll" traces this device's polls. */
  public static final Property userData = newProperty(0, "", null);
  public String getUserData() { return getString(userData); }
  public void setUserData(String v) { setString(userData, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsDevice.class);

  public BTlsConsole network()
  {
    return (BTlsConsole)getParent();
  }

  public void setPollSinceLastPingFlag()
  {
    pollSinceLastPing = true;
  }

  /**
   * Up (status ok) if a poll had a good reply since the last ping, otherwise down.
   */
  @Override
  public void ping()
  {
    setStatus(pollSinceLastPing ? BStatus.ok : BStatus.down);
    pollSinceLastPing = false;
  }

  private volatile boolean pollSinceLastPing;
}

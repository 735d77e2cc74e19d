package com.tridium.platform.qnx;

import com.tridium.platform.alarm.BPlatformAlarmProxy;
import com.tridium.platform.alarm.BPlatformAlarmSupport;
import com.tridium.platform.alarm.BPlatformServiceAlarmRecord;
import com.tridium.platform.alarm.PlatformServiceAlarmListener;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * BSystemPlatformServiceQnxJavelina is the 
 * QNX platform service for the Javelina.
 */
public class BSystemPlatformServiceQnxJavelina extends BSystemPlatformServiceQnxLegacy
{
  //region Property "minFreeHeap"

  /**
   * Slot for the {@code minFreeHeap} property.
   */
  public static final Property minFreeHeap = newProperty(Flags.READONLY, 8, null);

  //endregion Property "minFreeHeap"

  //region Property "tamperSwitchEnabled"

  /**
   * Slot for the {@code tamperSwitchEnabled} property.
   * @see #getTamperSwitchEnabled
   * @see #setTamperSwitchEnabled
   */
  public static final Property tamperSwitchEnabled = newProperty(0, false, null);
  
  /**
   * Get the {@code tamperSwitchEnabled} property.
   * @see #tamperSwitchEnabled
   */
  public boolean getTamperSwitchEnabled() { return getBoolean(tamperSwitchEnabled); }
  
  /**
   * Set the {@code tamperSwitchEnabled} property.
   * @see #tamperSwitchEnabled
   */
  public void setTamperSwitchEnabled(boolean v) { setBoolean(tamperSwitchEnabled, v, null); }

  //endregion Property "tamperSwitchEnabled"

  //region Property "tamperSwitchOk"

  /**
   * Slot for the {@code tamperSwitchOk} property.
   * @see #getTamperSwitchOk
   * @see #setTamperSwitchOk
   */
  public static final Property tamperSwitchOk = newProperty(3, false, null);
  
  /**
   * Get the {@code tamperSwitchOk} property.
   * @see #tamperSwitchOk
   */
  public boolean getTamperSwitchOk() { return getBoolean(tamperSwitchOk); }
  
  /**
   * Set the {@code tamperSwitchOk} property.
   * @see #tamperSwitchOk
   */
  public void setTamperSwitchOk(boolean v) { setBoolean(tamperSwitchOk, v, null); }

  //endregion Property "tamperSwitchOk"

  //region Property "tamperSwitchAlarmSupport"

  /**
   * Slot for the {@code tamperSwitchAlarmSupport} property.
   * @see #getTamperSwitchAlarmSupport
   * @see #setTamperSwitchAlarmSupport
   */
  public static final Property tamperSwitchAlarmSupport = newProperty(0, initTamperSwitchAlarmSupport(), null);
  
  /**
   * Get the {@code tamperSwitchAlarmSupport} property.
   * @see #tamperSwitchAlarmSupport
   */
  public BPlatformAlarmSupport getTamperSwitchAlarmSupport() { return (BPlatformAlarmSupport)get(tamperSwitchAlarmSupport); }
  
  /**
   * Set the {@code tamperSwitchAlarmSupport} property.
   * @see #tamperSwitchAlarmSupport
   */
  public void setTamperSwitchAlarmSupport(BPlatformAlarmSupport v) { set(tamperSwitchAlarmSupport, v, null); }

  //endregion Property "tamperSwitchAlarmSupport"

  //region Property "tamperSwitchAlarmProxy"

  /**
   * Slot for the {@code tamperSwitchAlarmProxy} property.
   * @see #getTamperSwitchAlarmProxy
   * @see #setTamperSwitchAlarmProxy
   */
  public static final Property tamperSwitchAlarmProxy = newProperty(6, new BPlatformAlarmProxy(), null);
  
  /**
   * Get the {@code tamperSwitchAlarmProxy} property.
   * @see #tamperSwitchAlarmProxy
   */
  public BPlatformAlarmProxy getTamperSwitchAlarmProxy() { return (BPlatformAlarmProxy)get(tamperSwitchAlarmProxy); }
  
  /**
   * Set the {@code tamperSwitchAlarmProxy} property.
   * @see #tamperSwitchAlarmProxy
   */
  public void setTamperSwitchAlarmProxy(BPlatformAlarmProxy v) { set(tamperSwitchAlarmProxy, v, null); }

  //endregion Property "tamperSwitchAlarmProxy"

  //region Action "tamperSwitchTimerExpired"

  /**
   * Slot for the {@code tamperSwitchTimerExpired} action.
   * @see #tamperSwitchTimerExpired()
   */
  public static final Action tamperSwitchTimerExpired = newAction(Flags.HIDDEN, null);
  
  /**
   * Invoke the {@code tamperSwitchTimerExpired} action.
   * @see #tamperSwitchTimerExpired
   */
  public void tamperSwitchTimerExpired() { invoke(tamperSwitchTimerExpired, null, null); }

  //endregion Action "tamperSwitchTimerExpired"

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemPlatformServiceQnxJavelina.class);

  //region Fields

  private static final String ALARM_TYPE_TAMPER_SWITCH = "tamperSwitch";  
  private Clock.Ticket tamperSwitchTicket;
  /**
   * Starts true so that a switch already tripped at the first enabled poll still raises a fault.
   * The stored tamperSwitchOk defaults to false, so no ok-to-tripped change would be seen on that
   * poll.
   */
  boolean firstPass = true;
  
  public static Logger log = Logger.getLogger("platform");
  /**
   * Static, so every instance shares one native handle; -1 means not open.
   */
  private static int tamperHandle = -1;

  //endregion

  /**
   * Service startup.
   */
  @Override
  public void doStationStarted(BStation station)
  {
    super.doStationStarted(station);
    
    // If loadLibraries fails, the switch is never opened and no polling is scheduled.
    if (!loadLibraries()) return;

    tamperOpen();
    // The proxy gets its alarm support before the poll below can fire an alarm through it.
    getTamperSwitchAlarmProxy().setAlarmSupport(getTamperSwitchAlarmSupport());

    // Poll once now so the state and any alarm are current before the first one-second tick.
    doTamperSwitchTimerExpired();    
    
    // poll the tamper switch every second
    tamperSwitchTicket = Clock.schedulePeriodically(this, BRelTime.SECOND, tamperSwitchTimerExpired, null);
  }

  /**
   * Service stop.
   */
  @Override
  public void serviceStopped() throws Exception
  {
    super.serviceStopped();
    
    // tamperClose resets the handle to -1, so a repeated stop skips the native close.
    if (tamperHandle != -1) tamperClose();
    if (tamperSwitchTicket != null) tamperSwitchTicket.cancel();

  }

  public void doTamperSwitchTimerExpired()
  {
    if (!loadLibraries()) return;
    
    // While disabled nothing is read, tamperSwitchOk keeps its last value and firstPass is not
    // cleared.
    if (getTamperSwitchEnabled())
    {
      boolean tamperSwitchOk = getTamperSwitchState();
      // Read the previous value before it is overwritten, because alarms fire only on a change.
      boolean lastTamperSwitchOk = getTamperSwitchOk();
      setTamperSwitchOk(tamperSwitchOk);
      if (!tamperSwitchOk) 
      {        
        // A switch that stays tripped raises one fault, not one per poll.
        if (lastTamperSwitchOk  || firstPass)
        {
          log.warning("tamper switch triggered");
          BPlatformServiceAlarmRecord alarm = getTamperSwitchAlarmSupport().makeNewFaultAlarm();
          getTamperSwitchAlarmProxy().firePlatformServiceAlarmEvent(alarm);
        }
      }
      else
      {
        // Return-to-normal fires only on a tripped-to-ok change, never on a first pass that reads
        // ok.
        if (!lastTamperSwitchOk && !firstPass)
        {
          log.warning("tamper switch ok");
          BPlatformServiceAlarmRecord alarm = getTamperSwitchAlarmSupport().makeToNormal();
          getTamperSwitchAlarmProxy().firePlatformServiceAlarmEvent(alarm);
        }
      }
      
      firstPass = false;
    }    
  }

  /**
   * Add an alarm listener.
   */
  @Override
  public void addPlatformServiceAlarmListener(PlatformServiceAlarmListener listener)
  {
    super.addPlatformServiceAlarmListener(listener);
    // Listeners join both the base service and the tamper proxy, so they receive tamper alarms as
    // well.
    getTamperSwitchAlarmProxy().addPlatformServiceAlarmListener(listener);
  }

  /**
   * Remove an alarm listener.
   */
  @Override
  public void removePlatformServiceAlarmListener(PlatformServiceAlarmListener listener)
  {
    super.removePlatformServiceAlarmListener(listener);
    // Mirrors add: the listener is removed from both places.
    getTamperSwitchAlarmProxy().removePlatformServiceAlarmListener(listener);
  }

  /**
   * Not supported.
   */
  @Override
  public void firePlatformServiceAlarmEvent(BPlatformServiceAlarmRecord alarmData)
  {
    // Tamper alarms are fired through the proxy; calling this on the service always throws.
    throw new IllegalStateException();
  }

  /**
   * Not supported.
   */
  @Override
  public BBoolean ackAlarm(BPlatformServiceAlarmRecord alarmData)
  {
    // Always throws; acknowledgement is not handled by this service.
    throw new IllegalStateException();
    
  }

  ///////////////////////////////////////////////////////////////
  // static helpers
  ///////////////////////////////////////////////////////////////

  static BPlatformAlarmSupport initTamperSwitchAlarmSupport()
  {
    // Runs during static initialization to build the default value of tamperSwitchAlarmSupport.
    // ALARM_TYPE_TAMPER_SWITCH is a compile-time constant, so it is usable here even though it is
    // declared further down.
    BPlatformAlarmSupport pas = new BPlatformAlarmSupport();
    pas.setToFaultText(BFormat.make("%lexicon(platform:tamperSwitchFailed)%"));
    pas.setToNormalText(BFormat.make("%lexicon(platform:tamperSwitchOk)%"));
    
    HashMap<String, BString> map = new HashMap<String, BString>();
    map.put("alarmType", BString.make(ALARM_TYPE_TAMPER_SWITCH));
    // The support's metadata holds one facet, alarmType, set to the tamper switch type.
    pas.setMetaData(BFacets.make(map));
    
    return pas;    
  }  
  
  ///////////////////////////////////////////////////////////////
  // native methods
  ///////////////////////////////////////////////////////////////

  private static boolean getTamperSwitchState()
  {
    // Uses the shared handle, so it is only meaningful after tamperOpen has stored a valid one.
    return getTamperSwitchState0(tamperHandle);
  }
  
  private static void tamperOpen()
  {
    // If a handle is already open, keep it instead of opening a second one.
    if (tamperHandle != -1) return;
    // Whatever the native open returns is stored; a result of -1 leaves the switch marked as not
    // open.
    tamperHandle = tamperOpen0(); 
  }
  
  private static void tamperClose()
  {
    tamperClose0(tamperHandle);
    tamperHandle = -1;
  }

  private static native int tamperOpen0();
  private static native void tamperClose0(int handle);
  private static native boolean getTamperSwitchState0(int handle);
  
}

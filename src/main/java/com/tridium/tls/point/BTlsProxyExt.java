package com.tridium.tls.point;

import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;
import com.tridium.tls.BTlsConsole;
import com.tridium.tls.BTlsDevice;
import com.tridium.tls.messages.Tls350Response;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.util.ClearDataAsyncRequest;
import com.tridium.tls.util.ReadDataAsyncRequest;

import javax.baja.control.BIWritablePoint;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * TLS Proxy extension base class. <p> Provides: <ul> <li>Methods to resolve
 * the parent device, network, and trace/logging status. <li>Minimum poll
 * interval checking. <li>Actions to manually read or clear data for the
 * point. </ul> <p> Operational logging is done through the methods
 * isTraceOn() and getLog(), which use the log of the parent network.
 * @see com.tridium.tls.BTlsConsole
 */
public abstract class BTlsProxyExt extends BBasicProxyExt implements TlsMessageConst, BIBasicPollable
{
////////////////////////////////////////////////////////////////
// Property: pollFrequency
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code pollFrequency} property.
   * The amount of time to wait in between poll requests.
   * @see #getPollFrequency
   * @see #setPollFrequency
   */
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);

  /**
   * Get the {@code pollFrequency} property.
   * The amount of time to wait in between poll requests.
   * @see #pollFrequency
   */
  public BPollFrequency getPollFrequency() { return  (BPollFrequency)get(pollFrequency); }

  /**
   * Set the {@code pollFrequency} property.
   * The amount of time to wait in between poll requests.
   * @see #pollFrequency
   */
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

////////////////////////////////////////////////////////////////
// Action: readData
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code readData} action.
   * @see #readData()
   */
  public static final Action readData = newAction(0, null);

  /**
   * Invoke the {@code readData} action.
   * @see #readData
   */
  public void readData() { invoke(readData, null, null); }

////////////////////////////////////////////////////////////////
// Action: clearData
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code clearData} action.
   * @see #clearData()
   */
  public static final Action clearData = newAction(0, null);

  /**
   * Invoke the {@code clearData} action.
   * @see #clearData
   */
  public void clearData() { invoke(clearData, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTlsProxyExt.class);

////////////////////////////////////////////////////////////////
// Attribute: lastPollTicks
////////////////////////////////////////////////////////////////

  /**
   * For handling min poll interval requirements (e.g. Daily, Weekly, etc.)
   */
  protected long lastPollTicks;

  /**
   * Proxies of this type are only valid under a BTlsPointDeviceExt.
   */
  @Override
  public Type getDeviceExtType()
  {
    return BTlsPointDeviceExt.TYPE;
  }

////////////////////////////////////////////////////////////////
// BBasicProxyExt
////////////////////////////////////////////////////////////////

  @Override
  public BReadWriteMode getMode()
  {
    BComplex parent = getParent();

    // Only a writable parent point gets read/write mode; any other parent is read-only, so doWrite
    // is never expected for it.
    if (parent instanceof BIWritablePoint)
    {
      return BReadWriteMode.readWrite;
    }
    else
    {
      return BReadWriteMode.readonly;
    }
  }

  /**
   * Method for handling min poll interval requirements (e.g. Daily, Weekly,
   * etc.)
   * @param minimumPollInterval milliseconds between polls
   * @return true if it is time to run, false if it is not time to run
   */
  @Override
  public boolean pollIntervalCheck(long minimumPollInterval)
  {
    // Per-check tracing needs both network trace on and the text "poll" somewhere in the device's
    // user data, so ordinary trace output stays free of poll noise.
    boolean pollDebug = isTraceOn() && ((device().getUserData().indexOf("poll")) != -1);

    if (pollDebug)
      getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollIntervalCheck... check for minimumPollInterval");

    // An interval of zero means never poll; lastPollTicks is left untouched.
    if (minimumPollInterval == 0)
    {
      if (pollDebug)
        getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollIntervalCheck... minimumPollInterval set for never poll");

      return false;
    }

    // lastPollTicks starts at 0, so the first check after start always passes for any real clock
    // time.
    long curTicks = System.currentTimeMillis();

    // check to see if minPollInterval has expired
    if ((minimumPollInterval != 0) && ((curTicks - lastPollTicks) < minimumPollInterval))
    {

      if (pollDebug)
      {
        // For example, a daily interval of 86,400,000 ms checked 3,600,000 ms after the last poll
        // leaves 82,800,000 ms to wait.
        long msecTilNextPoll = minimumPollInterval - (curTicks - lastPollTicks);
        getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollIntervalCheck... msec til next pollIntervalCheck=" + msecTilNextPoll);

      }

      return false;
    }

    // The timestamp moves only when a poll is allowed, so the interval counts from the last
    // allowed poll, not the last check.
    lastPollTicks = curTicks;
    return true;
  }

///////////////////////////////////////////////////////////////////////////
// TlsProxyExt
///////////////////////////////////////////////////////////////////////////

  /**
   * Does nothing by default. Should be overridden if poll is supported.
   */
  public void poll()
  {
  }

  /**
   * Does nothing by default. Should be overridden unless point is not writable.
   * @param out status value
   */
  public void doWrite(BStatusValue out)
  {
  }

  /**
   * Does nothing by default; subclasses apply a TLS-350 response to their point here.
   */
  public void setValue(Tls350Response rsp)
  {
  }

////////////////////////////////////////////////////////////////
// Framework
////////////////////////////////////////////////////////////////

  @Override
  public void changed(Property prop, Context context)
  {
    super.changed(prop, context);
    if (!isRunning())
    {
      return;
    }
  }

  @Override
  public String toString(Context context)
  {
    // Assumes the extension has a parent; an unparented extension throws here.
    return super.toString(context) + ' ' + getParent().getName();
  }

  @Override
  public void writeFail(String cause)
  {
    // Every write failure also pings the device, and the ping is issued before the base class
    // records the failure.
    getDevice().ping();
    super.writeFail(cause);
  }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  public BTlsDevice device()
  {
    // Throws ClassCastException if the owning device is not a BTlsDevice.
    return (BTlsDevice)getDevice();
  }

  protected BTlsConsole network()
  {
    return device().network();
  }

  protected boolean isTraceOn()
  {
    return getLog().isTraceOn();
  }

  /**
   * Logging and trace state come from the parent network, so trace is switched per network, not
   * per point.
   */
  public Log getLog()
  {
    return network().getLog();
  }

  /** Implements the Read Data Action. */
  public void doReadData(Context cx) throws Exception
  {
    BTlsConsole network = network();
    if (isTraceOn())
      getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :readData");

    // The read is queued on the network as an async request instead of running on the action's
    // thread.
    network.postWrite(new ReadDataAsyncRequest(this));
  }

  /** Implements the ClearData Action. */
  public void doClearData(Context cx) throws Exception
  {
    BTlsConsole network = network();
    if (isTraceOn())
      getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :clearData");

    // The clear is queued the same way as a read, as an async request on the network.
    network.postWrite(new ClearDataAsyncRequest(this));
  }

  /** Handle Read Data request. Does nothing by default; override in sub-class. */
  public void readDataNow()
  {
  }
  
  /** Handle Clear Data request. Does nothing by default; override in sub-class. */
  public void clearDataNow()
  {
  }  
}

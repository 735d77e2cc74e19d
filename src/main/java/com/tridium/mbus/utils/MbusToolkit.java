package com.tridium.mbus.utils;

import javax.baja.log.Log;
import javax.baja.util.Lexicon;

/** Logging and lexicon helpers for the MBus driver. */

public final class MbusToolkit
{

////////////////////////////////////////////////////////////////
// Log
////////////////////////////////////////////////////////////////

  /** Access to the MBus networks log. */
  public static Log getLog() { return log; }

  /** Set the MBus log, ignoring a log named "null_none". */
  public static void setLog(Log newLog)
  {
    // A null newLog throws NullPointerException. A log named "null_none" leaves the current log in
    // place.
    if(!newLog.getLogName().equals("null_none"))
    {
      log=newLog;
    }
  }

  /**
   * Answer whether the MBus log is enabled to
   * trace.
   */
  public static boolean isTraceOn()
  {
    // Reports false when no log is set.
    if (log != null)
    {
      return log.isTraceOn();
    }
    else return false;
  }

  /**
   * Trace the string on the MBus log.
   */
  public static void trace(String str)
  {
    trace(str, null);
  }
  
  /**
   * Trace the string on the MBus log as well
   * as with the optional exception.
   */
  public static void trace(String str, Exception e)
  {
    //fall back to standard output when no log is set
    if (log != null)
    {
      log.trace(str, e);
    }
    else
    {
      // A null exception prints as "null".
      System.out.println("Log is null when logging \"" + str + "\" with exception " + e);
    }
  }

  /**
   * Log the string on the MBus log.
   */
  public static void error(String str)
  {
    error(str, null);
  }

  /**
   * Log the string on the MBus log.
   */
  public static void error(String str, Throwable t)
  {
    //fall back to standard output when no log is set
    if (log != null)
    {
      log.error(str, t);
    }
    else
    {
      System.out.println("Log is null when logging \"" + str + "\" with throwable " + t);
    }

  }

  /**
   * Get localized text given a key.
   */
  public static String getText(String key)
  {
    return lex.getText(key);
  }


//////////////////////////////////////////////////////////////////
// Attributes
//////////////////////////////////////////////////////////////////
  public static final Lexicon lex = Lexicon.make(MbusToolkit.class);
 /**
  * This is a static field, so every caller in the JVM shares one log until setLog replaces it.
  */
 private static Log log = Log.getLog("MBusNetwork_unknown");
} //end MbusToolkit

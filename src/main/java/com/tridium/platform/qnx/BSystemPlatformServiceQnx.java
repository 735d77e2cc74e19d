package com.tridium.platform.qnx;

import com.tridium.platform.BPlatform;
import com.tridium.platform.BSystemPlatformService;

import java.util.logging.Level;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSystemPlatformServiceQnx is the base of the platform services of QNX boards,
 * whose board functions are reached through the native "platform" library.
 */
public abstract class BSystemPlatformServiceQnx extends BSystemPlatformService
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemPlatformServiceQnx.class);

  /**
   * Loads the native platform library on the first call and says whether it is loaded.
   */
  protected boolean loadLibraries()
  {
    synchronized (BSystemPlatformServiceQnx.class)
    {
      if (librariesLoaded == null)
      {
        try
        {
          System.loadLibrary("platform");
          librariesLoaded = Boolean.TRUE;
        }
        catch (Throwable e)
        {
          BPlatform.log.log(Level.SEVERE, "Cannot load platform library", e);
          librariesLoaded = Boolean.FALSE;
        }
      }
      return librariesLoaded;
    }
  }

  private static Boolean librariesLoaded;
}

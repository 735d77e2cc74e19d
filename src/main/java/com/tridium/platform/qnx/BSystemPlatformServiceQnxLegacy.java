package com.tridium.platform.qnx;

import com.tridium.platform.BPlatform;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSystemPlatformServiceQnxLegacy is the 
 * platform service for legacy QNX platforms.
 */
public abstract class BSystemPlatformServiceQnxLegacy extends BSystemPlatformServiceQnx
{
  //region Property "isJumperPresent"

  /**
   * Slot for the {@code isJumperPresent} property.
   * @see #getIsJumperPresent
   * @see #setIsJumperPresent
   */
  public static final Property isJumperPresent = newProperty(3, false, null);
  
  /**
   * Get the {@code isJumperPresent} property.
   * @see #isJumperPresent
   */
  public boolean getIsJumperPresent() { return getBoolean(isJumperPresent); }
  
  /**
   * Set the {@code isJumperPresent} property.
   * @see #isJumperPresent
   */
  public void setIsJumperPresent(boolean v) { setBoolean(isJumperPresent, v, null); }

  //endregion Property "isJumperPresent"

  //region Property "isBatteryPresent"

  /**
   * Slot for the {@code isBatteryPresent} property.
   * @see #getIsBatteryPresent
   * @see #setIsBatteryPresent
   */
  public static final Property isBatteryPresent = newProperty(Flags.READONLY, true, null);
  
  /**
   * Get the {@code isBatteryPresent} property.
   * @see #isBatteryPresent
   */
  public boolean getIsBatteryPresent() { return getBoolean(isBatteryPresent); }
  
  /**
   * Set the {@code isBatteryPresent} property.
   * @see #isBatteryPresent
   */
  public void setIsBatteryPresent(boolean v) { setBoolean(isBatteryPresent, v, null); }

  //endregion Property "isBatteryPresent"

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemPlatformServiceQnxLegacy.class);

  //region Life Cycle

  /**
   * Service started callback.
   */
  public void serviceStarted() throws Exception
  {
    super.serviceStarted();

    // if no battery then try to slay powerd
    if (!getIsBatteryPresent())
    {
      BPlatform.log.fine("battery is not present, slaying powerd");
      // The call does nothing if the platform library failed to load.
      QnxNativeUtil.slay("powerd", QnxNativeUtil.SIGQUIT);
    }
  }

  /**
   * Override load properties. 
   */
  public void loadPlatformServiceProperties()
  {
    // Base properties load first, and the jumper flag is then set from the file check.
    super.loadPlatformServiceProperties();
    
    // check for jumper file
    File jumperFile = new File("/dev/shmem/jumper0");
    // The existence check runs privileged, so it is judged on this code's permissions rather than
    // its callers'. The file is checked again on every load.
    setIsJumperPresent(AccessController.doPrivileged((PrivilegedAction<Boolean>)jumperFile::exists));
  }

  //endregion
  
}

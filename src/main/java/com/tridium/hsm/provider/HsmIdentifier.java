package com.tridium.hsm.provider;

/**
 * HsmIdentifier names one key slot of an HSM device.
 */
public abstract class HsmIdentifier
{
  /**
   * The id as text, used for key aliases and permission names.
   */
  public abstract String getIdString();
}

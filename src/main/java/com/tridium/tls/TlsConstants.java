package com.tridium.tls;

/**
 * Constants shared by the tank-gauge driver.
 */
public interface TlsConstants
{
  /**
   * Reference time subtracted from entry times to make the tables' sort keys. With 0 every key of
   * a time from 2001 to 2286 has 13 digits, so the keys sort as text in time order.
   */
  long VR_DT_REFERENCE = 0L;
}

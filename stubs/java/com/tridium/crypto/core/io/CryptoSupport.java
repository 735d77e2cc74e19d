// Stand-in for the host framework's crypto core: only what this project calls.
package com.tridium.crypto.core.io;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the algorithms the crypto core uses, by short key.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class CryptoSupport
{
  public static final Map TYPES = new HashMap();
  static
  {
    TYPES.put("tlsv1", "TLSv1.2");
  }

  private CryptoSupport() {}
}

// Stand-in for the host framework's escaping utilities: only what this project calls.
package com.tridium.util;

import javax.baja.naming.SlotPath;

public final class EscUtil
{
  private EscUtil() {}

  /** Escaping of names into slot names. */
  public static final Slot slot = new Slot();

  public static final class Slot
  {
    public String escape(String s) { return SlotPath.escape(s); }
  }
}

// Stand-in for the host framework's central-manager base utilities: only what this project calls.
package com.tridium.csmgrbase.util;

public class CsMgrBaseUtil
{
  /** Splits a comma list into its fields, keeping empty ones. */
  public static String[] createStringArrayOfAllNames(String commaList)
  {
    if (commaList == null) return null;
    return commaList.split(",", -1);
  }
}

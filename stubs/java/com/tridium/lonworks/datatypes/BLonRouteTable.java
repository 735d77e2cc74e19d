// Stand-in for the host LonWorks driver's router subnet/group table: only what this project calls.
package com.tridium.lonworks.datatypes;

/** One flag for each subnet or group 0..254. */
public final class BLonRouteTable
{
  public BLonRouteTable(int... setFlags)
  {
    for (int i : setFlags) flags[i] = true;
  }

  public boolean getFlag(int i) { return flags[i]; }

  private final boolean[] flags = new boolean[255];
}

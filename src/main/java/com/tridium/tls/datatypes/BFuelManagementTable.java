package com.tridium.tls.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The saved fuel management entries of a tank.
 */
public class BFuelManagementTable
  extends BComponent
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFuelManagementTable.class);

  public boolean isChildLegal(BComponent child)
  {
    return child instanceof BFuelManagementEntry;
  }

  public synchronized BFuelManagementEntry[] getEntries()
  {
    return (BFuelManagementEntry[])getChildren(BFuelManagementEntry.class);
  }

  /**
   * The entries sorted by CurrentDateTime, oldest first.
   */
  public BFuelManagementEntry[] getSortedCopy()
  {
    return TlsEntryUtil.sortedCopy(getEntries(), BFuelManagementEntry::getCurrentDateTime);
  }
}

package com.tridium.tls.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The saved in-tank inventory entries of a tank.
 */
public class BInTankInventoryTable
  extends BComponent
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInTankInventoryTable.class);

  public boolean isChildLegal(BComponent child)
  {
    return child instanceof BInTankInventoryEntry;
  }

  public synchronized BInTankInventoryEntry[] getEntries()
  {
    return (BInTankInventoryEntry[])getChildren(BInTankInventoryEntry.class);
  }

  /**
   * The entries sorted by ReadTime, oldest first.
   */
  public BInTankInventoryEntry[] getSortedCopy()
  {
    return TlsEntryUtil.sortedCopy(getEntries(), BInTankInventoryEntry::getReadTime);
  }
}

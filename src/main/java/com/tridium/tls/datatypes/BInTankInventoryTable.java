package com.tridium.tls.datatypes;

import com.tridium.tls.TlsConstants;

import java.util.Hashtable;
import java.util.Map;

import javax.baja.nre.util.SortUtil;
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
   * The entries sorted by read time, oldest first. Entries with equal times get their key moved
   * on by 10 ms (up to ten tries), so that both are kept.
   */
  public BInTankInventoryEntry[] getSortedCopy()
  {
    BInTankInventoryEntry[] currentCopy = getEntries();
    if ((currentCopy == null) || (currentCopy.length < 2)) return currentCopy;

    Hashtable<Long, BInTankInventoryEntry> ht = new Hashtable<>(currentCopy.length * 2);
    for (BInTankInventoryEntry e : currentCopy)
    {
      long key = e.getReadTime().getMillis() - TlsConstants.VR_DT_REFERENCE;
      for (int tries = 10; tries > 0; tries--, key += 10)
      {
        if (ht.putIfAbsent(key, e) == null) break;
      }
    }

    String[] sKeys = new String[ht.size()];
    BInTankInventoryEntry[] entries = new BInTankInventoryEntry[ht.size()];
    int i = 0;
    for (Map.Entry<Long, BInTankInventoryEntry> e : ht.entrySet())
    {
      sKeys[i] = e.getKey().toString();
      entries[i++] = e.getValue();
    }
    SortUtil.sort(sKeys, entries);
    return entries;
  }
}

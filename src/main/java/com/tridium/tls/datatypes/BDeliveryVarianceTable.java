/*
 * A container for a tank's delivery variance entries, which allows only those entries as children
 * and returns them either in child order or sorted by delivery time.
 */
package com.tridium.tls.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The saved delivery variance entries of a tank.
 */
public class BDeliveryVarianceTable
  extends BComponent
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDeliveryVarianceTable.class);

  /**
   * Lets the framework refuse any child that is not a delivery variance entry.
   */
  public boolean isChildLegal(BComponent child)
  {
    return child instanceof BDeliveryVarianceEntry;
  }

  /**
   * Synchronized on the table; the cast relies on getChildren returning an array of the requested
   * class.
   */
  public synchronized BDeliveryVarianceEntry[] getEntries()
  {
    return (BDeliveryVarianceEntry[])getChildren(BDeliveryVarianceEntry.class);
  }

  /**
   * The entries sorted by DeliveryTime, oldest first.
   */
  public BDeliveryVarianceEntry[] getSortedCopy()
  {
    // The table's lock is held only during getEntries, not while the entries are sorted.
    return TlsEntryUtil.sortedCopy(getEntries(), BDeliveryVarianceEntry::getDeliveryTime);
  }
}

/*
 * A container for a tank's adjusted delivery entries, which accepts only such entries as children
 * and hands them out either in child order or sorted by end time.
 */
package com.tridium.tls.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The saved adjusted delivery entries of a tank.
 */
public class BBirAdjustedDeliveryTable
  extends BComponent
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBirAdjustedDeliveryTable.class);

  /**
   * Lets the framework refuse any child that is not an adjusted delivery entry.
   */
  public boolean isChildLegal(BComponent child)
  {
    return child instanceof BBirAdjustedDeliveryEntry;
  }

  /**
   * Locks on the table while it collects the children; the cast relies on getChildren returning an
   * array of the requested class.
   */
  public synchronized BBirAdjustedDeliveryEntry[] getEntries()
  {
    return (BBirAdjustedDeliveryEntry[])getChildren(BBirAdjustedDeliveryEntry.class);
  }

  /**
   * The entries sorted by EndDateTime, oldest first.
   */
  public BBirAdjustedDeliveryEntry[] getSortedCopy()
  {
    // The table's lock is held only inside getEntries, not while sortedCopy orders the result.
    return TlsEntryUtil.sortedCopy(getEntries(), BBirAdjustedDeliveryEntry::getEndDateTime);
  }
}

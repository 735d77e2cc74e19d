package com.tridium.tls.datatypes;

import com.tridium.tls.TlsConstants;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.baja.nre.util.SortUtil;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A complex Baja property specific to VeederRoot TLS systems.
 * 
 */
public class BInventoryReportTable 
  extends BComponent
{

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInventoryReportTable.class);

  public boolean isChildLegal(BComponent child)
  {
    if (child instanceof BInventoryReportEntry)
    {
      return true;
    }
    return false;
  }

  public void started() throws Exception
  {
    super.started();
  }

  public void stopped() throws Exception
  {
    super.stopped();
  }

  public synchronized BInventoryReportEntry[] getEntries()
  {
    return (BInventoryReportEntry[])getChildren(BInventoryReportEntry.class);
  }


  /**
   * In case any of the entries are out of order, construct a new array
   * that is sorted by the read time.  Entries with equal times get their key
   * moved on by 10 ms (up to ten tries), so that both are kept.
   * @return the current entries, sorted by getReadTime
   */
  public BInventoryReportEntry[] getSortedCopy()
  {
    BInventoryReportEntry[] currentCopy = getEntries();

    // Null or a single entry is returned unchanged, since there is nothing to order.
    if ((currentCopy == null) || (currentCopy.length < 2)) return currentCopy;

    Hashtable ht = new Hashtable(currentCopy.length * 2);

    for (int i=0; i<currentCopy.length; i++)
    {
      BAbsTime dt = currentCopy[i].getReadTime();
      // The key is the read time in milliseconds counted from VR_DT_REFERENCE.
      Long key = new Long(dt.getMillis() - TlsConstants.VR_DT_REFERENCE);

      // Hopefully never here, but avoid dup keys being added, get to the next dt!
      boolean entryHashed = false;
      int hashTries = 10;
      while (!entryHashed)
      {
        if (!ht.containsKey(key))
        {
          ht.put(key, currentCopy[i]);
          entryHashed = true;
        }
        else
        {
          // After ten taken keys, the last one 90 ms past the read time, the entry is dropped. The
          // result may then hold fewer entries than getEntries().
          if (--hashTries == 0) break;
          key = new Long(key.longValue() + 10);
        }
      }
    }

    int sortCount = ht.size();

    String[] sKeys = new String[sortCount];
    BInventoryReportEntry[] entries = new BInventoryReportEntry[sortCount];
    try
    {
      // Keys and elements are paired by position, which relies on both enumerations visiting the
      // unchanged table in the same order. If either runs short, null is returned.
      Enumeration keyEnum = ht.keys();
      Enumeration elemEnum = ht.elements();
      int i = 0;
      for (; i<sortCount;i++)
      {
        if (!keyEnum.hasMoreElements() || !elemEnum.hasMoreElements()) return null;
        sKeys[i] = ((Long)keyEnum.nextElement()).toString();
        entries[i]  = (BInventoryReportEntry)elemEnum.nextElement();
      }

      SortUtil.sort(sKeys, entries);
    }
    catch(Exception e) { }

    return entries;
  }
}

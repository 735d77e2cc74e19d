package com.tridium.tls.datatypes;

import com.tridium.tls.TlsConstants;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.baja.nre.util.SortUtil;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A complex Baja property specific to VeederRoot TLS systems.
 * 
 */
public class BInTankStatusTable 
  extends BComponent
{

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInTankStatusTable.class);

  public boolean isChildLegal(BComponent child)
  {
    if (child instanceof BInTankStatusEntry)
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


  public synchronized BInTankStatusEntry[] getEntries()
  {
    return (BInTankStatusEntry[])getChildren(BInTankStatusEntry.class);
  }


  /**
   * In case any of the entries are out of order, construct a new array
   * that is sorted by the read time.  Entries with equal times get their key
   * moved on by 10 ms (up to ten tries), so that both are kept.
   * @return the current entries, sorted by getReadTime
   */
  public BInTankStatusEntry[] getSortedCopy()
  {
    BInTankStatusEntry[] currentCopy = getEntries();

    // Null or a single entry comes back as it is, since there is nothing to order.
    if ((currentCopy == null) || (currentCopy.length < 2)) return currentCopy;

    Hashtable ht = new Hashtable(currentCopy.length * 2);

    for (int i=0; i<currentCopy.length; i++)
    {
      BAbsTime dt = currentCopy[i].getReadTime();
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
          // Ten keys are tried in all, each 10 ms past the last, so the last one is 90 ms after
          // the read time. If all ten are taken, the entry is left out, and the result can be
          // shorter than getEntries().
          if (--hashTries == 0) break;
          key = new Long(key.longValue() + 10);
        }
      }
    }

    int sortCount = ht.size();

    String[] sKeys = new String[sortCount];
    BInTankStatusEntry[] entries = new BInTankStatusEntry[sortCount];
    try
    {
      // The i-th key is paired with the i-th element, which relies on both enumerations walking
      // the unchanged table in the same order.
      Enumeration keyEnum = ht.keys();
      Enumeration elemEnum = ht.elements();
      int i = 0;
      for (; i<sortCount;i++)
      {
        // Returns null if either enumeration yields fewer than ht.size() items.
        if (!keyEnum.hasMoreElements() || !elemEnum.hasMoreElements()) return null;
        sKeys[i] = ((Long)keyEnum.nextElement()).toString();
        entries[i]  = (BInTankStatusEntry)elemEnum.nextElement();
      }

      SortUtil.sort(sKeys, entries);
    }
    catch(Exception e) { }

    return entries;
  }

  /**
   * Each table has its own Random, and this value plays no part in the sort.
   */
  public long getNextRandomNum() { return r.nextLong(); }

  private Random r = new Random();

}

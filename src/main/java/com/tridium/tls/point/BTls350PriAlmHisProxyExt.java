/*
 * Polls the console for its priority alarm history report no more often than minimumPollInterval
 * allows and builds one entry for each record in the response. An entry is dropped if it occurred
 * before the network's stale data time or if its value hash is already in an in-memory hashtable.
 * Entries that remain go to setValue, which writes each one into the string point, adds it to the
 * persisted table, appends a history record, trims the table to maxOldEntriesSaved, and posts a
 * job holding copies of the new entries. The hashtable is rebuilt from the persisted table on
 * start and set to null on stop. Stale keys are purged after midnight or after the hidden action,
 * through a flag that is checked at the end of a poll. The newest table entry is then split and
 * pushed to the demuxed points.
 */
package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BPriAlmHisHistoryRecord;
import com.tridium.tls.datatypes.BPriorityAlarmHistoryEntry;
import com.tridium.tls.datatypes.BPriorityAlarmHistoryTable;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.TlsConsolePriorityAlarmHistoryReport;
import com.tridium.tls.messages.TlsConsolePriorityAlarmHistoryReportResponse;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.util.TlsHistoryHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * Proxy point extension that sends a Priority Alarm History query to the TLS350
 * and parses the response into a StringPoint.
 */

public class BTls350PriAlmHisProxyExt extends BTls350StringProxyExt
    implements TlsMessageConst
{
  
//  Niagara Property "minimumPollInterval"

  /*+ <baja:Property name="minimumPollInterval" type="baja:RelTime" flags="" default="RelTime.makeMinutes(2)" /> +*/
  public static final Property minimumPollInterval = newProperty(0, BRelTime.makeMinutes(2), null);
  /**
   * The default of two minutes sets the shortest gap between scheduled polls; readDataNow ignores
   * it.
   */
  public BRelTime getMinimumPollInterval() { return (BRelTime)get(minimumPollInterval); }
  public void setMinimumPollInterval(BRelTime v) { set(minimumPollInterval, v, null); }

//  Niagara Property "priorityAlarmHistoryTable"

  public static final Property priorityAlarmHistoryTable = newProperty(257, new BPriorityAlarmHistoryTable(), null);
  public BPriorityAlarmHistoryTable getPriorityAlarmHistoryTable() { return (BPriorityAlarmHistoryTable)get(priorityAlarmHistoryTable); }
  public void setPriorityAlarmHistoryTable(BPriorityAlarmHistoryTable v) { set(priorityAlarmHistoryTable, v, null); }

//  Niagara Property "maxOldEntriesSaved"

  /*+ <baja:Property name="maxOldEntriesSaved" type="baja:Integer" flags="" default="16"
      facets="[]{precision 0}" />
   +*/
  public static final Property maxOldEntriesSaved = newProperty(0, 16, BFacets.make(BFacets.PRECISION,BInteger.make(0)));
  /**
   * The most entries the persisted table keeps after setValue trims it, 16 by default. Older
   * entries stay reachable only through the history records.
   */
  public int getMaxOldEntriesSaved() { return getInt(maxOldEntriesSaved); }
  public void setMaxOldEntriesSaved(int v) { setInt(maxOldEntriesSaved, v, null); }

//  Niagara Action "purgeHashtable"

  public static final Action purgeHashtable = newAction(Flags.HIDDEN, null);
  /**
   * Hidden action fired by the midnight clock ticket. Its handler only sets a flag, and the purge
   * itself runs at the end of the next qualifying poll.
   */
  public void purgeHashtable() { invoke(purgeHashtable, null, null); }
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350PriAlmHisProxyExt.class);
  public Type getDeviceExtType() { return BTls350ConsoleDevicePointDeviceExt.TYPE; }

  /**
   * New entries found by the latest poll that returned entries; it is replaced on each such poll
   * and handed to setValue.
   */
  private Vector pAHEntriesVector;
  /**
   * Maps the value hash code, boxed as a Long, to its entry and is used to reject duplicates. It
   * is null while stopped, and the poll then accepts every fresh entry.
   */
  private Hashtable pAHHashtable;
  /**
   * The pending midnight purge; it is kept so it can be cancelled before it is rescheduled or when
   * the extension stops.
   */
  private Clock.Ticket purgeHashtableValuesTicket;
  /**
   * Set by the purge action and cleared by reschedPurgeHashtable.
   */
  private boolean purgeHashtableValuesFlag;
  
  public void started() throws Exception
  {
    super.started();
    if (isRunning())
    {
//      Create our hashtable for quickly rejecting duplicate entries and purging old values
        BPriorityAlarmHistoryEntry[] saved = getPriorityAlarmHistoryTable().getEntries();
        // The table is seeded from the persisted entries so that entries stored before a restart
        // are still rejected as duplicates. For example, 16 saved entries give an initial capacity
        // of 32.
        pAHHashtable = new Hashtable(saved.length * 2);
        for (int i=0; i < saved.length; i++)
        {
          // Entries with equal value hash codes count as the same entry; put keeps the later one.
          Long key = new Long(saved[i].getValueHashCode());
          pAHHashtable.put(key, saved[i]);
        }
        // The history must be initialised here, before setValue appends any record to it.
        TlsHistoryHelper.initHistory(BPriAlmHisHistoryRecord.TYPE);
        reschedPurgeHashtable();
        
        // Subscribing last means scheduled poll() calls begin only after the hashtable, the
        // history and the purge ticket exist.
        network().getPollScheduler().subscribe(this);
      }
  }
  
  public void stopped() throws Exception
  {
    // Unsubscribing first stops scheduled polls before the hashtable is set to null.
    network().getPollScheduler().unsubscribe(this);
    pAHHashtable = null;
    // The purge ticket is cancelled; started() schedules it again.
    if (purgeHashtableValuesTicket != null)
      purgeHashtableValuesTicket.cancel();
    super.stopped();
  }
  
  public void poll()
  {
    // Scheduled polls return early unless pollIntervalCheck accepts the interval in milliseconds,
    // which is 120000 for the default two minutes.
    if (!pollIntervalCheck(getMinimumPollInterval().getMillis())) 
      return;
    
    pollForDataNow();
  }
  
  public void pollForDataNow()
  {
    // Detailed tracing happens only when trace is on and the device's user data contains "poll".
    boolean pollDebug = isTraceOn() && device().getUserData().indexOf ("poll") != -1;

    TlsConsolePriorityAlarmHistoryReport req = new TlsConsolePriorityAlarmHistoryReport(this);

    // sendSync waits for the reply; a null reply is treated below as no response at all.
    TlsConsolePriorityAlarmHistoryReportResponse rsp = 
           (TlsConsolePriorityAlarmHistoryReportResponse)network().sendSync(req);

    if (rsp != null)
    {
      if (rsp.getSuccessfulResponse())
      {
        device().setPollSinceLastPingFlag();
        TlsConsolePriorityAlarmHistoryReportResponse.PriorityAlarmHistory entries[] = rsp.getPriorityAlarmHistoryEntries();
        if (entries != null && entries.length > 0)
        {
          if (pollDebug)
            getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow continue... process " + entries.length + " entries");

          pAHEntriesVector = new Vector();

          for (int i=0; i < entries.length; i++)
          {
            // Every entry records the name of this station along with the fields reported by the
            // console.
            String storeName = Sys.getStation().getStationName();
            BAbsTime dateTimeRetrieved = entries[i].getDateTimeRetrieved();
            int alarmWarningCategory = entries[i].getAlarmWarningCategory();
            int sensorCategory = entries[i].getSensorCategory();
            int alarmType = entries[i].getAlarmTypeNumber();
            int tankSensorNumber = entries[i].getTankSensorNumber();
            int alarmState = entries[i].getAlarmState();
            BAbsTime dateTimeOccurred = entries[i].getDateTimeOccurred();   

            BPriorityAlarmHistoryEntry newPahEntry = new BPriorityAlarmHistoryEntry(storeName, dateTimeRetrieved,
                                                                                    alarmWarningCategory,
                                                                                    sensorCategory,
                                                                                    alarmType,
                                                                                    tankSensorNumber,
                                                                                    alarmState,
                                                                                    dateTimeOccurred);
//            If the entry is older than the StaleDataTime, assume it shouldn't be in our
//            table list (Hashtable or Array) since it's probably already been processed.
//            If it's not currently in our Hashtable, then we'll assume that it's a new entry and add it to our list 
            BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());
            // An entry counts as stale when it occurred before now minus the stale data time. For
            // example, with a one-hour stale time at 10:00, an entry from 08:30 is skipped even if
            // it was never stored.
            if (newPahEntry.getDateTimeOccurred().isBefore(previousTime))
            {
              if (pollDebug)
                getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + 
                                            newPahEntry.toDebugString() + " for " + getName());
              
            }
            else
            {
              Long newHtKey = new Long(newPahEntry.getValueHashCode());
              // With no hashtable, every fresh entry is treated as new.
              if ( pAHHashtable == null || pAHHashtable.get(newHtKey) == null)
              {
                // The key is stored straight away, so a second copy of the entry later in the same
                // response is skipped.
                if (pAHHashtable != null) pAHHashtable.put(newHtKey, newPahEntry);
                pAHEntriesVector.addElement(newPahEntry);         
                if (pollDebug)
                  getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow add... new entry = " + 
                                              newPahEntry.toDebugString());
              }
              else
              {
                if (pollDebug)
                  getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + 
                                              newPahEntry.toDebugString());
              }
            }
          } 

          if (pAHEntriesVector.size() > 0)
          {
            // Returning here skips the purge check at the end of the method.
            setValue(pAHEntriesVector);
            return;
          }
          
//          No new entries, but the read was successful, so refresh this point and the demuxed points
          else
          {
            // Reporting a copy of the current value again refreshes the read status without
            // changing the text. The demuxed points are then given the newest table entry again.
            BStatusString sv = (BStatusString)getReadValue().newCopy();
            readOk(sv);
            updateDemuxedProxyPoints();
          }
        }

        else
        {    
          if (pollDebug)
            getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit... response has no entries");
          // Neither readOk nor readFail is called, so the point status stays as it was, and the
          // purge check is skipped.
          return;
        }
      }
      
      else  //(!rsp.getSuccessfulResponse)
      {
        if (pollDebug)
          getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... response is error!");

        readFail("Error Response");
      }
    }
    
    else  //(rsp == null)
    {
      if (pollDebug)
        getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... no response!");
      readFail("No Response");
      // After a read with no response, the device is pinged.
      device().ping();
    }
    // A purge requested by the action or the midnight ticket runs only here: after a failed read,
    // or after a successful read that found no new entries.
    if (purgeHashtableValuesFlag) purgeOldHashtableValues();
  }
  
  /**
   * Each entry is written to the point in vector order, so the point ends up showing the last
   * entry in the vector. If one entry throws, readFail is reported and the loop goes on with the
   * next entry. The failed entry may by then have been partly stored, for example added to the
   * table but not to the history.
   */
  public void setValue(Vector values)
  {
    BPriorityAlarmHistoryEntry[] valuesCopy = new BPriorityAlarmHistoryEntry[values.size()];
    values.copyInto(valuesCopy);
    BPriorityAlarmHistoryTable sendToCsMgrCopy = new BPriorityAlarmHistoryTable();
    for(int i=0; i < valuesCopy.length; i++)
    {
      try
      {
        BStatusString sv = (BStatusString)getReadValue().newCopy();
        String newValue = valuesCopy[i].createCommaDelimitedString();
        if (isTraceOn() && device().getUserData().indexOf ("poll") != -1)
          getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :setValue... newest value = " + newValue);
        sv.setValue(newValue);
        readOk(sv);
        getPriorityAlarmHistoryTable().add("priorityAlarmHistoryEntry?", valuesCopy[i]);
        // The job gets its own copies, separate from the entries in the persisted table, which the
        // trimming below may remove.
        sendToCsMgrCopy.add("priorityAlarmHistoryEntry?", (BPriorityAlarmHistoryEntry)valuesCopy[i].newCopy());

        // The history record is stamped with the current wall-clock time, not with either time
        // taken from the entry.
        BPriAlmHisHistoryRecord newrec = new BPriAlmHisHistoryRecord(
                                               BAbsTime.make(System.currentTimeMillis()),
                                               valuesCopy[i]);
        TlsHistoryHelper.appendTlsHistory(newrec);
      }
      catch (Exception e)
      {
        readFail(e.toString());
      }
    }

//    Update all those stringified children values
    updateDemuxedProxyPoints();

//    Now sort the values and throw away the oldest ones to ensure that only the number set in
//    maxOldEntriesSaved will actually end up in the bog for viewing.  The others will be
//    accessible via history calls
    BPriorityAlarmHistoryEntry[] sortedValues = getPriorityAlarmHistoryTable().getSortedCopy();
    if (sortedValues != null && sortedValues.length != 0)
    {
      int numRemoveEntries = sortedValues.length - getMaxOldEntriesSaved();
      if (isTraceOn() && device().getUserData().indexOf ("poll") != -1)
        getLog().trace("BTls350PriAlmHisProxyExt setValue sortedValues.length=" + sortedValues.length + " | getMaxOldEntriesSaved()=" + getMaxOldEntriesSaved());
      if (numRemoveEntries > 0)
      {
        Vector removeEntries = new Vector();
        for (int i=0; i < numRemoveEntries; i++)
        {
          removeEntries.addElement(sortedValues[i]);
        }
//        Remove the oldest entries one by one
        Enumeration re = removeEntries.elements();
        while (re.hasMoreElements())
        {
          BPriorityAlarmHistoryEntry oldestEntryCopy = (BPriorityAlarmHistoryEntry)re.nextElement();
          if (isTraceOn() && device().getUserData().indexOf ("poll") != -1)
            getLog().trace("BTls350PriAlmHisProxyExt setValue  maxEntriesForView=" + getMaxOldEntriesSaved() + " exceeded...remove oldest value = " + oldestEntryCopy.createCommaDelimitedString());
  
          getPriorityAlarmHistoryTable().remove(oldestEntryCopy);
        }
      }
      // The job is posted only when the table is non-empty. It carries only the entries added
      // during this call.
      network().postWrite(new BTlsReportToCsMgrJob(this, sendToCsMgrCopy));
    }           
  }
  
//  Splits the most recent entry in the table into its fields and passes them to the
//  demuxed proxy points of the Priority Alarm History demuxed device extension
  private void updateDemuxedProxyPoints()
  {
    // The same sort as in setValue is used, and the last element is taken as the most recent
    // entry.
    BPriorityAlarmHistoryEntry[] sortedValues = getPriorityAlarmHistoryTable().getSortedCopy();
    if (sortedValues != null && sortedValues.length != 0)
    { 
      BPriorityAlarmHistoryEntry mostRecentValue = sortedValues[sortedValues.length-1]; 
      // The comma-delimited form of the newest entry is turned into a string array, which is
      // handed unchanged to every demuxed extension.
      String[] demuxedValueStrings = CsMgrBaseUtil.createStringArrayOfAllNames(mostRecentValue.createCommaDelimitedString());
      if (demuxedValueStrings != null && demuxedValueStrings.length > 0)
      {
        BTls350PahDemuxedPointDeviceExt pahdExt = null;
        // The first device extension of the demuxed type is used; if there is none, no point is
        // updated.
        BDeviceExt[] exts = getDevice().getDeviceExts();
                
//        Find our device extension at the end of this link
        for (int k=0; k<exts.length; k++)
        {
          if (exts[k] instanceof BTls350PahDemuxedPointDeviceExt)
          {
            pahdExt = (BTls350PahDemuxedPointDeviceExt)exts[k];
            break;
          }
        }
        if (pahdExt != null)
        {
          BControlPoint[] dCPA = pahdExt.getPoints();
          if (dCPA != null && dCPA.length > 0)
          {
            for (int k=0; k<dCPA.length; k++)
            {
              // The exact type is compared, so points whose extension is a subclass of
              // BTls350DemuxedProxyExt are not updated.
              if(dCPA[k].getProxyExt().getType()== BTls350DemuxedProxyExt.TYPE)
              {
                ((BTls350DemuxedProxyExt)dCPA[k].getProxyExt()).updateValueFrom(demuxedValueStrings);
              }
            }
          }
        }
      }
    }
  }
  
  public void readDataNow()
  {
    // A manual read skips the minimum poll interval check.
    pollForDataNow();
  }

  public void clearDataNow()
  {
//    Lease the table, then remove all of its entries
    getPriorityAlarmHistoryTable().lease(2);
    // Only children of the entry type are removed; anything else in the table is kept.
    BPriorityAlarmHistoryEntry[] pahe =(BPriorityAlarmHistoryEntry[])
           getPriorityAlarmHistoryTable().getChildren(BPriorityAlarmHistoryEntry.class);
    if (pahe != null && pahe.length > 0)
    {
      for(int i=0; i < pahe.length; i++)
      {
        getPriorityAlarmHistoryTable().remove(pahe[i]);
      }
    }
    // The empty hashtable means entries still inside the stale window are accepted again on the
    // next poll.
    pAHHashtable = new Hashtable(20);
  }

  public void doPurgeHashtable(Context cx) throws Exception
  {
    // The purge does not run at this point; pollForDataNow checks the flag at the end of its next
    // qualifying pass.
    purgeHashtableValuesFlag = true;
  }
  
  public void purgeOldHashtableValues()
  {
    Enumeration pAHkeys = pAHHashtable.keys();
    while(pAHkeys.hasMoreElements())
    {
      Long nextKey = (Long)pAHkeys.nextElement();
      BPriorityAlarmHistoryEntry nextEntry = (BPriorityAlarmHistoryEntry)pAHHashtable.get(nextKey);
      // The cutoff is worked out again for every key, using the same stale rule the poll applies
      // to incoming entries.
      BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());
      if (nextEntry.getDateTimeOccurred().isBefore(previousTime))
        pAHHashtable.remove(nextKey);
    }
    // Rescheduling also clears the request flag and sets up the next midnight purge.
    reschedPurgeHashtable();
  }
  
  private void reschedPurgeHashtable()
  {
    purgeHashtableValuesFlag = false;  //in case the purge is requested by the action
    // Cancelling first keeps only one purge ticket pending.
    if (purgeHashtableValuesTicket != null)
      purgeHashtableValuesTicket.cancel();
    // schedule the purge action for midnight
    BAbsTime nextChangeOfDay = BAbsTime.make(BAbsTime.now(), BTime.MIDNIGHT).nextDay();
    purgeHashtableValuesTicket = Clock.schedule(this, nextChangeOfDay, purgeHashtable, null);
  }
}

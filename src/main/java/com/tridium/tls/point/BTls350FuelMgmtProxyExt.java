/*
 * Polls a TLS-350 fuel tank for its fuel management report and turns each report entry into a
 * BFuelManagementEntry, keeping only entries that are neither older than the network's stale data
 * time nor already seen. A hashtable keyed by getHTKey remembers seen entries: started() seeds it
 * from the stored table, polls consult and fill it, and a daily midnight action flags it for
 * pruning. New entries go to setValue, which stores them, appends history records, trims the table
 * to maxOldEntriesSaved, refreshes demuxed points and posts a job reporting them to CsMgr. Polling
 * and the purge schedule begin only in started().
 */
package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BFuelManagementEntry;
import com.tridium.tls.datatypes.BFuelManagementTable;
import com.tridium.tls.datatypes.BFuelMgmtHistoryRecord;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350FuelManagementReport;
import com.tridium.tls.messages.Tls350FuelManagementReportResponse;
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

/**
 * BTls350FuelMgmtProxyExt is a BTls350StringProxyExt subclass that polls
 * the fuel management report of a TLS-350 fuel tank.
 */
public class BTls350FuelMgmtProxyExt 
   extends BTls350StringProxyExt
   implements TlsMessageConst
{


////////////////////////////////////////////////////////////////
// Property and Action Methods
////////////////////////////////////////////////////////////////

/*
 * Property "minimumPollInterval"
 * polling interval for this ProxyExt without template
 */
public static final Property minimumPollInterval = newProperty(0, BRelTime.makeMinutes(30), null);
/**
  * @return the "MinimumPollInterval" property
  * 
  * @see #getMinimumPollInterval
  * @see #setMinimumPollInterval
  */
public BRelTime getMinimumPollInterval() { return (BRelTime)get(minimumPollInterval); }
/**
  * Set the minimum poll interval.
  * 
  * @see #setMinimumPollInterval
  */
public void setMinimumPollInterval(BRelTime v) { set(minimumPollInterval, v, null); }

/*
 * Property "fuelManagementTable"
 * place to store the fuel management entries
 */
public static final Property fuelManagementTable = newProperty(0, new BFuelManagementTable(), null);
/**
 * @return the "fuelManagementTable" table
 * 
 * @see #getFuelManagementTable
 */
public BFuelManagementTable getFuelManagementTable() { return (BFuelManagementTable)get(fuelManagementTable); }
/**
 * Set the fuelManagementTable property.
 *
 * @see #getFuelManagementTable
 */
public void setFuelManagementTable(BFuelManagementTable v) { set(fuelManagementTable,v,null); }

/*
 * Property "maxOldEntriesSaved"
 * maximum number of old entries saved
 */
public static final Property maxOldEntriesSaved = newProperty(0, 8, BFacets.make("precision", BInteger.make(0)));
/**
  * @return the "maxOldEntriesSaved" property
  * 
  * @see #getMaxOldEntriesSaved
  * @see #setMaxOldEntriesSaved
  */
public int  getMaxOldEntriesSaved() { return getInt(maxOldEntriesSaved); }
/**
  * Set the maximum number of old entries saved.
  * 
  * @see #getMaxOldEntriesSaved
  */
public void setMaxOldEntriesSaved(int v) { setInt(maxOldEntriesSaved, v, null); }

/*
 * Action purgeHashtable
 * Flag the hashtable of known entries for purging of stale values
 */
public static final Action purgeHashtable = newAction(Flags.HIDDEN, null);
/**
  * Manually call the action.
  * 
  */
public void purgeHashtable() { invoke(purgeHashtable, null, null); }
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

public Type getType() { 
  return TYPE; 
}
public static final Type TYPE = Sys.loadType(BTls350FuelMgmtProxyExt.class);

/**
 * Entries accepted by the latest poll, recreated each time pollForDataNow reaches entry processing
 * and then handed to setValue.
 */
private Vector fMEntriesVector;

/**
 * Maps each seen entry's getHTKey to the entry; it is null after stopped() and replaced by an
 * empty table in clearDataNow.
 */
private Hashtable fMHashtable;

/**
 * Pending midnight invocation of purgeHashtable; it is cancelled before each reschedule so only
 * one stays pending.
 */
private Clock.Ticket purgeHashtableValuesTicket;

/**
 * Set by doPurgeHashtable, acted on at the end of a later pollForDataNow, and cleared by
 * reschedPurgeHashtable.
 */
private boolean purgeHashtableValuesFlag;

    
////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////

  public Type getDeviceExtType() {
    // Ties this proxy to the fuel tank point device extension type.
    return BTls350FuelTankPointDeviceExt.TYPE;
  }

  /**
   * Seeding the hashtable from the saved table means entries stored before a restart are not added
   * again when the device reports them again.
   */
  public void started() throws Exception {
    super.started();
    if (isRunning()) {
      BFuelManagementEntry[] saved = getFuelManagementTable().getEntries();
      // Initial capacity is twice the saved count, so 8 saved entries give a capacity of 16.
      fMHashtable = new Hashtable(saved.length*2);
      for (int i=0; i<saved.length; i++) {
        Long key = saved[i].getHTKey();
        fMHashtable.put(key, saved[i]);
      }
      // History setup runs before the poll scheduler subscription, so it precedes any
      // appendTlsHistory call in setValue.
      TlsHistoryHelper.initHistory(BFuelMgmtHistoryRecord.TYPE);
      reschedPurgeHashtable();
      network().getPollScheduler().subscribe(this);
    }
  }
  
  public void stopped() throws Exception {
    // A poll that still runs after the hashtable is nulled skips the duplicate check and treats
    // every fresh entry as new.
    network().getPollScheduler().unsubscribe(this);
    fMHashtable = null;
    // The purge ticket is cancelled; started() schedules it again.
    if (purgeHashtableValuesTicket != null) purgeHashtableValuesTicket.cancel();
    super.stopped();
  }

  /**
   * Scheduler callback; it continues only when pollIntervalCheck accepts the minimum interval in
   * milliseconds, for example 1,800,000 for the 30 minute default.
   */
  public void poll() {
    if(!pollIntervalCheck(getMinimumPollInterval().getMillis())) return;
    pollForDataNow();
  }
  
  /**
   * Sends a synchronous fuel management request and sorts the outcome into new entries, nothing
   * new, error or no response. Trace output appears only when tracing is on and the device user
   * data contains "poll".
   */
  public void pollForDataNow() {
    boolean pollDebug = (isTraceOn() && device().getUserData().indexOf("poll") != -1);
    
    //use the tank number of the device for poll.
    int tankNumber = ((BTls350FuelTankDevice)device()).getTankNumber();
    // A tank number of zero or less returns before any request, so the read status stays as it
    // was.
    if (tankNumber <= 0) {
      if (pollDebug) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow exit ... tank number not initialized");
      return;
    }
    Tls350FuelManagementReport req = new Tls350FuelManagementReport(tankNumber,this);
    Tls350FuelManagementReportResponse rsp = (Tls350FuelManagementReportResponse)network().sendSync(req);
    // process response
    if (rsp != null) {
      if (rsp.getSuccessfulResponse()) {
        device().setPollSinceLastPingFlag();
        Tls350FuelManagementReportResponse.FuelManagement[] entries = rsp.getFuelManagementEntries();
        // An empty entry list returns here, leaving the read status untouched and skipping the
        // purge check at the end.
        if (entries == null || entries.length <= 0) {
          if (pollDebug) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow exit... response has no entries");
          return;
        } else {
          if (pollDebug) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow continue... process "+entries.length+" entries");
        }
          
        // Only the first entry's tank number is compared; a mismatch discards the whole response.
        if (tankNumber != entries[0].getTankNumber()) {
          if (pollDebug) getLog().trace(device().getName()+" : "+getParentPoint().getName()+"... WARNING!!! poll response with entries "+
            "has wrong tank number... entry for tankNumber="+entries[0].getTankNumber()+" may be lost\n\n");
          return;
        }
        
        fMEntriesVector = new Vector();
        for (int i=0; i < entries.length; i++) {
          BFuelManagementEntry newFmEntry = new BFuelManagementEntry();
          newFmEntry.setStore(Sys.getStation().getStationName());
          newFmEntry.setTank(tankNumber);
          newFmEntry.setCurrentDateTime(entries[i].getCurrentDateTime());
          newFmEntry.setProductCode(entries[i].getProductCode());
          newFmEntry.setDaysRemaining(entries[i].getDaysRemaining());
          newFmEntry.setPresentInventory(entries[i].getPresentInventory());
          newFmEntry.setPresentUllage(entries[i].getPresentUllage());
          newFmEntry.setSundaySales(entries[i].getSundaySales());
          newFmEntry.setMondaySales(entries[i].getMondaySales());
          newFmEntry.setTuesdaySales(entries[i].getTuesdaySales());
          newFmEntry.setWednesdaySales(entries[i].getWednesdaySales());
          newFmEntry.setThursdaySales(entries[i].getThursdaySales());
          newFmEntry.setFridaySales(entries[i].getFridaySales());
          newFmEntry.setSaturdaySales(entries[i].getSaturdaySales());
          // The cutoff is recomputed for each entry; with a 24 hour stale time and a poll at noon,
          // an entry dated 11:00 the previous day is skipped.
          BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());
          if (newFmEntry.getCurrentDateTime().isBefore(previousTime)) { 
            // this is an old entry .. ignore for now
            if (pollDebug) getLog().trace(device().getName()+" : "+getParentPoint().getName()+
                  " :pollForDataNow skip... old entry = "+newFmEntry.toDebugString()+" for "+getName());
          } else { 
            Long newHtKey = newFmEntry.getHTKey();
            // An entry whose key is already in the hashtable counts as a duplicate.
            if (fMHashtable != null && fMHashtable.get(newHtKey) != null) {
              if (pollDebug) getLog().trace(device().getName()+" : "+getParentPoint().getName()+
                  " :pollForDataNow skip... old entry = "+newFmEntry.toDebugString()+" for "+getName());
            } else { // if entry NOT in hashtable
              if (fMHashtable != null) fMHashtable.put(newHtKey,newFmEntry);
              fMEntriesVector.addElement(newFmEntry);
              if (pollDebug) getLog().trace(device().getName()+" : "+getParentPoint().getName()+
                  " :pollForDataNow add... new entry = "+newFmEntry.toDebugString()+" for "+getName());
            }
          } // if stale data time is OK...  
        } // for

        // New entries go to setValue and return at once, which skips the purge check; otherwise a
        // copy of the current read value is re-reported as ok and the demuxed points are refreshed
        // from the stored table.
        if (fMEntriesVector.size() > 0) {
          setValue(fMEntriesVector);
          return;
        } else {
          BStatusString sv = (BStatusString)getReadValue().newCopy();
          readOk(sv);
          // Update any "demuxed" device extensions that cannot poll for data
          updateDemuxedProxyPoints();
        } 
 
      } else {
        if (pollDebug) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow... response is error!");
        readFail("Error Response"); 
      } 
    } 
    else { // if no response from device
      // pingDevice
      if (pollDebug) getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :pollForDataNow... no response!");
      // A missing response is reported as a read failure before the device is pinged.
      readFail("No Response"); 
      device().ping();
    }
    // Pruning runs only on paths that reach here: nothing new, an error response or no response.
    if (purgeHashtableValuesFlag) {
      purgeOldHashtableValues();
    }
  }
  
  /**
   * Each entry in turn becomes the read value as its comma-delimited string, so the last entry in
   * the vector ends up as the read value. An exception on one entry turns into readFail and the
   * loop moves on to the next.
   */
  public void setValue(java.util.Vector v) {
    BFuelManagementEntry[] valuesCopy = new BFuelManagementEntry[v.size()];
    v.copyInto(valuesCopy);
    // Copy of the new entries to report to CsMgr
    BFuelManagementTable sendToCsMgrCopy = new BFuelManagementTable();
    for (int i = 0; i < valuesCopy.length; i++) {
      try {
        BStatusString sv = (BStatusString)getReadValue().newCopy();
        String newValue = valuesCopy[i].createCommaDelimitedString();
        if (isTraceOn() && device().getUserData().indexOf("poll") != -1)
          getLog().trace(device().getName()+" : "+getParentPoint().getName()+" :setValue... newest value = "+newValue);
        sv.setValue(newValue);
        readOk(sv);
        // The entry object itself goes into the stored table, while the CsMgr table gets a
        // newCopy, so later trimming of the stored table leaves the job's data intact.
        getFuelManagementTable().add("fuelManagementEntry?", valuesCopy[i]); 
        sendToCsMgrCopy.add("fuelManagementEntry?", (BFuelManagementEntry)valuesCopy[i].newCopy()); 
        // Now just need to log as history
        BFuelMgmtHistoryRecord newrec = 
        	new BFuelMgmtHistoryRecord(BAbsTime.make(System.currentTimeMillis()),valuesCopy[i]);
        // Each history record is stamped with the current system time, not with the entry's own
        // date and time.
        TlsHistoryHelper.appendTlsHistory(newrec);
      }
      catch (Exception e)  { 
        readFail(e.toString());
      }
    }
    // Update any "demuxed" device extensions that cannot poll for data
    updateDemuxedProxyPoints();
    
    // The sorted copy is taken as oldest first, which matches updateDemuxedProxyPoints reading its
    // last element as the most recent.
    BFuelManagementEntry[] sortedValues = getFuelManagementTable().getSortedCopy();
    // An empty table returns here, before the CsMgr job is posted.
    if (sortedValues == null || sortedValues.length == 0) return;
    // For example, with 10 stored entries and the default maximum of 8, the entries at sorted
    // positions 0 and 1 are removed.
    int numRemoveEntries = sortedValues.length - getMaxOldEntriesSaved();
    if (isTraceOn()&&device().getUserData().indexOf("poll") != -1) 
      getLog().trace("BTls350FuelMgmtProxyExt setValue sortedValues.length="+sortedValues.length+
      " | getMaxOldEntriesSaved()="+getMaxOldEntriesSaved());
    if (numRemoveEntries > 0) {
      Vector removeEntries = new Vector();
      for (int i = 0; i < numRemoveEntries; i++) {
    	removeEntries.addElement(sortedValues[i]); 
      }
      for (Enumeration re = removeEntries.elements() ; re.hasMoreElements() ;) {
    	BFuelManagementEntry oldestEntryCopy = (BFuelManagementEntry)re.nextElement();
    	if (isTraceOn()&&device().getUserData().indexOf("poll") != -1) 
    		getLog().trace("BTls350FuelMgmtProxyExt setValue "+
          " maxEntriesForView="+ getMaxOldEntriesSaved()+
    	  " exceeded...remove oldest value = "+oldestEntryCopy.createCommaDelimitedString());
        getFuelManagementTable().remove(oldestEntryCopy);
      }
    }
	/* Now fire job */
	network().postWrite(new BTlsReportToCsMgrJob(this, sendToCsMgrCopy));
  }

  /**
   * Update any "demuxed" device extensions that cannot poll for data.
   */
  private void updateDemuxedProxyPoints() {
    // Takes the most recent stored entry, splits its comma-delimited string into values, and hands
    // them to the demuxed points of the first BTls350FmDemuxedPointDeviceExt on the device.
    BFuelManagementEntry[] sortedValues = 
        getFuelManagementTable().getSortedCopy();
      if (sortedValues == null || sortedValues.length == 0) return;
      BFuelManagementEntry mostRecentValue = sortedValues[sortedValues.length - 1];
      String[] demuxedValueStrings = 
        CsMgrBaseUtil.createStringArrayOfAllNames(mostRecentValue.createCommaDelimitedString());
      if (demuxedValueStrings == null || demuxedValueStrings.length <= 0) return;
      
      BTls350FmDemuxedPointDeviceExt fmdExt = null;
      BDeviceExt[] exts = getDevice().getDeviceExts();
      for (int k = 0; k < exts.length; k++) {
        if (exts[k] instanceof BTls350FmDemuxedPointDeviceExt) {
          fmdExt = (BTls350FmDemuxedPointDeviceExt)exts[k];
          break;
        }
      }
        
      if (fmdExt != null) {
        BControlPoint dCPA[] = fmdExt.getPoints();
        if (dCPA == null || dCPA.length <= 0) return;
        // update demuxed proxy points
        for (int k = 0; k < dCPA.length; k++) {
          // The type is compared for equality, so only proxies whose type is exactly
          // BTls350DemuxedProxyExt are updated.
          if (dCPA[k].getProxyExt().getType() == BTls350DemuxedProxyExt.TYPE) {
            ((BTls350DemuxedProxyExt)dCPA[k].getProxyExt()).updateValueFrom(demuxedValueStrings);
          }
        }
      }
  }
  
  // This gets called for the demand poll button
  public void readDataNow() {
    // Unlike poll, this path skips the minimum interval check.
    pollForDataNow();
  }
  
  /**
   * Removes every stored entry and resets the hashtable to an empty table with capacity 20, so
   * entries the device still reports are accepted again on the next poll if they are not stale.
   */
  public void clearDataNow() {
    // clear the stored fuel management table entries.
    getFuelManagementTable().lease(2);
    BFuelManagementEntry[] fme = 
      (BFuelManagementEntry[])getFuelManagementTable().getChildren(BFuelManagementEntry.class);
    if (fme != null && fme.length > 0) {
      for (int i = 0; i < fme.length; i++) {
        getFuelManagementTable().remove(fme[i]);
      }
    }
    // The same entries could be received again if 
    // they are still present in the device tables 
    // Just to be sure, dump the whole hashtable
    fMHashtable = new Hashtable(20);
  }
  
  /**
   * Only sets the flag; the actual pruning happens later inside pollForDataNow, on the same path
   * that reads and fills the hashtable.
   */
  public void doPurgeHashtable(Context cx) throws Exception {
    purgeHashtableValuesFlag = true;
  }

  /**
   * Removes entries dated before now minus the network stale data time, the same cutoff the poll
   * uses, then schedules the next midnight purge.
   */
  public void purgeOldHashtableValues() {
    Enumeration fMkeys = fMHashtable.keys();
    while (fMkeys.hasMoreElements()) {
      Long nextKey = (Long)fMkeys.nextElement();
      BFuelManagementEntry nextEntry = (BFuelManagementEntry)fMHashtable.get(nextKey);
      BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());
      if (nextEntry.getCurrentDateTime().isBefore(previousTime)) { 
        fMHashtable.remove(nextKey);
      }
    }
    reschedPurgeHashtable();
  }
  
  private void reschedPurgeHashtable() {
    purgeHashtableValuesFlag = false;
    if (purgeHashtableValuesTicket != null) purgeHashtableValuesTicket.cancel();
    // The target is 00:00 of the following day, so a call at 15:20 schedules the purge about 8
    // hours 40 minutes later.
    BAbsTime nextChangeOfDay = BAbsTime.make(BAbsTime.now().nextDay(), BTime.MIDNIGHT);
    purgeHashtableValuesTicket = Clock.schedule(this, nextChangeOfDay, purgeHashtable, null);
  }

}

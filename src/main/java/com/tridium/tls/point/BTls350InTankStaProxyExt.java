/*
 * Polls a fuel tank device for in-tank status alarm entries, drops stale or already-seen ones, and
 * records each new entry in a bounded status table, in history and in a table copy posted as a
 * BTlsReportToCsMgrJob. started() rebuilds a lookup of seen entries from the saved table, sets up
 * history, schedules a midnight purge and subscribes to the poll scheduler; stopped() undoes the
 * subscription, lookup and ticket. poll() throttles by minimumPollInterval and calls
 * pollForDataNow(), which hands new entries to setValue(). Both paths finish by pushing the newest
 * entry's fields to demuxed proxy points on a sibling device extension. The purge action only
 * raises a flag, and the purge itself runs at the end of a poll that does not return early.
 */
package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BInTankStaHistoryRecord;
import com.tridium.tls.datatypes.BInTankStatusEntry;
import com.tridium.tls.datatypes.BInTankStatusTable;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350StatusReport;
import com.tridium.tls.messages.Tls350StatusReportResponse;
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
 * BTls350InTankStaProxyExt is the proxy extension for In-Tank Status.
 *
 */
public class BTls350InTankStaProxyExt
  extends BTls350StringProxyExt
  implements TlsMessageConst {

  //region Property "minimumPollInterval"

  /**
   * Slot for the <i>minimumPollInterval</i> property.
   *
   */
  public static final Property minimumPollInterval = newProperty(0, BRelTime.makeSeconds(30), null);

  /**
   * Default 30 seconds; poll() passes these milliseconds to pollIntervalCheck, so a faster
   * scheduler still polls no more often than this.
   */
  public BRelTime getMinimumPollInterval() { return (BRelTime) get (minimumPollInterval); }

  public void setMinimumPollInterval(BRelTime v) { set (minimumPollInterval, v, null); }

  //endregion Property "minimumPollInterval"

  //region Property "inTankStatusTable"

  /**
   * Slot for the <i>inTankStatusTable</i> property.
   *
   */
  public static final Property inTankStatusTable = newProperty(0, new BInTankStatusTable(), null);

  /**
   * Saved table of recorded entries: started() seeds the duplicate lookup from it, setValue() adds
   * to it and trims it, and updateDemuxedProxyPoints() reads its newest entry.
   */
  public BInTankStatusTable getInTankStatusTable() { return (BInTankStatusTable) get (inTankStatusTable); }

  public void setInTankStatusTable(BInTankStatusTable v) { set (inTankStatusTable, v, null); }

  //endregion Property "inTankStatusTable"

  //region Property "maxOldEntriesSaved"

  /**
   * Slot for the <i>maxOldEntriesSaved</i> property.
   *
   */
  public static final Property maxOldEntriesSaved = newProperty(0, 8, BFacets.make("precision", BInteger.make(0)));

  /**
   * Default 8; setValue() removes the oldest entries beyond this count after each update, so 0
   * leaves the table empty once the update is done.
   */
  public int getMaxOldEntriesSaved() { return getInt(maxOldEntriesSaved); }

  public void setMaxOldEntriesSaved(int v) { setInt (maxOldEntriesSaved, v, null); }

  //endregion Property "maxOldEntriesSaved"

  //region Action "purgeHashtable"

  /**
   * Slot for the <i>purgeHashtable</i> action.
   *
   */
  public static final Action purgeHashtable = newAction(Flags.HIDDEN, null);

  /**
   * Hidden action, also fired by the midnight Clock ticket; doPurgeHashtable only sets
   * purgeHashtableValuesFlag.
   */
  public void purgeHashtable() { invoke(purgeHashtable, null, null); }

  //endregion Action "purgeHashtable"

  //region Type

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTls350InTankStaProxyExt.class);

  //endregion Type

  // data
  private Vector iTSEntriesVector;
  /**
   * Maps an entry's value hash code, boxed as a Long, to the entry, so entries already seen are
   * skipped; it is null while stopped, and pollForDataNow then neither checks nor inserts.
   */
  private Hashtable iTSHashtable;

  /**
   * Ticket for the pending midnight purge; reschedPurgeHashtable cancels it before storing a new
   * one, so at most one stays pending.
   */
  private Clock.Ticket purgeHashtableValuesTicket;
  /**
   * Set by the purge action and cleared by reschedPurgeHashtable; pollForDataNow tests it on its
   * last step.
   */
  private boolean purgeHashtableValuesFlag;


  /**
   *  Device extension type for this proxy extension
   */
  public Type getDeviceExtType() {
    return BTls350FuelTankPointDeviceExt.TYPE;
  }


  /**
   *  Started
   */
  public void started()
      throws Exception {

    super.started();

    // Seeding the lookup from every saved entry makes entries recorded before a restart count as
    // duplicates when the device reports them again.
    if (isRunning()) {
      BInTankStatusEntry[] saved = getInTankStatusTable().getEntries();
      // Capacity is twice the saved count, for example 16 slots for 8 saved entries.
      iTSHashtable = new Hashtable (saved.length * 2);

      for (int i = 0; i < saved.length; i++) {
        // Same key as the duplicate check in pollForDataNow: the entry's value hash code.
        Long key = new Long (saved[i].getValueHashCode());
        iTSHashtable.put (key, saved[i]);
      }
      // set up the history for in-tank status records
      TlsHistoryHelper.initHistory (BInTankStaHistoryRecord.TYPE);

      // ok to do this more than once
      reschedPurgeHashtable();

      // Subscribing last means the first poll already finds the lookup built and the purge
      // scheduled.
      network().getPollScheduler().subscribe(this);
    }
  }

  /**
   *  Stopped
   */
  public void stopped()
      throws Exception {

    // Unsubscribing first stops new polls before the lookup is dropped and the ticket cancelled.
    network().getPollScheduler().unsubscribe(this);

    //-- release the hashtable
    iTSHashtable = null;
    // The purge ticket is cancelled; started() schedules it again.
    if (purgeHashtableValuesTicket != null) {
      purgeHashtableValuesTicket.cancel();
    }

    super.stopped();
  }

  /**
   *  Poll
   */
  public void poll() {
    // make sure it's time for one
    if (!pollIntervalCheck(getMinimumPollInterval().getMillis())) return;

    pollForDataNow();
  }


  /**
   *  Poll for data
   */
  public void pollForDataNow() {
    // Traces only when tracing is on and the device's user data contains "poll"; setValue uses the
    // same test.
    boolean pollDebug = (isTraceOn() && device().getUserData().indexOf("poll") != -1);
    int tankNumber = ((BTls350FuelTankDevice) device()).getTankNumber();
    if (tankNumber <= 0) {
      // parent hasn't initialized yet
      if (pollDebug) {
        getLog().trace(device().getName() + " : " + this.getParentPoint().getName() + " :pollForDataNow exit ... tank number not initialized");
      }
      return;
    }

    // send poll msg
    Tls350StatusReport req = new Tls350StatusReport (tankNumber, this);
    // sendSync waits for the reply; a null result is handled below as no response.
    Tls350StatusReportResponse rsp = (Tls350StatusReportResponse) network().sendSync(req);

    if (rsp != null) {
      if (rsp.getSuccessfulResponse()) {
        device().setPollSinceLastPingFlag();

        if (tankNumber != rsp.getMessageTank()) {
          // warning: the entry for tankNumber will be lost
          if (pollDebug) {
            getLog().trace(device().getName() + " : " + this.getParentPoint().getName() +
                           "... WARNING!!! poll response with entries has wrong tank number... entry for " +
                           "tankNumber=" + rsp.getMessageTank() + " may be lost\n\n");
          }
          return;
        }

        // save readTime
        BAbsTime rt = rsp.getReadTime();
        // A reply without a read time is stamped with the current time.
        if (rt == null) rt = BAbsTime.make();

        int[] alarmTypes = rsp.getAlarmTypes();
        // With no alarm types the poll ends here, so no read status is set and the purge flag is
        // not checked.
        if (alarmTypes.length == 0) {  // anomaly - we asked for entries but nothing there!
          if (pollDebug) {
            getLog().trace(device().getName() + " : " + this.getParentPoint().getName() +
                           "... poll response contains no alarm entries... nothing to record tankNumber=" + rsp.getMessageTank() + " alarmTypes.length=" + alarmTypes.length);
          }
          return;
        }

        // Holds only this poll's new entries; it is rebuilt on each poll that gets this far.
        iTSEntriesVector = new Vector();

        // check for dup and add to vector
        String stationName = Sys.getStation().getStationName();
        for (int i = 0; i < alarmTypes.length; i++) {
          BInTankStatusEntry newITSEntry = new BInTankStatusEntry (stationName, tankNumber, rt, alarmTypes[i]);
          // check for old data
          BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());

          if (newITSEntry.getReadTime().isBefore(previousTime)) {
            if (pollDebug) {
              getLog().trace(device().getName() + " : " + this.getParentPoint().getName() + " :pollForDataNow skip... old entry = " + newITSEntry.toDebugString() + " for " + this.getName());
            }
          } else {

            Long newHtKey = new Long (newITSEntry.getValueHashCode());
            // A key already present means the entry was seen before, in this run, before a restart
            // or earlier in this same reply.
            if (iTSHashtable != null && iTSHashtable.get(newHtKey) != null) {
              // dup !
              if (pollDebug) {
                getLog().trace(device().getName() + " : " + this.getParentPoint().getName() + " :pollForDataNow skip... old entry = " + newITSEntry.toDebugString());
              }
            } else {
              // The key is stored at once, so a repeat of the same alarm later in this reply is
              // caught as a duplicate.
              if (iTSHashtable != null) iTSHashtable.put(newHtKey, newITSEntry);
              iTSEntriesVector.addElement(newITSEntry);
              if (pollDebug) {
                getLog().trace(device().getName() + " : " + this.getParentPoint().getName() + " :pollForDataNow add... new entry = " + newITSEntry.toDebugString());
              }
            }
          }
        }
        if (iTSEntriesVector.size() > 0) {
          // This path returns without reaching the purge check at the end.
          setValue(iTSEntriesVector);
          return;
        } else {
          // No new entries: the current read value is copied and reported again, so status stays
          // ok, and the demuxed points are refreshed from the table.
          BStatusString sv = (BStatusString) getReadValue().newCopy();
          readOk(sv);
          updateDemuxedProxyPoints();
        }
      } else {
        if (pollDebug) {
          getLog().trace(device().getName() + " : " + this.getParentPoint().getName() + " :pollForDataNow... response is error!");
        }
        // A reply marked unsuccessful fails the read but, unlike no reply, does not ping the
        // device.
        readFail("Error Response");
      }
    } else {       // no response. ping the device
      if (pollDebug) {
        getLog().trace(device().getName() + " : " + this.getParentPoint().getName() + " :pollForDataNow... no response!");
      }
      readFail("No Response");
      // With no reply at all the read fails and the device is pinged.
      device().ping();
    }

    // Only the no-new-entries, error and no-response paths get here; the other paths return first.
    if (purgeHashtableValuesFlag) {
      purgeOldHashtableValues();
    }
  }


  /**
   * Set a set of in-tank status entries on the point
   * @param values the new BInTankStatusEntry values
   */
  public void setValue(Vector values) {

    // Copies the vector into an array before the loop adds each entry to the table, the copy and
    // history.
    BInTankStatusEntry[] valuesCopy = new BInTankStatusEntry[values.size()];
    values.copyInto(valuesCopy);

    // Holds copies of only this call's entries; it is posted to the network as a
    // BTlsReportToCsMgrJob after the saved table is trimmed, so it is not the trimmed table.
    BInTankStatusTable sendToCsMgrCopy = new BInTankStatusTable();
    for (int i = 0; i < valuesCopy.length; i++) {
      try {
        // Each entry overwrites the read value in turn, so afterwards the point shows the last
        // entry's comma-delimited string.
        BStatusString sv = (BStatusString) getReadValue().newCopy();
        String newValue = valuesCopy[i].createCommaDelimitedString();
        if (isTraceOn() && device().getUserData().indexOf("poll") != -1) {
          getLog().trace(device().getName() + " : " + this.getParentPoint().getName() + " :setValue... newest value = " + newValue);
        }
        sv.setValue(newValue);

        // A trailing "?" in the name passed to add lets the component pick a unique slot name, so
        // repeated adds do not collide.
        readOk(sv);
        // Save update to the driverspace table
        getInTankStatusTable().add("inTankStatusEntry?", valuesCopy[i]);

        // copy of the entry to send up to the CsMgr
        sendToCsMgrCopy.add("inTankStatusEntry?", (BInTankStatusEntry) valuesCopy[i].newCopy());

        // The history record is stamped with the wall clock time when it is written, not with the
        // entry's read time.
        BInTankStaHistoryRecord newrec = new BInTankStaHistoryRecord (BAbsTime.make(System.currentTimeMillis()), valuesCopy[i]);
        TlsHistoryHelper.appendTlsHistory(newrec);
      } catch (Exception e) {
        // A failure on one entry marks the read failed, but the loop goes on with the rest, and a
        // later entry's readOk can reset the status.
        readFail(e.toString());
      }
    }

    // Demuxed points are updated once, after all entries are added, from the newest entry in the
    // table.
    updateDemuxedProxyPoints();

    // See if the new table is larger than the max entries we want to save off
    BInTankStatusEntry[] sortedValues = getInTankStatusTable().getSortedCopy();

    if (sortedValues == null || sortedValues.length == 0) {
      return;
    }

    // The sorted copy lists the oldest first, so the first numRemoveEntries elements are the
    // oldest; with 11 entries and a maximum of 8, the three oldest are removed.
    int numRemoveEntries = sortedValues.length - getMaxOldEntriesSaved();
    if (isTraceOn() && device().getUserData().indexOf("poll") != -1) {
      getLog().trace("BTls350InTankStaProxyExt setValue sortedValues.length=" + sortedValues.length + " | getMaxOldEntriesSaved()=" + getMaxOldEntriesSaved());
    }
    if (numRemoveEntries > 0) {
      // The entries to remove are gathered before removal starts, so the removals do not alter the
      // sorted array being read.
      Vector removeEntries = new Vector();
      for (int i = 0; i < numRemoveEntries; i++) {
        removeEntries.addElement(sortedValues[i]);
      }
      Enumeration re = removeEntries.elements();
      while (re.hasMoreElements()) {
        BInTankStatusEntry oldestEntryCopy = (BInTankStatusEntry) re.nextElement();
        if (isTraceOn() && device().getUserData().indexOf("poll") != -1) {
          getLog().trace("BTls350InTankStaProxyExt setValue  maxEntriesForView=" + getMaxOldEntriesSaved() + " exceeded...remove oldest value = " + oldestEntryCopy.createCommaDelimitedString());
        }
        getInTankStatusTable().remove(oldestEntryCopy);
      }
    }
    // and send them up
    network().postWrite(new BTlsReportToCsMgrJob(this, sendToCsMgrCopy));
  }

  /**
   *  updateDemuxedProxyPoints()
   */

  private void updateDemuxedProxyPoints() {

    // getSortedCopy puts the newest entry last, which is why the last element is taken below.
    BInTankStatusEntry[] sortedValues = getInTankStatusTable().getSortedCopy();

    if (sortedValues == null || sortedValues.length == 0) {
      return;
    }

    // get the most recent entry string from the inTankStatusTable
    BInTankStatusEntry mostRecentValue = sortedValues[sortedValues.length - 1];
    // Splits the newest entry's comma-delimited string into the field array; each demuxed proxy
    // ext picks its own field from this array.
    String[] demuxedValueStrings = CsMgrBaseUtil.createStringArrayOfAllNames(mostRecentValue.createCommaDelimitedString());

    if (demuxedValueStrings == null || demuxedValueStrings.length <= 0) {
      return;
    }
    //----------------------------------------------------------------
    // Send updated readTime and value to its proxyPoints!
    //----------------------------------------------------------------
    // Get the alternate device ext from the parent device
    BTls350ItsDemuxedPointDeviceExt itsdExt = null;

    // Only the first device extension of type BTls350ItsDemuxedPointDeviceExt is used; if there is
    // none, nothing is updated.
    BDeviceExt[] exts = getDevice().getDeviceExts();
    for (int k = 0; k < exts.length; k++) {
      if (exts[k] instanceof BTls350ItsDemuxedPointDeviceExt) {
        itsdExt = (BTls350ItsDemuxedPointDeviceExt) exts[k];
        break;
      }
    }
    if (itsdExt == null) {
      return;
    }

    // Get all the points
    BControlPoint[] dCPA = itsdExt.getPoints();
    if (dCPA == null || dCPA.length <= 0) {
      return;
    }

    // Iterate over all the points in the DemuxedPointDeviceExt
    for (int k = 0; k < dCPA.length; k++) {
      // only demuxed proxy points are updated
      if (dCPA[k].getProxyExt().getType() == BTls350DemuxedProxyExt.TYPE) {
        ((BTls350DemuxedProxyExt)
            dCPA[k].getProxyExt()).updateValueFrom(demuxedValueStrings);
      }
    }
  }

  /**
   *  Read data now
   */
  public void readDataNow() {
    // Unlike poll(), this skips the minimum interval check and polls at once.
    pollForDataNow();
  }

  /**
   *  Clear data now
   */
  public void clearDataNow() {
    // The table is leased before its entry children are read.
    getInTankStatusTable().lease(2);
    BInTankStatusEntry[] itse = (BInTankStatusEntry[])
                                getInTankStatusTable().getChildren(
        BInTankStatusEntry.class);
    if (itse != null && itse.length > 0) {
      for (int i = 0; i < itse.length; i++) {
        // Removes every entry child; the demuxed points keep their last values, since nothing
        // updates them here.
        getInTankStatusTable().remove(itse[i]);
      }
    }
    // A new empty lookup makes any alarm the device still reports count as new on the next poll.
    iTSHashtable = new Hashtable(20);
  }


  //
  // Purge old values action procedures
  //
  public void doPurgeHashtable(Context cx)
      throws Exception {

    // The purge is deferred: it runs in pollForDataNow on a path that does not return early, not
    // in the action call.
    purgeHashtableValuesFlag = true;
  }

  public void purgeOldHashtableValues() {
    Enumeration iTSkeys = iTSHashtable.keys();
    while (iTSkeys.hasMoreElements()) {
      Long nextKey = (Long) iTSkeys.nextElement();
      BInTankStatusEntry nextEntry = (BInTankStatusEntry) iTSHashtable.get(nextKey);
      // Uses the same cutoff as pollForDataNow, so dropping these keys loses no duplicate
      // protection: an entry this old would be skipped as stale anyway.
      BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());
      if (nextEntry.getReadTime().isBefore(previousTime)) {
        iTSHashtable.remove(nextKey);
      }
    }

    // Clears the flag and schedules the next midnight purge.
    reschedPurgeHashtable();
  }

  private void reschedPurgeHashtable() {
    purgeHashtableValuesFlag = false;
    // started() may call this more than once, so the old ticket is cancelled to keep only one
    // purge pending.
    if (purgeHashtableValuesTicket != null) {
      purgeHashtableValuesTicket.cancel();
    }

    // check for old in-tank status records to purge
    BAbsTime nextChangeOfDay = BAbsTime.make(BAbsTime.now(), BTime.MIDNIGHT).nextDay();

    // Today's midnight moved one day ahead: a call at 15:20 fires at the following 00:00, and one
    // at 00:05 fires almost a full day later.
    purgeHashtableValuesTicket = Clock.schedule(this, nextChangeOfDay, purgeHashtable, null);
  }

}

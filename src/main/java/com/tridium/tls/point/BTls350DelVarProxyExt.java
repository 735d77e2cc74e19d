package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BDelVarHistoryRecord;
import com.tridium.tls.datatypes.BDeliveryVarianceEntry;
import com.tridium.tls.datatypes.BDeliveryVarianceTable;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350DeliveryVarianceReport;
import com.tridium.tls.messages.Tls350DeliveryVarianceReportResponse;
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
This string point polls a TLS-350 fuel tank for its delivery variance entries.
New entries are written to the delivery variance table, appended to the delivery
variance history, forwarded to CsMgr and demuxed into the delivery variance demuxed points.
 */
public class BTls350DelVarProxyExt
   extends BTls350StringProxyExt
   implements TlsMessageConst
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
/* Minimum interval between polls. */
public static final Property minimumPollInterval = newProperty(0, BRelTime.makeMinutes(2), null);
public BRelTime getMinimumPollInterval() { return (BRelTime)get(minimumPollInterval); }
public void setMinimumPollInterval(BRelTime v) { set(minimumPollInterval,v,null); }

/* Table of the saved delivery variance entries. */
public static final Property deliveryVarianceTable = newProperty(0, new BDeliveryVarianceTable(), null);
public BDeliveryVarianceTable getDeliveryVarianceTable() { return (BDeliveryVarianceTable)get(deliveryVarianceTable); }
public void setDeliveryVarianceTable(BDeliveryVarianceTable v) { set(deliveryVarianceTable,v,null); }

/* The maximum number of old entries that will be saved */
public static final Property maxOldEntriesSaved = newProperty(0, 8, BFacets.make("precision",BInteger.make(0)));
public int getMaxOldEntriesSaved() { return getInt(maxOldEntriesSaved); }
public void setMaxOldEntriesSaved(int v) { setInt(maxOldEntriesSaved,v,null); }

/* Flags the hashtable for purging of old entries on the next poll */
public static final Action purgeHashtable = newAction(Flags.HIDDEN, null);
public void purgeHashtable() { invoke(purgeHashtable, null, null); }

//region Type
@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BTls350DelVarProxyExt.class);
//endregion Type

private Vector dVEntriesVector;
private Hashtable dVHashtable;
private Clock.Ticket purgeHashtableValuesTicket;
private boolean purgeHashtableValuesFlag;

public Type getDeviceExtType() { return BTls350FuelTankPointDeviceExt.TYPE; }

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////
public void started() throws Exception
{
	super.started();
	if (isRunning())
	{
		BDeliveryVarianceEntry[] saved = getDeliveryVarianceTable().getEntries();
		// The hashtable is rebuilt from the saved table on start. Entries stored before a restart
		// are then still recognised as repeats.
		dVHashtable = new Hashtable(saved.length * 2);
		for(int i=0; i<saved.length; i++)
		{
			Long key = saved[i].getHTKey();
			dVHashtable.put(key, saved[i]);
		}
		TlsHistoryHelper.initHistory(BDelVarHistoryRecord.TYPE);
		reschedPurgeHashtable();
		network().getPollScheduler().subscribe(this);	
	}
}
public void stopped() throws Exception
{
	// The extension unsubscribes before the hashtable is dropped. This keeps the scheduler from
	// starting a poll against a null hashtable during shutdown.
	network().getPollScheduler().unsubscribe(this);
	dVHashtable = null;
	// The purge ticket is cancelled; started() schedules it again.
	if(purgeHashtableValuesTicket != null)
		purgeHashtableValuesTicket.cancel();
	super.stopped();
}

////////////////////////////////////////////////////////////////
// Polling
////////////////////////////////////////////////////////////////
public void poll()
{
	// Polls closer together than minimumPollInterval (default 2 minutes) are dropped here, so a
	// fast poll scheduler still reaches the device at most this often.
	if (!pollIntervalCheck(getMinimumPollInterval().getMillis()))
		return;
	pollForDataNow();
}

public void pollForDataNow()
{
	// Trace output is written only when tracing is on and the device's user data contains "poll".
	boolean pollDebug = isTraceOn() && device().getUserData().indexOf("poll") != -1;
	
	int tankNumber = ((BTls350FuelTankDevice)device()).getTankNumber();
	if (tankNumber <= 0)
	{
		if (pollDebug)
			getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit ... tank number not initialized");
		return;
	}

	// sendSync() must be used for request/response message types
	// It is the code that makes this message sync from within the pollForDataNow() call
	Tls350DeliveryVarianceReport req = new Tls350DeliveryVarianceReport(tankNumber, this);
	Tls350DeliveryVarianceReportResponse rsp = (Tls350DeliveryVarianceReportResponse)network().sendSync(req);
	if (rsp != null)
	{
		if (rsp.getSuccessfulResponse())
		{
			device().setPollSinceLastPingFlag();
			
			Tls350DeliveryVarianceReportResponse.DeliveryVariance[] entries = rsp.getDeliveryVariances();
			if ((entries == null) || (entries.length <= 0))
			{
				if (pollDebug)
					getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit... response has no entries");
				// entries not updated ... do no update the output value
				return;
			}//end if ((entries == null) || (entries.length <= 0)		

			if (pollDebug)
				getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow continue... process " + entries.length + " entries");

			// just in case the response has entries from the wrong tank... could occur if re-order of responses to multiple messages occurs 
			if (tankNumber != entries[0].getTankNumber())
			{
				if (pollDebug)
					getLog().trace(device().getName() + " : " + getParentPoint().getName() + "... WARNING!!! poll response with entries has wrong tank number... entry for tankNumber="
									+ entries[0].getTankNumber() + " may be lost\n\n");
				// entries not updated ... do no update the output value
				return;
			}

			dVEntriesVector = new Vector();

			for(int i=0; i < entries.length; i++)
			{
				BDeliveryVarianceEntry newDVntry = new BDeliveryVarianceEntry();
				newDVntry.setStore(Sys.getStation().getStationName());
				newDVntry.setTank(tankNumber);
				newDVntry.setProduct(entries[i].getProduct());
				newDVntry.setProbe(entries[i].getProbe());
				newDVntry.setDeliveryTime(entries[i].getDeliveryTime());
				newDVntry.setTicketVolume(entries[i].getTicketVolume());
				newDVntry.setGuagedVolume(entries[i].getGuagedVolume());
				newDVntry.setDeliveryVariance(entries[i].getDeliveryVarance());

			    // don't communicate old values
				BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());
				// Entries older than staleDataTime never reach the hashtable. The hashtable
				// therefore only has to remember entries inside that window, which is why the
				// purge drops keys by the same age test.
				if(newDVntry.getDeliveryTime().isBefore(previousTime))
				{
					if (pollDebug)
						getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + newDVntry.toDebugString() + " for " + getName());
				}
				else {
					Long newHtKey = newDVntry.getHTKey();

					// add new values  to hashtable; if already exists, will not add it
					if(dVHashtable != null && dVHashtable.get(newHtKey) != null)
					{
						//old repeated entries that are within the time window on repeat
						if (pollDebug)
							getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow skip... old entry = " + newDVntry.toDebugString() + " for " + getName());
					}
					else {
							// Recording the key lets later polls that repeat this entry find it
							// and skip it, so each entry is stored, logged to history and sent to
							// CsMgr once.
							if (dVHashtable != null) dVHashtable.put (newHtKey, newDVntry);

							// new value to send to Database & set Output value
							dVEntriesVector.addElement(newDVntry);

							if(pollDebug)
								getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow add... new entry = " + newDVntry.toDebugString() + " for " + getName());
					}// end else add it
				}// end if ping response data is current or old 
			}//end for all response entries

			// if have new/current values, set the value on which string proxy ext is based
			if(dVEntriesVector.size() > 0)
			{
				// This return also skips the purge check at the end, so a pending purge waits for
				// a poll that finds no new entries or gets an error or no response. The early
				// returns for an empty response or a wrong tank number skip it too.
				setValue(dVEntriesVector);
				return;
			}
			else {
				// No new values OR old valid values from hashtable; setting value may result in stale data alarms
				BStatusString sv = (BStatusString)getReadValue().newCopy();
				readOk(sv);

				// update the demuxed point for the most recent reading
				updateDemuxedProxyPoints();
			}
		}
		else {
			if(pollDebug)
				getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... response is error!");
			readFail("Error Response");
		}
	}
	else {
		if(pollDebug)
			getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... no response!");
		readFail("No Response");
			// bad situation... check if the device is pingable... AND change status on the devices points
		device().ping();
	}
	
	// remove old values from hashtable
	if(purgeHashtableValuesFlag)
		purgeOldHashtableValues();
}

public void setValue(Vector values)
{
	// have to convert vector to an array to make a copy
	BDeliveryVarianceEntry[] valuesCopy = new BDeliveryVarianceEntry[values.size()];                      
	values.copyInto(valuesCopy);

	BDeliveryVarianceTable sendToCsMgrCopy = new BDeliveryVarianceTable();
	
	// loop thru new values to select the next most current value for the output
	for(int i=0; i<valuesCopy.length; i++)
	{
		try {
			// Each entry is reported in turn, so the last entry in response order ends up as the
			// point's output.
			BStatusString sv = (BStatusString)getReadValue().newCopy();
			String newValue = valuesCopy[i].createCommaDelimitedString();
			
			if (isTraceOn() && device().getUserData().indexOf("poll") != -1)
				getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :setValue... newest value = " + newValue);

			sv.setValue(newValue);
			readOk(sv);

			// add new values to table property
			getDeliveryVarianceTable().add("deliveryVarianceEntry?", valuesCopy[i]);
			// CsMgr gets its own copies in a separate table. Trimming the stored table below does
			// not remove them from the report.
			sendToCsMgrCopy.add("deliveryVarianceEntry?", (BDeliveryVarianceEntry)valuesCopy[i].newCopy());

			// add record to delivery variance history
			BDelVarHistoryRecord newrec = new BDelVarHistoryRecord(BAbsTime.make(System.currentTimeMillis()), valuesCopy[i]);
			TlsHistoryHelper.appendTlsHistory(newrec);
		} catch (Exception e) {
			// A failure on one entry marks the read failed but does not stop the loop. A later
			// entry's readOk can replace that status.
			readFail(e.toString());
		}
	}

	// update this device's demuxed points for the latest item from the device
	updateDemuxedProxyPoints();

	// trim the list to the specified max number of entries
	BDeliveryVarianceEntry[] sortedValues = getDeliveryVarianceTable().getSortedCopy();
	if ((sortedValues == null) || (sortedValues.length == 0))
		return;

	// The sorted copy has its oldest entries first, so the first numRemoveEntries are the ones
	// removed. Example: 10 stored with a maximum of 8 removes the 2 oldest. A maximum of 0 removes
	// every stored entry.
	int numRemoveEntries = sortedValues.length - getMaxOldEntriesSaved();
	if(isTraceOn() && device().getUserData().indexOf("poll") != -1)
		getLog().trace("BTls350DelVarProxyExt setValue sortedValues.length=" + sortedValues.length + " | getMaxOldEntriesSaved()=" + getMaxOldEntriesSaved());

	// remove the entries beyond the max number of old entries saved
	if(numRemoveEntries > 0)
	{
		// remove the oldest value
		Vector removeEntries = new Vector();
		for(int i=0; i<numRemoveEntries; i++)
			removeEntries.addElement(sortedValues[i]);
		Enumeration re = removeEntries.elements();
		while(re.hasMoreElements())
		{
			BDeliveryVarianceEntry oldestEntryCopy = (BDeliveryVarianceEntry)re.nextElement();
			if(isTraceOn() && device().getUserData().indexOf("poll") != -1)
				getLog().trace("BTls350DelVarProxyExt setValue " + " maxEntriesForView=" + getMaxOldEntriesSaved() + " exceeded...remove oldest value = " + oldestEntryCopy.createCommaDelimitedString());
			getDeliveryVarianceTable().remove(oldestEntryCopy);
		}
	}

	// send a copy of new values to CsMgr
	network().postWrite(new BTlsReportToCsMgrJob(this, sendToCsMgrCopy));
}


////////////////////////////////////////////////////////////////
// Demuxed Point Support
////////////////////////////////////////////////////////////////
private void updateDemuxedProxyPoints()
{
	BDeliveryVarianceEntry[] sortedValues = getDeliveryVarianceTable().getSortedCopy();
	if ((sortedValues == null) || (sortedValues.length == 0))
		return;

	// The last element of the sorted copy is taken as the most recent entry.
	BDeliveryVarianceEntry mostRecentValue = sortedValues[sortedValues.length-1];
	// The comma-delimited fields become the array that each demuxed point indexes by its data type
	// ordinal.
	String[] demuxedValueStrings = CsMgrBaseUtil.createStringArrayOfAllNames(mostRecentValue.createCommaDelimitedString());
	if ((demuxedValueStrings == null) || (demuxedValueStrings.length <=0))
		return;

	// get reference to the demuxed point device ext
	BTls350DvDemuxedPointDeviceExt dvdExt = null;
	// Only the first BTls350DvDemuxedPointDeviceExt on the device is updated.
	BDeviceExt[] exts = getDevice().getDeviceExts();
	for(int k=0; k<exts.length; k++)
		if(exts[k] instanceof BTls350DvDemuxedPointDeviceExt)
		{
			dvdExt = (BTls350DvDemuxedPointDeviceExt)exts[k];
			break;
		}
	if(dvdExt == null)
		return;
	
	// get reference to all demuxed points in the demuxed device ext
	BControlPoint[] dCPA = dvdExt.getPoints();
	if((dCPA != null) && (dCPA.length > 0))
	{
		// walk thru all demuxed points in the demuxed device ext
		for(int k=0; k<dCPA.length; k++)
		{
			// This is an exact type match, so points whose proxy ext is a subclass are not
			// updated.
			if (dCPA[k].getProxyExt().getType() == BTls350DemuxedProxyExt.TYPE)
			{
				// tell the demuxed proxy ext to update its value with the most recent device value
				((BTls350DemuxedProxyExt)dCPA[k].getProxyExt()).updateValueFrom(demuxedValueStrings);
			}
		}//end for all demuxed points in the device demuxed point device ext
	}//end if device demuxed point device ext has any demuxed points
}

////////////////////////////////////////////////////////////////
// Point Commands
////////////////////////////////////////////////////////////////
public void readDataNow()
{
	pollForDataNow();
}
public void clearDataNow()
{
	// remove all delivery variance entries from the table property
	// lease the table two levels deep before reading its children
	getDeliveryVarianceTable().lease(2);
	BDeliveryVarianceEntry[] dve = (BDeliveryVarianceEntry[])getDeliveryVarianceTable().getChildren(BDeliveryVarianceEntry.class);
	if((dve != null) && (dve.length > 0))
		for(int i=0; i<dve.length; i++)
			getDeliveryVarianceTable().remove(dve[i]);

	// create a new hashtable to replace the one at creation
	dVHashtable = new Hashtable(20);
}

////////////////////////////////////////////////////////////////
// Methods to purge old values from Hashtable
////////////////////////////////////////////////////////////////
public void doPurgeHashtable(Context cx) throws Exception
{
	// The action only sets a flag. The removal itself runs later, at the end of a poll, on the
	// polling thread.
	purgeHashtableValuesFlag = true;
}
public void purgeOldHashtableValues()
{
	Enumeration dVkeys = dVHashtable.keys();
	while(dVkeys.hasMoreElements())
	{
		Long nextKey = (Long)dVkeys.nextElement();
		BDeliveryVarianceEntry nextEntry = (BDeliveryVarianceEntry)dVHashtable.get(nextKey);

		// This uses the same cutoff as the poll. A purged key can only match entries the poll
		// would already skip as too old.
		BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());
		if(nextEntry.getDeliveryTime().isBefore(previousTime))
			dVHashtable.remove(nextKey);
	}

	reschedPurgeHashtable();
}
private void reschedPurgeHashtable()
{
	// Clearing the flag here lets the next scheduled action arm it again.
	purgeHashtableValuesFlag = false;
		
	if(purgeHashtableValuesTicket != null)
		purgeHashtableValuesTicket.cancel();
		
	// schedule the purge action at midnight
	BAbsTime nextChangeOfDay = BAbsTime.make(BAbsTime.now(), BTime.MIDNIGHT).nextDay();
	// Any earlier ticket is cancelled first, so only one purge action is ever scheduled per
	// extension.
	purgeHashtableValuesTicket = Clock.schedule(this, nextChangeOfDay, purgeHashtable, null);
}

}

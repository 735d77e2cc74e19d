package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BInTankInvHistoryRecord;
import com.tridium.tls.datatypes.BInTankInventoryEntry;
import com.tridium.tls.datatypes.BInTankInventoryTable;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350InventoryReport;
import com.tridium.tls.messages.Tls350InventoryReportResponse;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.util.TlsHistoryHelper;

import java.util.Enumeration;
import java.util.Vector;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.status.BStatusString;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTls350InTankInvProxyExt
    extends BTls350StringProxyExt
    implements TlsMessageConst
{
  /**
   * Slot for the <code>minimumPollInterval</code> property.
   * Default minimum interval to periodically auto poll
   */
  public static final Property minimumPollInterval = newProperty(0, BRelTime.makeMinutes(30), null);
  public BRelTime getMinimumPollInterval() { return (BRelTime)get(minimumPollInterval); }
  public void setMinimumPollInterval(BRelTime v) { set(minimumPollInterval, v, null); }
  
  
  /**
   * Slot for the <code>inTankInventoryTable</code> property.
   * Table of the saved In-Tank Inventory Entries
   */
  public static final Property inTankInventoryTable = newProperty(0, new BInTankInventoryTable(), null);
  public BInTankInventoryTable getInTankInventoryTable() { return (BInTankInventoryTable)get(inTankInventoryTable); }
  public void setInTankInventoryTable(BInTankInventoryTable v) { set(inTankInventoryTable, v, null); }
  
  /**
   * Slot for the <code>maxOldEntriesSaved</code> property.
   * @see #getMaxOldEntriesSaved
   * @see #setMaxOldEntriesSaved
   */
  public static final Property maxOldEntriesSaved = newProperty(0, 8, BFacets.make("precision", BInteger.make(0)));
  public int getMaxOldEntriesSaved() { return getInt(maxOldEntriesSaved); }
  public void setMaxOldEntriesSaved(int v) { setInt(maxOldEntriesSaved, v, null); }
  
  /**
   * Get the type
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350InTankInvProxyExt.class);
  
  
  private Vector iTIEntriesVector;
  
  
  
//////////////////////////////////////////////////////////////////////////
// Component
//////////////////////////////////////////////////////////////////////////

  public Type getDeviceExtType()                      { return BTls350FuelTankPointDeviceExt.TYPE; }

  public void started() throws Exception
  {
    super.started();
    
    // Subscribes only when running, while stopped() always unsubscribes.
    if (isRunning())
    {
      // Register with the TlsHistoryHelper.
      TlsHistoryHelper.initHistory(BInTankInvHistoryRecord.TYPE);
    
      // Register with the PollScheduler to ensure we periodically get our data.
      network().getPollScheduler().subscribe(this);
    }
  }
  
  public void stopped() throws Exception
  {
    // Unsubscribes before the parent stops, so no poll arrives during shutdown.
    network().getPollScheduler().unsubscribe(this);
    super.stopped();
  }

//////////////////////////////////////////////////////////////////////////
// read
//////////////////////////////////////////////////////////////////////////
  
  /**
    * Called by the poll scheduler; polls for data only once the minimum poll interval has passed.
    */
  public void poll()
  {
    if (!pollIntervalCheck(getMinimumPollInterval().getMillis()))
      return;
    
    pollForDataNow();
  }

  
  
  public void pollForDataNow()
  {

    // Trace output here only appears when tracing is on and the device's user data contains
    // "poll".
    boolean pollDebug = ((this.isTraceOn() && (device().getUserData().indexOf("poll") !=-1)) ? (true) : (false));

    // Assumes the parent device is a BTls350FuelTankDevice; any other device type throws
    // ClassCastException.
    int tankNumber = ((BTls350FuelTankDevice)device()).getTankNumber();
    // A tank number of 0 or less means no request is sent and the point status is not changed.
    if (tankNumber <=0)
    {
      if (pollDebug)
        getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit ... tank number not initialized");
      return;
    }
    
    Tls350InventoryReport req = new Tls350InventoryReport(tankNumber, this);
    // Blocks until a response arrives; null means no response.
    Tls350InventoryReportResponse rsp = (Tls350InventoryReportResponse)network().sendSync(req);
    
    if (rsp != null)
    {
      if (rsp.getSuccessfulResponse())
      {
        // If a request was sent out, flag that we are still talking so that the pinging mechanism can back off.
        device().setPollSinceLastPingFlag();
        
				// Checked after the ping-backoff flag is set, so a reply for the wrong tank still
				// counts as live communication.
				if (tankNumber != rsp.getMessageTank())
				{
					if (pollDebug)
						getLog().trace(device().getName() + " : " + getParentPoint().getName() + "... WARNING!!! poll response with entries has wrong tank number... entry for tankNumber=" + rsp.getMessageTank() + " may be lost\n\n");
					return;		// throw away data and wait for next poll to record data
				}
				else if (rsp.getProduct() == 0)
				{
					// Product code 0 records nothing, and the point status is left as it was.
					if (pollDebug)
						getLog().trace(device().getName() + " : " + getParentPoint().getName() + "... poll response contains no productCode... nothing to record tankNumber=" + rsp.getMessageTank());
					return;
				}
				

	      BAbsTime rt = rsp.getReadTime();
	      if (rt==null)
	      {
	        // Without a read time from the TLS, the entry is stamped with the poll time.
	        rt = BAbsTime.make();		// set to now/current time if tls did not provide valid entry date & time above
	      }
	      int productCode = rsp.getProduct();
	      boolean delInProgress = rsp.isDeliveryInProcess();
	      boolean leakTestInProg = rsp.isLeakTestInProcess();
	      boolean invlFuelHgtAlm = rsp.isInvalidFuelHeight();
	      float newVolume = rsp.getVolume();
				float newTcVolume = rsp.getTcVolume();
	      float newUllage = rsp.getUllage();
	      float newFuelLevel = rsp.getFuelLevel();
	      float newWaterLevel = rsp.getWaterLevel();
	      float newTemperature = rsp.getTemperature();
	      float newWaterVolume = rsp.getWaterVolume();
	      
	      // Replaced on every successful poll, so it holds only this poll's entries.
	      iTIEntriesVector = new Vector();			// clear | create In-Tank Inventory Table tempory storage vector
	      BInTankInventoryEntry newITIEntry = new BInTankInventoryEntry();
    	  // Each entry records the station name as its store.
    	  newITIEntry.setStore(Sys.getStation().getStationName());
    	  newITIEntry.setTank(tankNumber);
    	  newITIEntry.setReadTime(rt);
    	  newITIEntry.setProductCode(productCode);
    	  newITIEntry.setDelInProgress(delInProgress);
    	  newITIEntry.setLeakTestInProg(leakTestInProg);
    	  newITIEntry.setInvlFuelHgtAlm(invlFuelHgtAlm);
    	  newITIEntry.setVolume(newVolume);
				newITIEntry.setTcVolume(newTcVolume);
    	  newITIEntry.setUllage(newUllage);
    	  newITIEntry.setFuelLevel(newFuelLevel);
    	  newITIEntry.setWaterLevel(newWaterLevel);
    	  newITIEntry.setTemperature(newTemperature);
    	  newITIEntry.setWaterVolume(newWaterVolume);
    	  
    	  iTIEntriesVector.addElement(newITIEntry);		// store In-Tank Inventory Entry in temporary vector
	      
	      if (iTIEntriesVector.size() >0)	// if there are In-Tank Inventory Entry objects then store them through setValue
	      {
	        this.setValue(iTIEntriesVector);
	        return;
	      }
	      

				// this may be redundant because of calls thru setValue
	      BStatusString sv = (BStatusString)getReadValue().newCopy();
	      readOk(sv);
	      


	      updateDemuxedProxyPoints();		// update the parent-available demuxed sub-point proxies for display or use in logic
        
      }
      else // Handle the "comm-level ok" but "response level NOT ok" condition.
      {

        if (pollDebug)
          getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... response is error!");
        // The link answered, so the device is not pinged.
        readFail("Error Response");
      }
    }
    else // Handle the communication failure case.
    {

      if (pollDebug)
        getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow... no response!");
      
      readFail("No Response");
      
      // Only a missing reply triggers a ping; an error reply does not.
      device().ping();

    }
  }
  
  public void setValue(Vector values)
  {
    // Works from an array snapshot, so the loop does not depend on the vector afterwards.
    BInTankInventoryEntry[] valuesCopy = new BInTankInventoryEntry[values.size()];
    values.copyInto(valuesCopy);
    
    BInTankInventoryTable sendToCsMgrCopy = new BInTankInventoryTable();
    String newValue = "";
    for (int i =0;i <valuesCopy.length;i++)
    {
      // A failure marks the point failed but the loop goes on; entries already added to the table
      // and history stay there.
      try {
        BStatusString sv = (BStatusString)getReadValue().newCopy();
        newValue = valuesCopy[i].createCommaDelimitedString();
        
        if (this.isTraceOn() && (device().getUserData().indexOf("poll") !=-1))
          getLog().trace(device().getName() + " : " + getParentPoint() .getName() + " :setValue... newest value = " + newValue);

        sv.setValue(newValue);
        // The point value is set before the entry is added to the table, so the table may hold
        // fewer entries than the point has shown.
        readOk(sv);  								// readOk sets the point's value
        //update local in-tank inventory table
        getInTankInventoryTable().add("inTankInventoryEntry?", valuesCopy[i]);		// (add with generated name)
        					//use copy of inTankInventoryEntry with new name instead of current entry's name in csmgr 
        sendToCsMgrCopy.add("inTankInventoryEntry?", (BInTankInventoryEntry)valuesCopy[i].newCopy());
    
    	  //historize newest entries into point's history
    	  BInTankInvHistoryRecord newrec = new BInTankInvHistoryRecord(BAbsTime.make(System.currentTimeMillis()), valuesCopy[i]);
        // The history record is stamped with the time of appending, not the tank's read time.
        TlsHistoryHelper.appendTlsHistory(newrec);

      } 
      catch (Exception e) {
        readFail(e.toString());
      }
    }
    
    // Runs after every entry is added, so the demuxed points see the newest entry in the table.
    updateDemuxedProxyPoints();		// update the parent-available demuxed sub-point proxies for display or use in logic
    
    
    //ensure not exceeding max size
    BInTankInventoryEntry[] sortedValues = getInTankInventoryTable().getSortedCopy();
    int numRemoveEntries = 0;
    // An empty table returns here, before the CsMgr report is posted at the end.
    if ((sortedValues==null) || (sortedValues.length==0))
      return;		// nothing to remove
    // Entries come back oldest first, so the first numRemoveEntries are dropped; e.g. 10 entries
    // with a maximum of 8 gives 2, and a maximum of 0 removes every entry, including the ones just
    // added.
    numRemoveEntries = sortedValues.length - getMaxOldEntriesSaved();
    
    if (this.isTraceOn() && (device().getUserData().indexOf("poll") !=-1))
      getLog().trace("BTls350InTankInvProxyExt setValue sortedValues.length=" + sortedValues.length + " | getMaxOldEntriesSaved()=" + getMaxOldEntriesSaved());
    
    if (numRemoveEntries>0)
    {
      Vector removeEntries = new Vector();

      for (int i = 0;i <numRemoveEntries;i++)
      {
        removeEntries.addElement(sortedValues[i]);
      }
      
      // now go ahead and remove values
      BInTankInventoryEntry oldestEntryCopy;
      for (Enumeration re = removeEntries.elements();re.hasMoreElements();)
      {
        oldestEntryCopy = (BInTankInventoryEntry)re.nextElement();
        
        if (this.isTraceOn() && (device().getUserData().indexOf("poll") !=-1))
          getLog().trace("BTls350InTankInvProxyExt setValue  maxEntriesForView=" + getMaxOldEntriesSaved() + " exceeded...remove oldest value = " + oldestEntryCopy.createCommaDelimitedString());
        getInTankInventoryTable().remove(oldestEntryCopy);
      }
    }
    // Reports the separate copies built in the loop, so trimming the local table above does not
    // change what is sent.
    network().postWrite(new BTlsReportToCsMgrJob(this, sendToCsMgrCopy));		
    return;
  }
  
  
  // update the parent-available demuxed sub-proxy points for access in wiresheet
  private void updateDemuxedProxyPoints() {
    BInTankInventoryEntry[] sortedValues = getInTankInventoryTable().getSortedCopy();
    if ((sortedValues==null) || (sortedValues.length==0))
      return;		// nothing to update
    
    // The last element of the sorted copy is taken as the most recent entry.
    BInTankInventoryEntry mostRecentValue = sortedValues[sortedValues.length-1];
    
    // Splits the newest entry's comma-delimited string into the values handed to each demuxed
    // point.
    String[] demuxedValueStrings = CsMgrBaseUtil.createStringArrayOfAllNames(mostRecentValue.createCommaDelimitedString()); 
    if ((demuxedValueStrings==null) || (demuxedValueStrings.length<=0))
      return;		// nothing to update
    
    
    // get demuxedpointdevice
    BTls350ItiDemuxedPointDeviceExt itidExt = null;
    BDeviceExt[] exts = getDevice().getDeviceExts();
    // Only the first BTls350ItiDemuxedPointDeviceExt found is used.
    for(int k=0; k<exts.length; k++)
    {
      if (exts[k] instanceof BTls350ItiDemuxedPointDeviceExt)
      {
          itidExt = (BTls350ItiDemuxedPointDeviceExt)exts[k];
          break;
      }
    }
    
    
    if (itidExt == null)
      return;		// cannot find | cannot access demuxedproxypoints contained by demuxedpointdevice
    
    BControlPoint[] dCPA = itidExt.getPoints();
    if ((dCPA==null) || (dCPA.length<=0))
      return;		// cannot update | cannot access
    
    // update each demuxed proxy point from the demuxed value strings
    for (int k=0;k < dCPA.length;k++)
    {
      // The exact type must match, so points whose proxy ext is a subclass of
      // BTls350DemuxedProxyExt are skipped.
      if (dCPA[k].getProxyExt().getType() == BTls350DemuxedProxyExt.TYPE)
      {
        ((BTls350DemuxedProxyExt)dCPA[k].getProxyExt()).updateValueFrom(demuxedValueStrings);
      }
    }
  }

//////////////////////////////////////////////////////////////////////////
// actions
//////////////////////////////////////////////////////////////////////////

  public void readDataNow()
  {
    pollForDataNow();
  }

	// will remove all in tank inventory entries from the inTankInventoryTable
	public void clearDataNow()
	{
		// first get access to the inTankInventoryTable and get all the children to be removed
    getInTankInventoryTable().lease(2);
		
		//in-tank-inventory-entries to be deleted from inTankInventoryTable
		BInTankInventoryEntry[] itie = (BInTankInventoryEntry[])getInTankInventoryTable().getChildren(BInTankInventoryEntry.class);
		
		if ((itie!=null) && (itie.length>0))
		{
			// remove all in tank inventory entries from the inTankInventoryTable
			for (int i = 0;i <itie.length;i++)
		  {
		    // Clearing changes neither the demuxed points nor the CsMgr report.
		    getInTankInventoryTable().remove(itie[i]);	// remove all the existing in-tank-inventory-entries
		  }
		}
		
	}

}

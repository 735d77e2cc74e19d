package com.tridium.tls.point;

import com.tridium.csmgrbase.util.CsMgrBaseUtil;
import com.tridium.tls.datatypes.BBirAdjDelHistoryRecord;
import com.tridium.tls.datatypes.BBirAdjustedDeliveryEntry;
import com.tridium.tls.datatypes.BBirAdjustedDeliveryTable;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.job.BTlsReportToCsMgrJob;
import com.tridium.tls.messages.Tls350BirAdjustedDeliveryReport;
import com.tridium.tls.messages.Tls350BirAdjustedDeliveryReportResponse;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.util.TlsHistoryHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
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

@NiagaraProperty(
  name = "minimumPollInterval",
  type = "BRelTime",
  defaultValue = "BRelTime.makeMinutes(2)"
)
@NiagaraProperty(
  name = "birAdjustedDeliveryTable",
  type = "BBirAdjustedDeliveryTable",
  defaultValue = "new BBirAdjustedDeliveryTable()"
)
@NiagaraProperty(
  name = "maxOldEntriesSaved",
  type = "int",
  defaultValue = "8",
  facets = @Facet("BFacets.make(\"precision\", BInteger.make(0))")
)
@NiagaraAction(
  name = "purgeHashtable",
  flags = Flags.HIDDEN
)
public class BTls350BirAdjDelProxyExt
  extends BTls350StringProxyExt
  implements TlsMessageConst
{
  /*- Generated Code DO NOT EDIT -*/
  /*@ $com.tridium.tls.point.BTls350BirAdjDelProxyExt(1228929206)1.0$-begin-code@*/
/*
 The following is a set of accessors you can use to work with this
 type.  These are pulled directly from the NiagaraProperty and
 NiagaraAction annotations, so if you change them, please
 re-run the namespace compile.
*/

////////////////////////////////////////////////////////////////
// Property "minimumPollInterval"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>minimumPollInterval</code> property.
 * @see #getMinimumPollInterval
 * @see #setMinimumPollInterval
 */
  public static final Property minimumPollInterval =

      newProperty(0, BRelTime.makeMinutes(2), null);

/**
 * Get the <code>minimumPollInterval</code> property.
 * @see #minimumPollInterval
 */

  public BRelTime getMinimumPollInterval() {

      return (BRelTime) get(minimumPollInterval);

    }

/**
 * Set the <code>minimumPollInterval</code> property.
 *  @see #minimumPollInterval
 */

  public void setMinimumPollInterval(BRelTime v) {

      set(minimumPollInterval, v, null);

    }

////////////////////////////////////////////////////////////////
// Property "birAdjustedDeliveryTable"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>birAdjustedDeliveryTable</code> property.
 * @see #getBirAdjustedDeliveryTable
 * @see #setBirAdjustedDeliveryTable
 */

  public static final Property birAdjustedDeliveryTable =

      newProperty(0, new BBirAdjustedDeliveryTable(), null);



/**
 * Get the <code>birAdjustedDeliveryTable</code> property.
 * @see #birAdjustedDeliveryTable
 */

  public BBirAdjustedDeliveryTable getBirAdjustedDeliveryTable() {

      return (BBirAdjustedDeliveryTable) get(birAdjustedDeliveryTable);

    }

/**
 * Set the <code>birAdjustedDeliveryTable</code> property.
 *  @see #birAdjustedDeliveryTable
 */

  public void setBirAdjustedDeliveryTable(BBirAdjustedDeliveryTable v) {

      set(birAdjustedDeliveryTable, v, null);

    }

////////////////////////////////////////////////////////////////
// Property "maxOldEntriesSaved"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>maxOldEntriesSaved</code> property.
 * @see #getMaxOldEntriesSaved
 * @see #setMaxOldEntriesSaved
 */
  public static final Property maxOldEntriesSaved =

      newProperty(0, 8, BFacets.make("precision", BInteger.make(0)));

/**
 * Get the <code>maxOldEntriesSaved</code> property.
 * @see #maxOldEntriesSaved
 */

  public int getMaxOldEntriesSaved() {

      return getInt(maxOldEntriesSaved);

    }

/**
 * Set the <code>maxOldEntriesSaved</code> property.
 *  @see #maxOldEntriesSaved
 */

  public void setMaxOldEntriesSaved(int v) {

      setInt(maxOldEntriesSaved, v, null);

    }

////////////////////////////////////////////////////////////////
// Action "purgeHashtable"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>purgeHashtable</code> action.
 * @see #purgeHashtable()
 */
  public static final Action purgeHashtable =

      newAction(Flags.HIDDEN, null);

/**
 *  purge hash table
 */

  public void purgeHashtable() {

      invoke(purgeHashtable, null, null);

    }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override

  public Type getType() {

      return TYPE;

    }

  public static final Type TYPE =

      Sys.loadType(BTls350BirAdjDelProxyExt.class);

/*@ $com.tridium.tls.point.BTls350BirAdjDelProxyExt(1228929206)1.0$-end-code@*/
  

   public Type getDeviceExtType() { return BTls350FuelTankPointDeviceExt.TYPE; }
   
   private Vector bADEntriesVector;
   private Hashtable bADHashtable;
   private Clock.Ticket purgeHashtableValuesTicket;
   private boolean purgeHashtableValuesFlag;
   
   
   public void started()
     throws Exception
   {
    super.started();
    if (isRunning())
    {
       BBirAdjustedDeliveryEntry[] saved = getBirAdjustedDeliveryTable().getEntries();
       
       bADHashtable = new Hashtable(saved.length * 2);
       
       for (int i=0; i<saved.length; i++)
       {
          Long key = saved[i].getHTKey();
          bADHashtable.put(key, saved[i]);
       }
       
       TlsHistoryHelper.initHistory(BBirAdjDelHistoryRecord.TYPE);
       
       reschedPurgeHashtable();
       network().getPollScheduler().subscribe(this);
    }
   }
   
   public void stopped()
     throws Exception
   {
    network().getPollScheduler().unsubscribe(this);
    bADHashtable = null;
    // The purge ticket is cancelled; started() schedules it again.
    if (purgeHashtableValuesTicket != null)
       purgeHashtableValuesTicket.cancel();
    super.stopped();
   }
   
   public void poll() {
      if(!pollIntervalCheck(getMinimumPollInterval().getMillis()))
         return;
      pollForDataNow();
   }

   public void pollForDataNow() {
      boolean pollDebug = (isTraceOn() && device().getUserData().indexOf("poll") != -1);
      int tankNumber = ((BTls350FuelTankDevice)device()).getTankNumber();
      
      if (tankNumber <= 0)
      {
         if (pollDebug)
            getLog().trace((device().getName() + " : " + getParentPoint().getName() + " :pollForDataNow exit ... tank number not initialized"));
         return;
      }
 
      // create request
       Tls350BirAdjustedDeliveryReport req = new Tls350BirAdjustedDeliveryReport(tankNumber, this);
       
       Tls350BirAdjustedDeliveryReportResponse rsp = (Tls350BirAdjustedDeliveryReportResponse) network().sendSync(req);
       if (rsp != null)
       {
          if (rsp.getSuccessfulResponse())
          {
             device().setPollSinceLastPingFlag();
             Tls350BirAdjustedDeliveryReportResponse.BirAdjustedDelivery[] entries = rsp.getBirAdjustedDeliveryEntries();
             
             if (entries == null || entries.length <= 0)
             {
                if (pollDebug)
                   getLog().trace((device().getName() + " : " + getParentPoint().getName() +" :pollForDataNow exit... response has no entries"));
                
                return;
             }
             
             if (pollDebug)
               getLog().trace((device().getName() + " : " + getParentPoint().getName() +" :pollForDataNow continue... process " + entries.length + " entries"));
             
             if (tankNumber != entries[0].getTankNumber())
             {
                if (pollDebug)
                getLog().trace((device().getName() + " : " + getParentPoint().getName()+"... WARNING!!! poll response with entries has wrong tank number" + "... entry for tankNumber="+entries[0].getTankNumber() + " may be lost\n\n"));
                return;
             }
             
             bADEntriesVector = new Vector();
             for (int i=0; i<entries.length; i++)
             {
                 Tls350BirAdjustedDeliveryReportResponse.BirAdjustedDelivery newEntry = entries[i];
                 BBirAdjustedDeliveryEntry newADEntry = new BBirAdjustedDeliveryEntry();

                 newADEntry.setStore(Sys.getStation().getStationName());

                 newADEntry.setTank(tankNumber);
                 newADEntry.setStartDateTime(newEntry.getDeliveryStartDateTime());
                 newADEntry.setEndDateTime(newEntry.getDeliveryEndDateTime());
                 newADEntry.setStartVolume(newEntry.getStartVolume());
                 newADEntry.setEndVolume(newEntry.getEndVolume());
                 newADEntry.setAdjustedDelVolume(newEntry.getAdjustedDelivery());
                 newADEntry.setAdjustedTcDelVolume(newEntry.getAdjustedTcDelivery());
                 newADEntry.setStartFuelHeight(newEntry.getStartFuelHeight());
                 newADEntry.setStartFuelTemp1(newEntry.getStartFuelTemp1());
                 newADEntry.setStartFuelTemp2(newEntry.getStartFuelTemp2());
                 newADEntry.setStartFuelTemp3(newEntry.getStartFuelTemp3());
                 newADEntry.setStartFuelTemp4(newEntry.getStartFuelTemp4());
                 newADEntry.setStartFuelTemp5(newEntry.getStartFuelTemp5());
                 newADEntry.setStartFuelTemp6(newEntry.getStartFuelTemp6());
                 newADEntry.setEndFuelHeight(newEntry.getEndFuelHeight());
                 newADEntry.setEndFuelTemp1(newEntry.getEndFuelTemp1());
                 newADEntry.setEndFuelTemp2(newEntry.getEndFuelTemp2());
                 newADEntry.setEndFuelTemp3(newEntry.getEndFuelTemp3());
                 newADEntry.setEndFuelTemp4(newEntry.getEndFuelTemp4());
                 newADEntry.setEndFuelTemp5(newEntry.getEndFuelTemp5());
                 newADEntry.setEndFuelTemp6(newEntry.getEndFuelTemp6());
                 newADEntry.setTotDispensedDurDel(newEntry.getTotDispensedDurDel());
                 newADEntry.setStartFuelTempAvg(newEntry.getStartFuelTempAvg());
                 newADEntry.setEndFuelTempAvg(newEntry.getEndFuelTempAvg());

                 //only add if not already in the Hashtable
                 
                 BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());
                 if(newADEntry.getEndDateTime().isBefore(previousTime))
                    {//old entry skip it
                     if (pollDebug)
                        getLog().trace((device().getName() + " : " + getParentPoint().getName() +" :pollForDataNow skip... old entry = " + newADEntry.toDebugString() + " for " + getName()));
                    }
                 else
                    {//recent entry, add it unless already recorded
                    Long newHtKey = newADEntry.getHTKey();
                    if( (bADHashtable == null) || (bADHashtable.get(newHtKey) == null) )
                       {//add new entry
                       if (bADHashtable != null) bADHashtable.put(newHtKey, newADEntry);
                       bADEntriesVector.addElement(newADEntry);
                       if (pollDebug)
                          getLog().trace((device().getName() + " : " + getParentPoint().getName() +" :pollForDataNow add... new entry = " + newADEntry.toDebugString() + " for " + getName()));
                       }
                    else
                       {//already recorded, skip it
                        if (pollDebug)
                           getLog().trace((device().getName() + " : " + getParentPoint().getName() +" :pollForDataNow skip... old entry = " + newADEntry.toDebugString() + " for " + getName()));
                       }
                    }
             }
             
             {//record any entries that we need to write out

                if (bADEntriesVector.size() > 0)
                {
                   setValue(bADEntriesVector);
                   return;
                }
                else
                {
                   BStatusString sv = (BStatusString)getReadValue().newCopy();
                   readOk(sv);
                   updateDemuxedProxyPoints();
                }
             }
             
          }
          else
          {
             if (pollDebug)
                getLog().trace((device().getName() + " : " + getParentPoint().getName() +" :pollForDataNow... response is error!"));
             readFail("Error Response");
          }
       }
       else
       {
         if (pollDebug)
           getLog().trace((device().getName() + " : " + getParentPoint().getName() +" :pollForDataNow... no response!"));
          readFail("No Response");
          device().ping();
       }
       
       if (purgeHashtableValuesFlag)
       {
          purgeOldHashtableValues();
       }
   }

    public void setValue(Vector values)
    {
       BBirAdjustedDeliveryEntry[] valuesCopy = 
          new BBirAdjustedDeliveryEntry[values.size()];

       values.copyInto(valuesCopy);
       
       BBirAdjustedDeliveryTable sendToCsMgrCopy = new BBirAdjustedDeliveryTable();
       
       for (int i = 0; i < valuesCopy.length; i++)
       {
          try
          {
             BStatusString sv = (BStatusString)getReadValue().newCopy();
             //get new values as comma delimited string
             String newValue = valuesCopy[i].createCommaDelimitedString();
             if (isTraceOn() && device().getUserData().indexOf("poll") != -1)
               getLog().trace((device().getName() + " : " + getParentPoint().getName() +" :setValue... newest value = " + newValue));
             //set new string value
             sv.setValue(newValue);
             //output to driver user
             readOk(sv);
             
             //add to hot local copy
             getBirAdjustedDeliveryTable().add("birAdjustedDeliveryEntry?", valuesCopy[i]);
             //add to copy to send to CS Mgr
             sendToCsMgrCopy.add("birAdjustedDeliveryEntry?", (BBirAdjustedDeliveryEntry)valuesCopy[i].newCopy());
             //add to history database
             BBirAdjDelHistoryRecord newrec = new BBirAdjDelHistoryRecord(BAbsTime.make(System.currentTimeMillis()), valuesCopy[i]);
             TlsHistoryHelper.appendTlsHistory(newrec);
          }
          catch (Exception e){readFail(e.toString());}
       }//for
       updateDemuxedProxyPoints();
       
          //get currently stored values and see if we need to remove any from hot local copy
          BBirAdjustedDeliveryEntry[] sortedValues = getBirAdjustedDeliveryTable().getSortedCopy();
          if (sortedValues == null || sortedValues.length == 0)
          {
             return;
          }
       
          int numRemoveEntries = sortedValues.length - getMaxOldEntriesSaved();
       if (isTraceOn() && device().getUserData().indexOf("poll") != -1)
          getLog().trace(("BTls350BirAdjDelProxyExt setValue sortedValues.length="+sortedValues.length+" | getMaxOldEntriesSaved()="+getMaxOldEntriesSaved()));
          if (numRemoveEntries > 0)
          {
             //get oldest entries (sorted is ordered oldest to newest)   
             Vector removeEntries = new Vector();
             for (int i = 0; i < numRemoveEntries; i++)
             {
                 removeEntries.addElement(sortedValues[i]);
             }
       
             Enumeration re = removeEntries.elements();
             while(re.hasMoreElements())
             {
                 BBirAdjustedDeliveryEntry oldestEntryCopy = (BBirAdjustedDeliveryEntry)re.nextElement();
                 if (isTraceOn() && device().getUserData().indexOf("poll") != -1)
                    getLog().trace(("BTls350BirAdjDelProxyExt setValue  maxEntriesForView="+getMaxOldEntriesSaved()+" exceeded...remove oldest value = " + oldestEntryCopy.createCommaDelimitedString()));
                 getBirAdjustedDeliveryTable().remove(oldestEntryCopy);
             }
          }
       
       network().postWrite(new BTlsReportToCsMgrJob(this, sendToCsMgrCopy));
    }//setValue(Vector)


    private void updateDemuxedProxyPoints()
    {
     //get element with the most recent values and update all other properties
     BBirAdjustedDeliveryEntry[] sortedValues = getBirAdjustedDeliveryTable().getSortedCopy();
     if (sortedValues == null || sortedValues.length == 0)
     {
        return;
     }
     
     BBirAdjustedDeliveryEntry mostRecentValue = sortedValues[sortedValues.length-1];
       
     //create String array of all value names
     String[] demuxedValueStrings = CsMgrBaseUtil.createStringArrayOfAllNames(mostRecentValue.createCommaDelimitedString());
     if (demuxedValueStrings == null || demuxedValueStrings.length <= 0)
     {
        return;
     }
   
     BTls350BadDemuxedPointDeviceExt baddExt = null;
     BDeviceExt[] exts = getDevice().getDeviceExts();
     for (int k=0; k<exts.length; k++)
     {
        if (exts[k] instanceof BTls350BadDemuxedPointDeviceExt)
        {
           baddExt = (BTls350BadDemuxedPointDeviceExt) exts[k];
           break;
        }
     }

     if (baddExt == null)
     {
        return;
     }

     BControlPoint[] dCPA = baddExt.getPoints();
     if (dCPA == null || dCPA.length <= 0)
     {
        return;
     }
     
     for (int k=0; k<dCPA.length; k++)
     {
        if (dCPA[k].getProxyExt().getType() == BTls350DemuxedProxyExt.TYPE)
        {
           ((BTls350DemuxedProxyExt)dCPA[k].getProxyExt()).updateValueFrom(demuxedValueStrings);
        }
     }

    }
    
    public void readDataNow()
    {
       pollForDataNow();
    }
   
    public void clearDataNow()
    {
       getBirAdjustedDeliveryTable().lease(2);
       BBirAdjustedDeliveryEntry[] bade = (BBirAdjustedDeliveryEntry[])getBirAdjustedDeliveryTable().getChildren(BBirAdjustedDeliveryEntry.class);
       if (bade != null && bade.length > 0)
       {
          for (int i=0; i<bade.length; i++)
             getBirAdjustedDeliveryTable().remove(bade[i]);
       }
        bADHashtable = new Hashtable(20);
    }
    
    public void doPurgeHashtable(Context cx)
     throws Exception
   {
    purgeHashtableValuesFlag = true;
   }
   
   public void purgeOldHashtableValues()
   {
      Enumeration bADkeys = bADHashtable.keys();
      while(bADkeys.hasMoreElements())
      {
         Long nextKey = (Long)bADkeys.nextElement();
         BBirAdjustedDeliveryEntry nextEntry = (BBirAdjustedDeliveryEntry)bADHashtable.get(nextKey);
         BAbsTime previousTime = BAbsTime.now().subtract(network().getStaleDataTime());
         if(nextEntry.getEndDateTime().isBefore(previousTime))
         {//old value
            bADHashtable.remove(nextKey);
         }
      }
      
      reschedPurgeHashtable();//reset the purge timer
   }
 
   private void reschedPurgeHashtable()
   {
      purgeHashtableValuesFlag = false;
      
      if (purgeHashtableValuesTicket != null)
         purgeHashtableValuesTicket.cancel();

      BAbsTime nextChangeOfDay = BAbsTime.make(BAbsTime.now(), BTime.MIDNIGHT).nextDay();
      
      purgeHashtableValuesTicket = Clock.schedule(this, nextChangeOfDay, purgeHashtable, null);
   }
   
}//class BTls350BirAdjDelProxyExt

package com.tridium.mbus.utils;

import com.tridium.mbus.db.BMbusPointData;
import com.tridium.mbus.enums.BMbusDescription;
import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;
import com.tridium.mbus.messages.MbusReceivedLongFrame;

import java.util.ArrayList;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;

/** It sorts the data being inputed into MbusDataSort.sort(). */

public final class MbusDataSort
{
  /**
   *  This method picks the values matching the given point definition out of the
   *  data returned from the Mbus device and pairs each one with a date.
   *
   *  Point type data or a storage number of 0 yields at most a single value stamped
   *  with the current time. Otherwise all matching stored values are collected and
   *  dated either from matching date records or, inside a storage block, from the
   *  block's start date and storage interval.
   *
   *  Returns null when nothing matches.
  */
  public static MbusSortedDataInformation[] sort(
          MbusReceivedLongFrame input,
          BMbusUnit inputUnit,
          String inputDescription,
          BMbusOrthogonalDescription inputOrthoDescription,
          int inputSlotNumber,
          int inputRecordNumber,
          int inputStorageNumber,
          BMbusFunction inputFunction,
          int inputExponent,
          boolean pointTypeData)
  {
    //these store the value and date with the storage number before they are merged
    ArrayList data = input.getData();
    int dataRecordQty = data.size();
    int minStorageNumber = 0;

    //this is for the case where there is only one relevant record and date
    if(pointTypeData || inputStorageNumber == 0)
    {
      if (MbusToolkit.isTraceOn())
      {
        MbusLogInputOutput.log.trace("MBUSDATASORT:In Single Value");
      }
      // Stays null when nothing matches. When several records match, each one overwrites the
      // previous, so the last match wins.
      MbusSortedDataInformation[] singleValue = null;
      for(int i=0;i<dataRecordQty;i++)
      {
        BMbusPointData dataInformation = (BMbusPointData)data.get(i);
        if(dataInformation.getUnit().equals(inputUnit))
        {
          if(dataInformation.getDescription().equals(inputDescription))
          {
            if(dataInformation.getFunction().equals(inputFunction))
            {
              if(dataInformation.getRecordNumber() == inputRecordNumber)
              {
                // Here the storage number must match exactly, so storage number 0 only takes
                // storage-0 records.
                if(dataInformation.getStorageNumber() == inputStorageNumber)
                {
                  if(dataInformation.getOrthogonalDescription().equals(inputOrthoDescription))
                  {
                    //the slot number must match unless a positive storage number was given
                    if((inputStorageNumber > 0) || (dataInformation.getMessageSlotNumber() == inputSlotNumber))
                    {
                      //we have a single value so let's take it
                      singleValue = new MbusSortedDataInformation[1];
                      singleValue[0] = new MbusSortedDataInformation(
                              dataInformation.getValue(), BAbsTime.now());
                    }
                  }
                }
              }
            }
          }
        }
      }
      return singleValue;
    } //end singleValue

    //a negative storage number also accepts records with storage number 0
    if(inputStorageNumber < 0)
    {
      // The filters below use "greater than minStorageNumber". With -1, storage-0 records pass
      // too. With 0, any positive storage number passes, not only the one requested.
      minStorageNumber = -1;
    }

    boolean storageBlockDetected = false;
    int storageBlockIndex = 0;
    int storageBlockLength = 0;
    int storageDateIndex = -1;
    int storageIntervalIndex = -1;

    //DATE SECTION OF SETUP
    int numberOfDates = 0;
    // Each record adds at most one value or one date, so the record count bounds both arrays.
    BAbsTime[] dateHold = new BAbsTime[dataRecordQty];
    int[] dateStorageNumbers = new int[dataRecordQty];
    for(int j=0;j<dataRecordQty;j++)
    {
      // Date slots that are never filled default to the current time.
      dateHold[j] = BAbsTime.now();
      dateStorageNumbers[j] = 0;
    }

    //END OF DATE SETUP

    //VALUE SECTION OF SETUP
    BStatusValue[] valueHold = new BStatusValue[dataRecordQty];
    int[] orderHold = new int[dataRecordQty];

    int numberOfValues = 0;

    for(int i=0;i<dataRecordQty;i++)
    {
      BMbusPointData dataInformation = (BMbusPointData)data.get(i);
      if(dataInformation.getRecordNumber() == inputRecordNumber)
      {
        //a size of storage block record marks the start of a storage block; the
        //records following it are treated as part of that block
        if(dataInformation.getDescription().equals(
                BMbusDescription.sizeOfStorageBlock.toString()))
        {
          storageBlockDetected = true;
          storageBlockIndex = i;
          // The block length is taken as a count of records that follow the size record.
          storageBlockLength = (int) ((BStatusNumeric)dataInformation.getValue()).getNumeric();
        }
        else if(dataInformation.getUnit().equals(inputUnit) &&
                dataInformation.getDescription().equals(inputDescription) &&
                dataInformation.getStorageNumber() > minStorageNumber &&
                dataInformation.getFunction().equals(inputFunction) &&
                dataInformation.getOrthogonalDescription().equals(inputOrthoDescription))
        {
          //this is the bit that picks up the value as per normal
          valueHold[numberOfValues] = dataInformation.getValue();
          orderHold[numberOfValues] = dataInformation.getStorageNumber();
          numberOfValues++;

          //Make sure there isn't something else in between our storage block
          if(storageBlockDetected)
          {
            // Values belong to the block only at indices storageBlockIndex+3 through
            // storageBlockIndex+2+length. For example, a block at 10 with length 4 allows 13..16.
            // A matching value outside that window cancels block mode.
            if((i < (storageBlockIndex + 3)) || (i > (storageBlockIndex + 2 + storageBlockLength)))
            {
              storageBlockDetected = false;
              storageBlockIndex = 0;
              storageBlockLength = 0;
            }
          }
        }
        //we are in the date section now as all other values have failed
        else if (storageBlockDetected)
        {
          // Within a block, a later date or interval record overwrites an earlier one. These dates
          // are not added to dateHold.
          if (dataInformation.getDescription().equals(BMbusDescription.date.toString()))
          {
            storageDateIndex = i;
          }
          else if (dataInformation.getDescription().equals(
                  BMbusDescription.storageInterval.toString()))
          {
            storageIntervalIndex = i;
          }
        }
        else
        {
          //find all of the dates and store in the dateHold array for comparison after
          //getting all the values
          if((dataInformation.getDescription().equals(BMbusDescription.date.toString())) ||
             (dataInformation.getDescription().equals(BMbusDescription.dateAndTime.toString())) ||
             (dataInformation.getOrthogonalDescription().equals(
                     BMbusOrthogonalDescription.startDate)))
          {
            //the storage number defines which value goes to which date and time
              int dateStorageNumber = dataInformation.getStorageNumber();
              // Dates pass the same storage-number filter as values, so a value and its date pair
              // up by storage number.
              if(dateStorageNumber > minStorageNumber)
              {
                dateHold[numberOfDates] = BAbsTime.make(
                        (long) ((BStatusNumeric)dataInformation.getValue()).getValue());
                dateStorageNumbers[numberOfDates] = dateStorageNumber;
                numberOfDates++;
              }
          }
        }//end of dates section
      }//end if
    } //end for

    if(MbusToolkit.isTraceOn())
    {
      MbusToolkit.trace("MBUSDATASORT:NumberOfValues= " + numberOfValues +
              " Number of Dates= " + numberOfDates + " Storage block detected=" + storageBlockDetected);
    }

    //DATA SORT SECTION
    //now we have the values and the dates. Lets sort and return the goods

    MbusSortedDataInformation[] sortedData = null;

    if(numberOfValues > 1)
    { 
      BAbsTime currentDate = BAbsTime.now();
      BStatusValue currentValue = null;

      sortedData = new MbusSortedDataInformation[numberOfValues];
      int currentIndex = 0;

      if(!storageBlockDetected) 
      {
        for(int m=0;m<numberOfValues;m++)
        {
          currentIndex = orderHold[m];
          currentValue = valueHold[m];

          //now lets find the date.  Default = current time
          currentDate = BAbsTime.now();
          for(int n=0; n<numberOfDates;n++)
          {
            if(dateStorageNumbers[n] == currentIndex)
            {
              //here we have a match
              currentDate = dateHold[n];
              break; //only the first match is used
            }
          }

          //values are stored in reverse order of collection
          MbusSortedDataInformation dataHold = new MbusSortedDataInformation(currentValue, currentDate);
          // With three values, collection order 0, 1, 2 fills result slots 2, 1, 0.
          sortedData[(numberOfValues-1) - m] = dataHold;
        }
      } //if
      else //storage block found
      {
        BAbsTime startDate = BAbsTime.now();
        // Without a date record in the block, intervals are counted from the current time.
        if (storageDateIndex > -1)
        {
          //let's get the start date out of that data thing... now!
          BMbusPointData dataInformation = (BMbusPointData) data.get(storageDateIndex);
          startDate = BAbsTime.make((long) ( (BStatusNumeric)dataInformation.getValue()).getValue());
        }
        // Without an interval record, the step is one second.
        int intervalValue = 1;//default in case we didn't find anything
        BMbusUnit intervalUnits = BMbusUnit.seconds; //default just in case
        if (storageIntervalIndex > -1)
        {
          //get the storage interval and its unit
          BMbusPointData dataInformation = (BMbusPointData) data.get(storageIntervalIndex);
          intervalValue = (int) ( (BStatusNumeric)dataInformation.getValue()).getValue();
          intervalUnits = dataInformation.getUnit();
        }

        for (int n = 0; n < numberOfValues; n++)
        {
          currentIndex = orderHold[n];
          currentValue = valueHold[n];

          //storage numbers outside the result have no slot to go to
          if (currentIndex < 1 || currentIndex > numberOfValues)
          {
            // Skipped storage numbers leave a null entry in the result.
            continue;
          }

          //get the date
          BAbsTime intervalDate = MbusDateCalculator.calc(startDate, intervalUnits, intervalValue, numberOfValues-currentIndex);

          //the storage number gives the slot in the result
          MbusSortedDataInformation dataHold = new MbusSortedDataInformation(currentValue, intervalDate);
          // Storage number 1 goes to slot 0. With four values, it is dated three intervals from
          // startDate, and storage number 4 is dated zero intervals from it.
          sortedData[currentIndex-1] = dataHold;
        }
      }
    } //this is the case where there are 2 or more values and dates in one field
    //this is where the guy with only one field for value and date ends up

    else if(numberOfValues == 1)
    {
      sortedData = new MbusSortedDataInformation[1];
      // A lone value is stamped with the current time, even if a matching date was collected.
      sortedData[0] = new MbusSortedDataInformation(valueHold[0], BAbsTime.now());
    }

    // Null when no value matched.
    return sortedData;
}
}

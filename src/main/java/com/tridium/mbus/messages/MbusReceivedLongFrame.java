package com.tridium.mbus.messages;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.enums.BMbusDeviceTypeId;
import com.tridium.mbus.utils.MbusDecodeVariableFrame;
import com.tridium.mbus.utils.MbusLogInputOutput;

import java.util.ArrayList;

/** 
 *  It is a Received Long Frame message.
 *
 *  This class is used to represent a received long frame
 *  message. All of the received data is stored in the
 *  message.
 */

public final class MbusReceivedLongFrame extends MbusResponseMessage
{
  /** Constructor */
  public MbusReceivedLongFrame(int[] inputMessage, BAbstractMbusNetwork inputNetwork, boolean allowMultipleMessages, int maxSpecialFunctionReads)
  {
    // Bytes 4, 5 and 6 are read as the C, A and CI fields. The array must hold at least seven
    // entries, or an ArrayIndexOutOfBoundsException is thrown.
    cField = inputMessage[4];
    aField = inputMessage[5];
    cIField = inputMessage[6];

    //need to allow all Control Information Fields defined as valid
    if((cIField == 120)||
       (cIField == 122)||
       (cIField == 114)||
       (cIField == 118))
    {
      // Only CI values 120, 122, 114 and 118 are decoded. Any other value leaves every field at
      // its default: empty strings, zeros, device type other and an empty data list.
      boolean mode2Active = false;
      // Only CI value 118 switches the decoder into mode 2.
      if(cIField == 118)
      {
        mode2Active = true;
      }
       //lets get some data from the variable frame response
      MbusDecodeVariableFrame variableData = new MbusDecodeVariableFrame(inputMessage, inputNetwork, null, allowMultipleMessages, mode2Active, maxSpecialFunctionReads);
      // This constructor passes no device and no decoder overrides. It does not read the status
      // bits, manufacturer index or further-data flag, so those keep their defaults of false, -1
      // and false.
      idBcdCoded = variableData.getIdentNumber();
      //now we can process the manufacturer field
      manufacturer = variableData.getManufacturer();

      versionNumber = variableData.getVersionNumber();

      deviceTypeId = variableData.getDeviceTypeId();

      access = variableData.getAccess();

      status = variableData.getStatus();

      secondaryAdd = variableData.getSecondaryAddress();

      fabNumber = variableData.getFabricationNumber();

      activedataInformation = variableData.getData();

      storageBlockSize = variableData.getStorageBlockSize();
      storageBlockDate = variableData.getStorageBlockDate();
      storageBlockInterval = variableData.getStorageBlockInterval();
    }
  }//end constructor

  /**
   * Same as the full constructor, with no decoder overrides.
   */
  public MbusReceivedLongFrame(MbusResponseMessage inputMessage, BAbstractMbusNetwork inputNetwork, BMbusDevice inputDevice, boolean allowMultipleMessages, int maxSpecialFunctionReads)
  {
    this(inputMessage, inputNetwork, inputDevice, allowMultipleMessages, maxSpecialFunctionReads, null);
  }

  public MbusReceivedLongFrame(MbusResponseMessage inputMessage, BAbstractMbusNetwork inputNetwork, BMbusDevice inputDevice, boolean allowMultipleMessages, int maxSpecialFunctionReads, MbusDecodeVariableFrame.DecoderOverrides decoderOverrides)
  {
    // The trace text is only built when tracing is on, so toDebugString is not called otherwise.
    if(MbusLogInputOutput.log.isTraceOn())
    {
      MbusLogInputOutput.log.trace("Input(FirstRecord):- "+inputMessage.toDebugString());
    }

    // The bytes are copied into an int array because the decoder and the field offsets below take
    // int values.
    byte[] byteHold = inputMessage.getBytes();
    int[] intHold = new int[byteHold.length];
    for(int i=0;i<byteHold.length;i++)
    {
      // Java bytes are signed. Masking with 0xFF maps them to 0..255, so byte 0x8A becomes 138
      // instead of -118.
      intHold[i] = byteHold[i] & 0xFF;
    }

    // Same offsets as the int[] constructor: C at 4, A at 5, CI at 6.
    cField = intHold[4];
    aField = intHold[5];
    cIField = intHold[6];

    if(inputNetwork != null)
    {
      // The responding primary address is handed to the network before the CI check, so it is
      // recorded even when the frame is not decoded. It is skipped when no network is given.
      inputNetwork.setPrimarySearchAddress(aField);
    }

    //need to allow all Control Information Fields defined as valid
    if((cIField == 120)||
       (cIField == 122)||
       (cIField == 114)||
       (cIField == 118))
    {
      // As in the other constructor, only CI 118 enables mode 2. The other accepted values decode
      // with it off.
      boolean mode2Active = false;
      if(cIField == 118)
      {
        mode2Active = true;
      }

      //lets get some data from the variable frame response
      MbusDecodeVariableFrame variableData = new MbusDecodeVariableFrame(intHold, inputNetwork, inputDevice, allowMultipleMessages, mode2Active, maxSpecialFunctionReads, decoderOverrides);
      idBcdCoded = variableData.getIdentNumber();
      //now we can process the manufacturer field
      manufacturer = variableData.getManufacturer();

      versionNumber = variableData.getVersionNumber();

      deviceTypeId = variableData.getDeviceTypeId();

      access = variableData.getAccess();

      status = variableData.getStatus();

      secondaryAdd = variableData.getSecondaryAddress();

      fabNumber = variableData.getFabricationNumber();

      // The status bits, manufacturer index and further-data flag are only filled by this
      // constructor.
      status5 = variableData.getStatusBit5();
      status6 = variableData.getStatusBit6();
      status7 = variableData.getStatusBit7();
      activedataInformation = variableData.getData();

      storageBlockSize = variableData.getStorageBlockSize();
      storageBlockDate = variableData.getStorageBlockDate();
      storageBlockInterval = variableData.getStorageBlockInterval();

      manufacturersIndex = variableData.getManufacturersIndex();

      // Reported through getFurtherDataIndicated. It stays false when the CI field is not
      // accepted.
      furtherDataAvailable = variableData.getSpecialFunctionFound();
    }
  }//end constructor

  /**  Method to return the Identification Number field. */
  public String getIdentNumber()
  {
    return idBcdCoded;
  } //end getIdentNumber

  /**  Method to return the Secondary address field. */
  public String getSecondaryAddress()
  {
    return secondaryAdd;
  } //end getSecondaryAddress

  /**  Method to return the Manufacturer field. */
  public String getManufacturer()
  {
    return manufacturer;
  } //end getManufacturer

  /**  Method to return the Version Number field. */
  public int getVersionNumber()
  {
    return versionNumber;
  }//end getVersionNumber

  /**  Method to return the BMbusDeviceTypeId field. */
  public BMbusDeviceTypeId getDeviceTypeId()
  {
    return deviceTypeId;
  }//end getDeviceTypeId

  /**  Method to return the Access Number field. */
  public int getAccess()
  {
    return access;
  } //end getAccess

  /**  Method to return the Status field. */
  public String getStatus()
  {
    return status;
  } //end getStatus

  /**  Method to return the data information. */
  public ArrayList getData()
  {
    // Returns the held list itself, so changes made by a caller are seen through this message.
    return activedataInformation;
  } //end getData

  /**  Method to return the C-field */
  public int getCField()
  {
    return cField;
  } //end getCField

  /** Method to return the Address field. */
  @Override
  public int getPrimaryAddress()
  {
    return aField;
  } //end getPrimaryAddress

  /**  Method to return the CI-field. */
  public int getCIField()
  {
    return cIField;
  } //end getCIField

  /**  Method to return the storage value at the storage block. */
  public long getStorageBlockSize()
  {
    return storageBlockSize;
  } //end getStorageBlockSize

    /**  Method to return the storage date at the storage block. */
  public long getStorageBlockDate()
  {
    return storageBlockDate;
  } //end getStorageBlockDate

    /**  Method to return the storage interval at the storage block. */
  public long getStorageBlockInterval()
  {
    return storageBlockInterval;
  } //end getStorageBlockInterval

  /**
   * Stays -1 when the CI field is not accepted or the int[] constructor was used.
   */
  public int getManufacturerIndex()
  {
    return manufacturersIndex;
  }

  public String getFabricationNumber()
  {
    return fabNumber;
  }//end getFabricationNumber

  public boolean getStatusBit5()
  {
    return status5;
  }//end getStatusBit5

  public boolean getStatusBit6()
  {
    return status6;
  }//end getStatusBit6

  public boolean getStatusBit7()
  {
    return status7;
  }//end getStatusBit7

  public boolean getFurtherDataIndicated()
  {
    return furtherDataAvailable;
  }

  /**  Class to hold the C-field */
  int cField=0;
  /**  Class to hold the A-field */
  int aField=0;
  /**  Class to hold the CI-field */
  int cIField=0;
  /**  Class to hold the raw identification number field, still in BCD. */
  String idBcdCoded="";
  /** The device's manufacturer. */
  String manufacturer="";
  /**  Class to hold the Fabrication Number field. */
  String fabNumber="";
  /**  Class to hold the Mbus Version Number field. */
  int versionNumber=0;
  /**  Class to hold the Device Type field. */
  BMbusDeviceTypeId deviceTypeId = BMbusDeviceTypeId.other;
  /**  Class to hold the Access Number field. */
  int access=0;
  /**  Class to hold the Status field in a converted version of the actual data format. */
  String status="";
  /**  Class to hold the Secondary Address field. */
  String secondaryAdd="";
  /**  Class to hold the manufacturers specific index field. */
  int manufacturersIndex=-1;
  /**  Class to hold the device status bit 5 field. */
  boolean status5=false;
  /**  Class to hold the device status bit 6 field. */
  boolean status6=false;
  /**  Class to hold the device status bit 7 field. */
  boolean status7=false;
  /**  Class to hold the current tariff value. */
  long tariff=0;
  /**  Class to hold the current integer value. */
  long integer=0;

  /**  Class to hold the size of the storage block value. */
  long storageBlockSize = 0;
  /**  Class to hold the size of the date at the storage block. */
  long storageBlockDate = 0;
  /**  Class to hold the size of the interval at the storage block. */
  long storageBlockInterval = 0;
  /**  Class to hold state about further data to be read from the device. */
  boolean furtherDataAvailable = false;

  /** The data information collected from the device. */
  private ArrayList activedataInformation = new ArrayList();
} //end MbusReceivedLongFrame

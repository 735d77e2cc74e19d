/*
 * Names what a decoded Mbus data record measures, as a frozen enum whose int constants 0 to 33
 * each pair with one instance of the same ordinal. MbusDecodeVariableFrame picks one from its
 * primary VIF table or its FD extension table for every record. It uses that choice to decide how
 * the data bytes are read and which storage block fields to capture, and stores its text on the
 * record.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * What a data record's VIF says its value is.
 */
public final class BMbusDescription extends BFrozenEnum
{
  /**
   * Set for any VIF or FD code that neither table lists and for every code after an FB VIF, so
   * each record gets some description.
   */
  public static final int OTHER = 0;
  /**
   * From primary VIF 0x00 to 0x0F: the first eight codes give watt hours, the next eight joules.
   */
  public static final int ENERGY = 1;
  public static final int VOLUME = 2;
  public static final int MASS = 3;
  public static final int ON_TIME = 4;
  public static final int OPERATING_TIME = 5;
  public static final int POWER = 6;
  public static final int VOLUME_FLOW = 7;
  public static final int MASS_FLOW = 8;
  /**
   * Flow, return and external temperatures each take four primary VIF codes whose low two bits set
   * a decimal exponent from -3 to 0.
   */
  public static final int FLOW_TEMPERATURE = 9;
  public static final int RETURN_TEMPERATURE = 10;
  public static final int TEMPERATURE_DIFFERENCE = 11;
  public static final int EXTERNAL_TEMPERATURE = 12;
  public static final int PRESSURE = 13;
  /**
   * The decoder turns records with this description into Calendar millis rather than scaled
   * numbers, and the first one after a storage block size record becomes the storage block date.
   */
  public static final int DATE = 14;
  /**
   * Also decoded as millis, but never taken as the storage block date.
   */
  public static final int DATE_AND_TIME = 15;
  public static final int HCA_UNITS = 16;
  public static final int AVERAGING_DURATION = 17;
  public static final int ACTUALITY_DURATION = 18;
  /**
   * Besides the numeric value, the decoder keeps this record's digits as the fabrication number
   * string.
   */
  public static final int FABRICATION_NUMBER = 19;
  public static final int ENHANCED_IDENTIFICATION = 20;
  public static final int BUS_ADDRESS = 21;
  public static final int PLAIN_TEXT = 22;
  public static final int MANUFACTURER_SPECIFIC = 23;
  public static final int ACCESS_NUMBER = 24;
  public static final int ERROR_FLAGS = 25;
  public static final int FIRST_STORAGE_NUMBER = 26;
  public static final int LAST_STORAGE_NUMBER = 27;
  /**
   * Its value becomes the storage block size; only once that is above zero are later date and
   * storage interval records captured.
   */
  public static final int SIZE_OF_STORAGE_BLOCK = 28;
  /**
   * From FD codes 0x24 to 0x29, with a unit of seconds through years; the last such record after
   * the block size wins.
   */
  public static final int STORAGE_INTERVAL = 29;
  public static final int VOLTAGE = 30;
  public static final int CURRENT = 31;
  public static final int RESET_COUNTER = 32;
  public static final int CUMULATION_COUNTER = 33;

  public static final BMbusDescription other = new BMbusDescription(OTHER);
  public static final BMbusDescription energy = new BMbusDescription(ENERGY);
  public static final BMbusDescription volume = new BMbusDescription(VOLUME);
  public static final BMbusDescription mass = new BMbusDescription(MASS);
  public static final BMbusDescription onTime = new BMbusDescription(ON_TIME);
  public static final BMbusDescription operatingTime = new BMbusDescription(OPERATING_TIME);
  public static final BMbusDescription power = new BMbusDescription(POWER);
  public static final BMbusDescription volumeFlow = new BMbusDescription(VOLUME_FLOW);
  public static final BMbusDescription massFlow = new BMbusDescription(MASS_FLOW);
  public static final BMbusDescription flowTemperature = new BMbusDescription(FLOW_TEMPERATURE);
  public static final BMbusDescription returnTemperature = new BMbusDescription(RETURN_TEMPERATURE);
  public static final BMbusDescription temperatureDifference = new BMbusDescription(TEMPERATURE_DIFFERENCE);
  public static final BMbusDescription externalTemperature = new BMbusDescription(EXTERNAL_TEMPERATURE);
  public static final BMbusDescription pressure = new BMbusDescription(PRESSURE);
  public static final BMbusDescription date = new BMbusDescription(DATE);
  public static final BMbusDescription dateAndTime = new BMbusDescription(DATE_AND_TIME);
  public static final BMbusDescription hcaUnits = new BMbusDescription(HCA_UNITS);
  public static final BMbusDescription averagingDuration = new BMbusDescription(AVERAGING_DURATION);
  public static final BMbusDescription actualityDuration = new BMbusDescription(ACTUALITY_DURATION);
  public static final BMbusDescription fabricationNumber = new BMbusDescription(FABRICATION_NUMBER);
  public static final BMbusDescription enhancedIdentification = new BMbusDescription(ENHANCED_IDENTIFICATION);
  public static final BMbusDescription busAddress = new BMbusDescription(BUS_ADDRESS);
  public static final BMbusDescription plainText = new BMbusDescription(PLAIN_TEXT);
  public static final BMbusDescription manufacturerSpecific = new BMbusDescription(MANUFACTURER_SPECIFIC);
  public static final BMbusDescription accessNumber = new BMbusDescription(ACCESS_NUMBER);
  public static final BMbusDescription errorFlags = new BMbusDescription(ERROR_FLAGS);
  public static final BMbusDescription firstStorageNumber = new BMbusDescription(FIRST_STORAGE_NUMBER);
  public static final BMbusDescription lastStorageNumber = new BMbusDescription(LAST_STORAGE_NUMBER);
  public static final BMbusDescription sizeOfStorageBlock = new BMbusDescription(SIZE_OF_STORAGE_BLOCK);
  public static final BMbusDescription storageInterval = new BMbusDescription(STORAGE_INTERVAL);
  public static final BMbusDescription voltage = new BMbusDescription(VOLTAGE);
  public static final BMbusDescription current = new BMbusDescription(CURRENT);
  public static final BMbusDescription resetCounter = new BMbusDescription(RESET_COUNTER);
  public static final BMbusDescription cumulationCounter = new BMbusDescription(CUMULATION_COUNTER);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusDescription.class);

  /**
   * Private, so the instances above are the only ones and the decoder's == comparisons against
   * them hold.
   */
  private BMbusDescription(int ordinal) { super(ordinal); }

}

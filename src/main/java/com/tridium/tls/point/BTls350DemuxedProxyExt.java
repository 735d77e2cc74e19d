package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A point extension that never polls. Its value is set from one field of a message that a polling
 * extension has already split into fields.
 */
public class BTls350DemuxedProxyExt
   extends BTls350ProxyExt
{
/* The TLS-350 message type this point's value is demuxed from. */
public static final Property msgType = newProperty(0, BTls350DataTypeEnum.None, null);
  //Return the msgType property.
  public BTls350DataTypeEnum getMsgType() { return (BTls350DataTypeEnum)get(msgType); }
  //Set the msgType property.
  public void setMsgType(BTls350DataTypeEnum v) { set(msgType,v,null); }


/* The data type whose ordinal selects this point's value from the message. */
public static final Property dataType = newProperty(0, BDynamicEnum.DEFAULT, null);
  //Return the dataType property.
  public BDynamicEnum getDataType() { return (BDynamicEnum)get(dataType); }
  //Set the dataType property.
  public void setDataType(BDynamicEnum v) { set(dataType,v,null); }

//region Type
@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BTls350DemuxedProxyExt.class);
//endregion Type

/** Construct a BTls350DemuxedProxyExt with default value. */
public BTls350DemuxedProxyExt() { }

/** Construct a BTls350DemuxedProxyExt with specified value. */
public BTls350DemuxedProxyExt(BTls350DataTypeEnum msgType)
{
	setMsgType(msgType);
}

/** Construct a BTls350DemuxedProxyExt with specified value and dataType. */
public BTls350DemuxedProxyExt(BTls350DataTypeEnum msgType, BDynamicEnum dataType)
{
	setMsgType(msgType);
	setDataType(dataType);
}

/**
 * The message type selects which demuxed device ext this point belongs under. Any other type falls
 * back to BTls350PointDeviceExt.
 */
public Type getDeviceExtType()
{
	BTls350DataTypeEnum msgType = getMsgType();
	if(msgType == BTls350DataTypeEnum.Tls350PriAlmHisMsgType) return BTls350PahDemuxedPointDeviceExt.TYPE;
	if(msgType == BTls350DataTypeEnum.Tls350BirAdjDelMsgType) return BTls350BadDemuxedPointDeviceExt.TYPE;
	if(msgType == BTls350DataTypeEnum.Tls350DelVarMsgType) return BTls350DvDemuxedPointDeviceExt.TYPE;
	if(msgType == BTls350DataTypeEnum.Tls350FuelMgmtMsgType) return BTls350FmDemuxedPointDeviceExt.TYPE;
	if(msgType == BTls350DataTypeEnum.Tls350InTankInvMsgType) return BTls350ItiDemuxedPointDeviceExt.TYPE;
	if(msgType == BTls350DataTypeEnum.Tls350InTankStaMsgType) return BTls350ItsDemuxedPointDeviceExt.TYPE;
	return BTls350PointDeviceExt.TYPE;
}

// demuxed points do nothing on start and stop; their values are pushed in by updateValueFrom()
public void started() throws Exception {}
public void stopped() throws Exception {}

// called by the polling proxy ext to put new values into this proxy ext value
public void updateValueFrom(String[] newValuesSA)
{
	// A null or empty array leaves the point's value and status unchanged.
	if ((newValuesSA == null) || (newValuesSA.length <=0))
		return;

	int myDataTypeOrdinal = getDataType().getOrdinal();

	// get the value that corresponds to this point's dataType and which was extracted to be an element of the valuesStringsArray
	// the element index is the dataType ordinal plus one
	int mySAIndex = myDataTypeOrdinal;
	mySAIndex++;

	String myValueString = "";
	if(mySAIndex < newValuesSA.length)
		myValueString = newValuesSA[mySAIndex];
	
	// Points that are not numeric, string or boolean are left untouched.
	if(getParentPoint() instanceof BNumericPoint)
	{
		try {
			// An empty or non-numeric field throws here and marks the point as failed instead of
			// writing a value.
			double myValue = Double.parseDouble(myValueString);

			BStatusNumeric sv = (BStatusNumeric)getReadValue().newCopy();

			if(isTraceOn() && device().getUserData().indexOf("poll") != -1)
				getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :setValue... newest value = " + myValue);
			
			sv.setValue(myValue);
			readOk(sv);
			
		} catch(NumberFormatException nfe){
			readFail(nfe.toString());
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BNumericPoint nfe=" + nfe);
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BNumericPoint myValueString=" + myValueString);
		} catch(Exception e) {
			readFail(e.toString());
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BNumericPoint e=" + e);
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BNumericPoint myValueString=" + myValueString);
		}
	}	
	else if(getParentPoint() instanceof BStringPoint)
	{
		try {
			// A string point takes a missing field as an empty string and still reports it as OK.
			String myValue = myValueString;

			BStatusString sv = (BStatusString)getReadValue().newCopy();

			if(isTraceOn() && device().getUserData().indexOf("poll") != -1)
				getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :setValue... newest value = " + myValue);
			
			sv.setValue(myValue);
			readOk(sv);
			
		} catch(NumberFormatException nfe){
			readFail(nfe.toString());
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BStringPoint nfe=" + nfe);
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BStringPoint myValueString=" + myValueString);
		} catch(Exception e) {
			readFail(e.toString());
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BStringPoint e=" + e);
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BStringPoint myValueString=" + myValueString);
		}
	}	
	else if(getParentPoint() instanceof BBooleanPoint)
	{
		try {
			boolean myValue = false;
			// Only "1" or "true" in any case read as true. Anything else, including a missing
			// field, reads as false.
			if(myValueString.equals("1") || myValueString.equalsIgnoreCase("true"))
				myValue = true;

			BStatusBoolean sv = (BStatusBoolean)getReadValue().newCopy();

			if(isTraceOn() && device().getUserData().indexOf("poll") != -1)
				getLog().trace(device().getName() + " : " + getParentPoint().getName() + " :setValue... newest value = " + myValue);
			
			sv.setValue(myValue);
			readOk(sv);
			
		} catch(NumberFormatException nfe){
			readFail(nfe.toString());
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BBooleanPoint nfe=" + nfe);
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BBooleanPoint myValueString=" + myValueString);
		} catch(Exception e) {
			readFail(e.toString());
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BBooleanPoint e=" + e);
			getLog().error("BTls350DemuxedProxyExt updateValueFrom BBooleanPoint myValueString=" + myValueString);
		}
	}	
}// end updateValueFrom
}

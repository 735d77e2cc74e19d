// Stand-in for the host LonWorks driver's application message buffer: only what this project calls.
package com.tridium.lonworks.loncomm;

import javax.baja.lonworks.datatypes.LonAddress;
import javax.baja.lonworks.enums.BLonRepeatTimer;
import javax.baja.lonworks.enums.BLonServiceType;

/** An outgoing or incoming LonTalk application message with its addressing and timers. */
public class NAppBuffer
{
  public NAppBuffer(LonAddress destAddress, BLonServiceType serviceType, int tag, boolean resp,
                    int retryCount, BLonRepeatTimer transmitTimer, BLonRepeatTimer repeatTimer, byte[] data)
  {
    this.destAddress = destAddress;
    this.serviceType = serviceType;
    this.tag = tag;
    this.resp = resp;
    this.retryCount = retryCount;
    this.transmitTimer = transmitTimer;
    this.repeatTimer = repeatTimer;
    this.data = data;
  }

  public LonAddress getDestAddress() { return destAddress; }
  public BLonServiceType getServiceType() { return serviceType; }
  public int getTag() { return tag; }
  public boolean isResp() { return resp; }
  public int getRetryCount() { return retryCount; }
  public BLonRepeatTimer getTransmitTimer() { return transmitTimer; }
  public BLonRepeatTimer getRepeatTimer() { return repeatTimer; }
  public byte[] getData() { return data; }

  private final LonAddress destAddress;
  private final BLonServiceType serviceType;
  private final int tag;
  private final boolean resp;
  private final int retryCount;
  private final BLonRepeatTimer transmitTimer;
  private final BLonRepeatTimer repeatTimer;
  private final byte[] data;
}

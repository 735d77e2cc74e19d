// Stand-in for the host LonWorks driver's LonTalk address: only what this project calls.
package javax.baja.lonworks.datatypes;

import java.util.Arrays;

/**
 * A LonTalk destination or source address: its address type (0 unassigned, 1 subnet/node,
 * 2 neuron id, 3 broadcast, 126 local) and the address bytes. Equal addresses are equal values.
 */
public class LonAddress
{
  public static final int SUBNET_NODE = 1;
  public static final int NEURON_ID = 2;
  public static final int BROADCAST = 3;

  public LonAddress(int addressType, int... address)
  {
    this.addressType = addressType;
    this.address = address.clone();
  }

  public int getAddressType() { return addressType; }

  public boolean equals(Object o)
  {
    if (!(o instanceof LonAddress)) return false;
    LonAddress a = (LonAddress)o;
    return addressType == a.addressType && Arrays.equals(address, a.address);
  }

  public int hashCode() { return addressType * 31 + Arrays.hashCode(address); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < address.length; i++)
    {
      if (addressType == SUBNET_NODE) sb.append(i == 0 ? "" : "/").append(address[i]);
      else sb.append(String.format("%02x", address[i]));
    }
    return addressType == SUBNET_NODE || addressType == NEURON_ID ? sb.toString() : "type" + addressType + ":" + sb;
  }

  private final int addressType;
  private final int[] address;
}

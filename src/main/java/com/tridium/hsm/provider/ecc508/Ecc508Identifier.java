/*
 * Identifies an ecc508 key by its integer slot number; equality, hash code, string form and id
 * string all come from that number alone, so identifiers for the same slot are interchangeable,
 * for example as map keys.
 */
package com.tridium.hsm.provider.ecc508;

import com.tridium.hsm.provider.HsmIdentifier;

import java.io.Serializable;

public class Ecc508Identifier extends HsmIdentifier 
implements Serializable 
{  
  /**
   * Creates an Ecc508Identifier from the given slot ID.
   * 
   * @param slotId the slot ID
   */
  public Ecc508Identifier(int slotId)
  {
    this.slotId = slotId;
  }
  
  public int getSlotId()
  {
    return slotId;
  }
  
  @Override
  public String getIdString()
  {
    // The id string is the decimal slot number, so slot 3 gives "3".
    return toString();
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null) { return false; }
    if (!(obj instanceof Ecc508Identifier))
    {
      return false;
    }
    Ecc508Identifier id = (Ecc508Identifier)obj;
    return id.slotId == slotId;
  }
  
  @Override
  public int hashCode()
  {
    return slotId;
  }
  
  @Override
  public String toString()
  {
    return Integer.toString(slotId);
  }
  
  private final int slotId;  
  private static final long serialVersionUID = 316542997665427944L;
}

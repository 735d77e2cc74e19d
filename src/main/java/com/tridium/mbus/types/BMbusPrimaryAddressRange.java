package com.tridium.mbus.types;

import javax.baja.nre.util.Array;
import javax.baja.sys.BInteger;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BMbusPrimaryAddressRange holds a start and end primary address to scan.
 */
public final class BMbusPrimaryAddressRange extends BStruct
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "start"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>start</code> property.
   * @see com.tridium.mbus.types.BMbusPrimaryAddressRange#getStart
   * @see com.tridium.mbus.types.BMbusPrimaryAddressRange#setStart
   */
  public static final Property start = newProperty(0, 0, null);

  /**
   * Get the <code>start</code> property.
   * @see com.tridium.mbus.types.BMbusPrimaryAddressRange#start
   */
  public int getStart() { return getInt(start); }

  /** Set the <code>start</code> property.
   * @see com.tridium.mbus.types.BMbusPrimaryAddressRange#start
   */
  public void setStart(int v) { setInt(start, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "end"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>end</code> property.
   * @see com.tridium.mbus.types.BMbusPrimaryAddressRange#getEnd
   * @see com.tridium.mbus.types.BMbusPrimaryAddressRange#setEnd
   */
  public static final Property end = newProperty(0, 250, null);

  /**
   * Get the <code>end</code> property.
   * @see com.tridium.mbus.types.BMbusPrimaryAddressRange#end
   */
  public int getEnd() { return getInt(end); }

  /**
   * Set the <code>end</code> property.
   * @see com.tridium.mbus.types.BMbusPrimaryAddressRange#end
   */
  public void setEnd(int v) { setInt(end, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /**
   * @return the <code>Type</code> for this object.
   */
  @Override
  public Type getType() { return TYPE; }
  /**
   * A <code>Type</code> instance for an instance of this object.
   */
  public static final Type TYPE = Sys.loadType(BMbusPrimaryAddressRange.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

/*-----------------------------------------------------------------------------------
                                   
    The following are all additional methods.
  
 -----------------------------------------------------------------------------------*/
    
  /**
   * This returns the range as an array of integers to scan.
   */
  public int[] getRangeAsIntArray()  
  {
    // Start and end may be given in either order. The range includes both ends, so start 5 and end
    // 2 yields 2, 3, 4, 5, and equal values yield a single address.
    int max = Math.max(getStart(), getEnd());
    int min = Math.min(getStart(), getEnd());
    // With the default start 0 and end 250, this holds 251 addresses.
    int[] results = new int[max - min + 1];
    int no = min;
    for (int i = 0; i < results.length; i++, no++)
    {
      // Values always ascend from the lower bound, whatever order the properties are in.
      results[i] = no;
    }

    return results;
  }
  
  /**
   * This returns the range as an array of BIntegers to scan.
   */
  public Array getRangeAsBIntegerArray()
  {
    // Builds the same ascending, inclusive sequence as getRangeAsIntArray, boxed as BInteger.
    Array results = new Array(BInteger.class);
    int max = Math.max(getStart(), getEnd());
    int min = Math.min(getStart(), getEnd());
    int count = max - min + 1;
    int no = min;
    for (int i = 0; i < count; i++, no++)
    {
      results.add(BInteger.make(no));
    }

    return results;
  }
  
}

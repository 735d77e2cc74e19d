// Stand-in for the host framework's number value base: only what this project calls.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BNumber
  extends BSimple
  implements BIDataValue
{
  public abstract double getNumeric();

  public int getInt() { return (int)getNumeric(); }

  public long getLong() { return (long)getNumeric(); }

  public float getFloat() { return (float)getNumeric(); }

  public double getDouble() { return getNumeric(); }
}

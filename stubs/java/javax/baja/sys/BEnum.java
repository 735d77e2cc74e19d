// Stand-in for the host framework's enum value base: only what this project calls.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BEnum
  extends BSimple
  implements BIDataValue
{
  public abstract int getOrdinal();

  public abstract String getTag();

  public String getDisplayTag(Context cx) { return getTag(); }

  public String toString() { return getTag(); }

  public String toString(Context cx) { return getDisplayTag(cx); }
}

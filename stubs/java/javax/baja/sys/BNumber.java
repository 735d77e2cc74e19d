// Stand-in for the host framework's number value base: only what this project calls.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BNumber
  extends BSimple
  implements BIDataValue
{
}

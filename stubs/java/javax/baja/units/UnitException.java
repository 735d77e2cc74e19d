// Stand-in for the host framework's unknown unit error: only what this project calls.
package javax.baja.units;

public class UnitException
  extends RuntimeException
{
  public UnitException(String msg)
  {
    super(msg);
  }
}

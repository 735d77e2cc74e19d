// Stand-in for the host framework's struct: only what this project calls.
package javax.baja.sys;

public abstract class BStruct
  extends BComplex
{
}

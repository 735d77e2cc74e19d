// Stand-in for the host framework's missing service error: only what this project calls.
package javax.baja.sys;

public class ServiceNotFoundException
  extends RuntimeException
{
  public ServiceNotFoundException(String msg) { super(msg); }
}

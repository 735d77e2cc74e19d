// Stand-in for the host framework's unresolvable ord error: only what this project calls.
package javax.baja.naming;

public class UnresolvedException
  extends RuntimeException
{
  public UnresolvedException(String ord)
  {
    super("Cannot resolve " + ord);
  }
}

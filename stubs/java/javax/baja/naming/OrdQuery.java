// Stand-in for the host framework's ord query: only what this project calls.
package javax.baja.naming;

/**
 * One "scheme:body" part of an ord.
 */
public interface OrdQuery
{
  String getScheme();

  String getBody();
}

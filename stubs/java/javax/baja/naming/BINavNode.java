// Stand-in for the host framework's navigation node: only what this project calls.
package javax.baja.naming;

/**
 * A node of the navigation tree.
 */
public interface BINavNode
{
  String getNavName();

  BOrd getNavOrd();
}

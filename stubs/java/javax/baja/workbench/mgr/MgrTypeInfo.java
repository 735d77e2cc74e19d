// Stand-in for the host framework's manager type choice: only what this project calls.
package javax.baja.workbench.mgr;

import javax.baja.sys.Type;

/**
 * A component type that the manager offers to create.
 */
public class MgrTypeInfo
{
  public static MgrTypeInfo make(Type type) { return new MgrTypeInfo(type); }

  private MgrTypeInfo(Type type) { this.type = type; }

  public String toString() { return type.getTypeName(); }

  private final Type type;
}

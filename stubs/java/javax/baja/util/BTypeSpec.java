// Stand-in for the host framework's type specification: only what this project calls.
package javax.baja.util;

import javax.baja.sys.Type;

/** Names a type as module:Name. */
public final class BTypeSpec
{
  public static BTypeSpec make(Type type)
  {
    return new BTypeSpec(type);
  }

  private BTypeSpec(Type type)
  {
    this.type = type;
  }

  public Type getResolvedType() { return type; }

  @Override
  public boolean equals(Object o) { return o instanceof BTypeSpec && ((BTypeSpec)o).type == type; }

  @Override
  public int hashCode() { return type.hashCode(); }

  @Override
  public String toString() { return type.toString(); }

  private final Type type;
}

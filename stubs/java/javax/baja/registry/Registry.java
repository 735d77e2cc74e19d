// Stand-in for the host framework's type registry: only what this project calls.
package javax.baja.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.baja.sys.Type;

/**
 * Answers from the types loaded so far.
 */
public class Registry
{
  public Registry(Supplier<Collection<Type>> types)
  {
    this.types = types;
  }

  /**
   * The concrete types that are, or extend, the given type.
   */
  public TypeInfo[] getConcreteTypes(TypeInfo base)
  {
    List<TypeInfo> list = new ArrayList<>();
    for (Type t : types.get())
    {
      if (!t.isAbstract() && !t.isInterface() && t.is(base.getType())) list.add(new TypeInfo(t));
    }
    return list.toArray(new TypeInfo[0]);
  }

  private final Supplier<Collection<Type>> types;
}

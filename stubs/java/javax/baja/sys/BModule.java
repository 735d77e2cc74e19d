// Stand-in for the host framework's module: only what this project calls.
package javax.baja.sys;

public class BModule
  extends BObject
{
  public static BModule make(String name) { return new BModule(name); }

  protected BModule(String name) { this.name = name; }

  public String getModuleName() { return name; }

  public String toString() { return name; }

  public boolean equals(Object o) { return o instanceof BModule && ((BModule)o).name.equals(name); }

  public int hashCode() { return name.hashCode(); }

  private final String name;
}

// Stand-in for the host framework's module: only what this project calls.
package javax.baja.sys;

public class BModule
  extends BObject
{
  public static BModule make(String name) { return new BModule(name); }

  protected BModule(String name) { this.name = name; }

  public String toString() { return name; }

  public boolean equals(Object o) { return o instanceof BModule && ((BModule)o).name.equals(name); }

  public int hashCode() { return name.hashCode(); }

  private final String name;

  /**
   * The module's file at the path, read from the class path, or null.
   */
  public javax.baja.file.BIFile findFile(javax.baja.file.FilePath path) { return javax.baja.file.BModuleFile.find(path); }

  public javax.baja.file.BIFile getChild(javax.baja.file.BIFile dir, String name)
  {
    return dir == null ? null : ((javax.baja.file.BModuleFile)dir).getChild(name);
  }

  public javax.baja.file.BIFile[] getChildren(javax.baja.file.BIFile dir)
  {
    return dir == null ? null : ((javax.baja.file.BModuleFile)dir).listFiles();
  }
}

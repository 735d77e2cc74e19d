// Stand-in for the host framework's object root: only what this project calls.
package javax.baja.sys;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public String toString(Context cx) { return toString(); }

  public boolean equivalent(Object obj) { return equals(obj); }

  public BComponent asComponent() { return null; }

  public BIcon getIcon() { return BIcon.NULL; }

  public javax.baja.util.Lexicon getLexicon() { return javax.baja.util.Lexicon.make(getType().getModuleName()); }
}

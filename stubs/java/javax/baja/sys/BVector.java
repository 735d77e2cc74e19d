// Stand-in for the host framework's vector (a list of named values): only what this project calls.
package javax.baja.sys;

public class BVector
  extends BComponent
{
  public int getSlotCount() { return getPropertiesArray().length; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVector.class);
}

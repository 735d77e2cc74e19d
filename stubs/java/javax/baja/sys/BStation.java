// Stand-in for the host framework's station component: only what this project calls.
package javax.baja.sys;

/**
 * The root of a station; it becomes Sys.getStation() while it runs.
 */
public class BStation
  extends BComponent
{
  public static final Property stationName = newProperty(0, "station", null);
  public String getStationName() { return getString(stationName); }
  public void setStationName(String v) { setString(stationName, v, null); }

  @Override
  public void started()
    throws Exception
  {
    Sys.station = this;
  }

  @Override
  public void stopped()
    throws Exception
  {
    if (Sys.station == this) Sys.station = null;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}

/*
 * Turns the command line into remote BACnet objects and property values, builds a station whose
 * device points at them with one proxy point per --existing entry, then runs the point manager's
 * discovery and prints its learn table at three depths. Arguments before --existing are object
 * identifiers or property assignments, and each assignment goes to the most recent object. The
 * helpers split, check and fail validate input and end the program with exit status 2. All
 * property names are checked against the one shared property identifier range.
 */
package example;

import java.util.ArrayList;
import java.util.List;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BStringPoint;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrTypeInfo;

import com.tridium.bacnet.job.BBacnetDiscoverPointsJob;
import com.tridium.bacnet.ui.point.BBacnetPointManager;

import stubs.BacnetDevice;

/**
 * Does the host's part for BACnet point discovery: a device stand-in holding the objects
 * and properties given, a station with that device and the points named after --existing,
 * the point manager's learn on the device, a discovery, the table, the first object
 * expanded (with its array properties), and the point types offered for each row.
 * A row that matches an existing point is marked "*".
 *
 * Usage: BacnetExample OBJ prop=value prop[i]=value ... [--existing OBJ.prop[i] ...]
 * e.g.   BacnetExample AO:3 presentValue=72.5 priorityArray[8]=50 BV:1 presentValue=active
 *          MSO:2 presentValue=3 --existing AO:3.presentValue AO:3.priorityArray[8]
 */
public final class BacnetExample
{
  public static void main(String[] args)
    throws Exception
  {
    BacnetDevice remote = new BacnetDevice();
    List<String[]> existing = new ArrayList<>();
    String object = null;
    boolean points = false;
    for (String a : args)
    {
      // The flag never goes back, so every argument after --existing is read as an existing point,
      // even one that contains '='.
      if (a.equals("--existing")) { points = true; continue; }
      int eq = a.indexOf('=');
      if (points)
      {
        int dot = a.indexOf('.');
        // Splitting at the first dot, "AO:3.priorityArray[8]" gives object "AO:3" and
        // "priorityArray[8]", which split turns into { priorityArray, 8 }.
        if (dot < 0) fail("an existing point is OBJ.property[index]: " + a);
        String[] p = split(a.substring(dot + 1));
        existing.add(new String[] { check(a.substring(0, dot)), p[0], p[1] });
      }
      else if (eq < 0)
      {
        object = check(a);
        remote.addObject(object);
      }
      else
      {
        if (object == null) fail("a property needs an object first: " + a);
        // Without brackets the index is "-1", so presentValue=72.5 writes index -1 while
        // priorityArray[8]=50 writes index 8.
        String[] p = split(a.substring(0, eq));
        try
        {
          remote.writeProperty(object, p[0], Integer.parseInt(p[1]), a.substring(eq + 1));
        }
        catch (IllegalArgumentException e)
        {
          // A non-numeric index makes parseInt throw NumberFormatException, a subclass of
          // IllegalArgumentException, so it is reported here together with the device's own
          // rejections.
          fail(e.getMessage() + ": " + a);
        }
      }
    }
    if (object == null) fail("usage: BacnetExample OBJ prop=value ... [--existing OBJ.prop[i] ...]");

    // the station: a device with its points folder
    BComponent station = new BComponent();
    BBacnetDevice device = new BBacnetDevice();
    device.setRemote(remote);
    station.add("device", device);
    BPointDeviceExt folder = new BPointDeviceExt();
    device.add("points", folder);
    for (String[] e : existing)
    {
      BBacnetProxyExt ext = new BBacnetProxyExt();
      ext.setObjectId(BBacnetObjectIdentifier.make(e[0]));
      // A name the range defines resolves through it; a purely numeric property, which split also
      // accepts, becomes a dynamic enum with that ordinal.
      ext.setPropertyId(IDS.isDefined(e[1]) ? IDS.get(e[1]) : BDynamicEnum.make(Integer.parseInt(e[1])));
      ext.setPropertyArrayIndex(Integer.parseInt(e[2]));
      BStringPoint point = new BStringPoint();
      point.setProxyExt(ext);
      folder.add("point?", point);
    }
    station.start();

    BBacnetPointManager manager = new BBacnetPointManager();
    manager.loadValue(folder);
    BBacnetDiscoverPointsJob job;
    try
    {
      job = manager.discover();
    }
    catch (IllegalArgumentException e)
    {
      System.out.println("discovery job: failed (" + e.getMessage() + ")");
      System.exit(1);
      // System.exit does not return, but the compiler cannot know that, so this return keeps job
      // definitely assigned below.
      return;
    }
    System.out.println("discovery job: " + job.getJobState());
    MgrLearn learn = manager.getLearn();
    Object[] roots = learn.getRoots();
    print(learn, roots);

    System.out.println();
    // Only the first root is expanded, and below it only the rows that report children go one
    // level deeper.
    System.out.println("expanded " + learn.getColumns()[1].get(roots[0]) + ":");
    Object[] props = learn.getChildren(roots[0]);
    print(learn, props);
    for (Object row : props)
    {
      if (!learn.hasChildren(row)) continue;
      System.out.println();
      System.out.println("expanded " + learn.getColumns()[2].get(row) + ":");
      print(learn, learn.getChildren(row));
    }
  }

  private static void print(MgrLearn learn, Object[] rows)
  {
    MgrColumn[] cols = learn.getColumns();
    // One header row plus one per learn row, and one extra column for the offered point types.
    String[][] cells = new String[rows.length + 1][cols.length + 1];
    for (int c = 0; c < cols.length; c++) cells[0][c] = cols[c].getDisplayName();
    cells[0][cols.length] = "types";
    for (int r = 0; r < rows.length; r++)
    {
      for (int c = 0; c < cols.length; c++) cells[r + 1][c] = String.valueOf(cols[c].get(rows[r]));
      MgrTypeInfo[] t = learn.toTypes(rows[r]);
      cells[r + 1][cols.length] = t == null ? "none" : String.join(", ", names(t));
    }
    // Widths cover only the learn columns; the types column is last and printed unpadded. A column
    // whose longest cell has 9 characters is formatted with "%-11s".
    int[] width = new int[cols.length];
    for (String[] line : cells)
      for (int c = 0; c < cols.length; c++) width[c] = Math.max(width[c], line[c].length());
    for (int r = 0; r < cells.length; r++)
    {
      // Row r of cells is rows[r - 1] because row 0 is the header, which always gets the two-space
      // prefix so it lines up with marked rows.
      StringBuilder line = new StringBuilder(r > 0 && learn.getExisting(rows[r - 1]).length > 0 ? "* " : "  ");
      for (int c = 0; c < cols.length; c++) line.append(String.format("%-" + (width[c] + 2) + "s", cells[r][c]));
      System.out.println(line.append(cells[r][cols.length]));
    }
  }

  private static List<String> names(MgrTypeInfo[] types)
  {
    List<String> n = new ArrayList<>();
    for (MgrTypeInfo t : types) n.add(t.toString());
    return n;
  }

  /** "prop" or "prop[i]" as { prop, index }, index -1 for none. */
  private static String[] split(String s)
  {
    int b = s.indexOf('[');
    String prop = b < 0 ? s : s.substring(0, b);
    String index = b < 0 ? "-1" : s.substring(b + 1, s.length() - 1);
    // A name the range does not define must be all digits, e.g. "85"; anything else ends the
    // program here.
    if (!IDS.isDefined(prop) && !prop.matches("\\d+")) fail("unknown property identifier " + prop);
    return new String[] { prop, index };
  }

  private static String check(String objectId)
  {
    try
    {
      BBacnetObjectIdentifier.make(objectId);
      return objectId;
    }
    catch (IllegalArgumentException e)
    {
      fail("not an object identifier (e.g. AO:3): " + objectId);
      return null;
    }
  }

  private static void fail(String message)
  {
    System.err.println(message);
    System.exit(2);
  }

  /**
   * Shared by split and main, so names accepted on the command line and names mapped to proxy
   * property ids come from the same range.
   */
  private static final BEnumRange IDS = BBacnetPropertyIdentifier.DEFAULT.getRange();
}

package example;

import java.util.HashMap;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;

import com.tridium.ccn.util.TargetNameContainer;

/**
 * Does the host's part for the ccn name check: a target component holding the
 * slots named in the first argument, a duplicates map from the second, and
 * for each further argument whether the name is already taken.
 *
 * Usage: CcnExample "Slot Name,..." "Duplicate,..." name...
 */
public final class CcnExample
{
  public static void main(String[] args)
  {
    if (args.length < 2)
    {
      System.err.println("usage: CcnExample \"Slot Name,...\" \"Duplicate,...\" name...");
      System.exit(2);
    }
    BComponent target = new BComponent();
    for (String name : split(args[0]))
      target.add(SlotPath.escape(name), new BComponent());
    HashMap<String, String> dups = new HashMap<>();
    for (String name : split(args[1]))
      dups.put(SlotPath.escape(name), name);

    TargetNameContainer names = new TargetNameContainer(target, dups);
    for (int i = 2; i < args.length; i++)
      System.out.println(args[i] + ": " + (names.contains(args[i]) ? "taken" : "free"));
  }

  private static String[] split(String list)
  {
    return list.isEmpty() ? new String[0] : list.split(",");
  }
}

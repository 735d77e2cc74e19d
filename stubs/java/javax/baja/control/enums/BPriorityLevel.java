// Stand-in for the host framework's write priority level enum: only what this project calls.
package javax.baja.control.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPriorityLevel
  extends BFrozenEnum
{
  public static final BPriorityLevel relDefault = new BPriorityLevel(0);
  public static final BPriorityLevel level1 = new BPriorityLevel(1);
  public static final BPriorityLevel level2 = new BPriorityLevel(2);
  public static final BPriorityLevel level3 = new BPriorityLevel(3);
  public static final BPriorityLevel level4 = new BPriorityLevel(4);
  public static final BPriorityLevel level5 = new BPriorityLevel(5);
  public static final BPriorityLevel level6 = new BPriorityLevel(6);
  public static final BPriorityLevel level7 = new BPriorityLevel(7);
  public static final BPriorityLevel level8 = new BPriorityLevel(8);
  public static final BPriorityLevel level9 = new BPriorityLevel(9);
  public static final BPriorityLevel level10 = new BPriorityLevel(10);
  public static final BPriorityLevel level11 = new BPriorityLevel(11);
  public static final BPriorityLevel level12 = new BPriorityLevel(12);
  public static final BPriorityLevel level13 = new BPriorityLevel(13);
  public static final BPriorityLevel level14 = new BPriorityLevel(14);
  public static final BPriorityLevel level15 = new BPriorityLevel(15);
  public static final BPriorityLevel level16 = new BPriorityLevel(16);
  public static final BPriorityLevel fallback = new BPriorityLevel(17);
  public static final BPriorityLevel DEFAULT = fallback;

  public static BPriorityLevel make(int ordinal) { return (BPriorityLevel)DEFAULT.getRange().get(ordinal); }

  private BPriorityLevel(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPriorityLevel.class);
}

// Stand-in for the host framework's BACnet property identifier enum: only what this project calls.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The standard property identifiers this project reads; the ordinal is the BACnet number.
 */
public final class BBacnetPropertyIdentifier
  extends BFrozenEnum
{
  /**
   * Only these sixteen standard identifiers exist in this stub; the framework's enum also has the
   * standard's other properties, such as priority (86) and reliability (103).
   */
  public static final BBacnetPropertyIdentifier activeText = new BBacnetPropertyIdentifier(4);
  public static final BBacnetPropertyIdentifier description = new BBacnetPropertyIdentifier(28);
  public static final BBacnetPropertyIdentifier eventState = new BBacnetPropertyIdentifier(36);
  public static final BBacnetPropertyIdentifier inactiveText = new BBacnetPropertyIdentifier(46);
  public static final BBacnetPropertyIdentifier numberOfStates = new BBacnetPropertyIdentifier(74);
  public static final BBacnetPropertyIdentifier objectIdentifier = new BBacnetPropertyIdentifier(75);
  public static final BBacnetPropertyIdentifier objectList = new BBacnetPropertyIdentifier(76);
  public static final BBacnetPropertyIdentifier objectName = new BBacnetPropertyIdentifier(77);
  public static final BBacnetPropertyIdentifier objectType = new BBacnetPropertyIdentifier(79);
  public static final BBacnetPropertyIdentifier outOfService = new BBacnetPropertyIdentifier(81);
  public static final BBacnetPropertyIdentifier presentValue = new BBacnetPropertyIdentifier(85);
  public static final BBacnetPropertyIdentifier priorityArray = new BBacnetPropertyIdentifier(87);
  public static final BBacnetPropertyIdentifier relinquishDefault = new BBacnetPropertyIdentifier(104);
  public static final BBacnetPropertyIdentifier stateText = new BBacnetPropertyIdentifier(110);
  public static final BBacnetPropertyIdentifier statusFlags = new BBacnetPropertyIdentifier(111);
  public static final BBacnetPropertyIdentifier units = new BBacnetPropertyIdentifier(117);

  public static final BBacnetPropertyIdentifier DEFAULT = presentValue;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetPropertyIdentifier.class);

  private BBacnetPropertyIdentifier(int ordinal) { super(ordinal); }
}

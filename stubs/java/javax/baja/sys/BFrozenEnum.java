// Stand-in for the host framework's frozen enum: the range is built from the class's static fields.
package javax.baja.sys;

public abstract class BFrozenEnum
  extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public String getTag()
  {
    getRange();
    return tag;
  }

  public BEnumRange getRange() { return BEnumRange.make(getType()); }

  public boolean equals(Object o) { return o == this; }

  public int hashCode() { return ordinal; }

  final int ordinal;
  String tag;
}

// Stand-in for the host framework's date: only what this project calls.
package javax.baja.sys;

import java.time.LocalDate;

import javax.baja.data.BIDataValue;

public final class BDate
  extends BSimple
  implements BIDataValue
{
  public static final BDate DEFAULT = new BDate(LocalDate.of(1970, 1, 1));

  public static BDate make(int year, BMonth month, int day) { return new BDate(LocalDate.of(year, month.getMonthOfYear(), day)); }

  private BDate(LocalDate d) { this.d = d; }

  public boolean equals(Object o) { return o instanceof BDate && ((BDate)o).d.equals(d); }

  public int hashCode() { return d.hashCode(); }

  public String toString() { return d.toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDate.class);

  private final LocalDate d;
}

// Stand-in for the host framework's tag rule list: only what this project calls.
package javax.baja.tagdictionary;

import java.util.Arrays;
import java.util.Iterator;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTagRuleList
  extends BComponent
  implements Iterable<TagRule>
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTagRuleList.class);

  public Iterator<TagRule> iterator()
  {
    return Arrays.<TagRule>asList(getChildren(BTagRule.class)).iterator();
  }
}

// Stand-in for the host framework's tag group list: only what this project calls.
package javax.baja.tagdictionary;

import java.util.Arrays;
import java.util.Iterator;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.TagGroupInfo;

public class BTagGroupInfoList
  extends BComponent
  implements Iterable<TagGroupInfo>
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTagGroupInfoList.class);

  public Iterator<TagGroupInfo> iterator()
  {
    return Arrays.<TagGroupInfo>asList(getChildren(BTagGroupInfo.class)).iterator();
  }
}

package com.tridium.tagdictionary;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.TagInfo;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagInfoList;

/**
 * BSingletonTagInfoList is a tag info list that names a single tag, e.g. the search tag of a
 * scoped tag.
 */
@NiagaraType
public class BSingletonTagInfoList
  extends BTagInfoList
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSingletonTagInfoList.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * The first tag info in the list, or null when the list is empty.
   */
  public TagInfo getSingleTag()
  {
    BTagInfo[] tags = getChildren(BTagInfo.class);
    return tags.length > 0 ? tags[0] : null;
  }
}

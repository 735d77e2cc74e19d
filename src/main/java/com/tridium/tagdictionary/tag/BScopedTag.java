package com.tridium.tagdictionary.tag;

import com.tridium.sys.tag.ComponentTags;
import com.tridium.tagdictionary.BSingletonTagInfoList;
import com.tridium.tagdictionary.condition.BIsTypeCondition;

import java.util.Optional;

import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BMarker;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;
import javax.baja.tag.TagInfo;
import javax.baja.tag.Tags;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;

/**
 * BScopedTag defines a tag to return only if a specified search tag exists in scope.  The tag may be returned
 * optionally with the value of a specified value source tag, otherwise with the value of the search tag.
 */
@NiagaraType
@NiagaraProperties({
    @NiagaraProperty(
        name = "validity",
        type = "BTagRuleCondition",
        defaultValue = "new BIsTypeCondition(BComponent.TYPE)"
    ),
    @NiagaraProperty(
        name = "searchTagList",
        type = "BSingletonTagInfoList",
        defaultValue = "new BSingletonTagInfoList()"
    ),
    @NiagaraProperty(
        name = "outOfScopeTagList",
        type = "BSingletonTagInfoList",
        defaultValue = "new BSingletonTagInfoList()"
    ),
    @NiagaraProperty(
        name = "valueSourceTagList",
        type = "BSingletonTagInfoList",
        defaultValue = "new BSingletonTagInfoList()"
    )
})
public class BScopedTag extends BTagInfo {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "validity"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code validity} property.
   * A BIsTypeCondition that matches any BComponent.
   * @see #getValidity
   * @see #setValidity
   */
  public static final Property validity = newProperty(0, new BIsTypeCondition(BComponent.TYPE), null);

  /**
  * Get the {@code validity} property.
  * A BIsTypeCondition that matches any BComponent.
  * @see #validity
  */
  @Override
  public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }

  /**
  * Set the {@code validity} property.
  * A BIsTypeCondition that matches any BComponent.
  * @see #validity
  */
  @Override
  public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

////////////////////////////////////////////////////////////////
//  Property "searchTagList"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code searchTagList} property.
   * @see #getSearchTagList
   * @see #setSearchTagList
   */
  public static final Property searchTagList = newProperty(0, new BSingletonTagInfoList(), null);
  
  /**
   * Get the {@code searchTagList} property.
   * @see #searchTagList
   */
  public BSingletonTagInfoList getSearchTagList() { return (BSingletonTagInfoList)get(searchTagList); }
  
  /**
   * Set the {@code searchTagList} property.
   * @see #searchTagList
   */
  public void setSearchTagList(BSingletonTagInfoList v) { set(searchTagList,v,null); }

////////////////////////////////////////////////////////////////
//  Property "outOfScopeTagList"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code outOfScopeTagList} property.
   * @see #getOutOfScopeTagList
   * @see #setOutOfScopeTagList
   */
  public static final Property outOfScopeTagList = newProperty(0, new BSingletonTagInfoList(), null);
  
  /**
   * Get the {@code outOfScopeTagList} property.
   * @see #outOfScopeTagList
   */
  public BSingletonTagInfoList getOutOfScopeTagList() { return (BSingletonTagInfoList)get(outOfScopeTagList); }
  
  /**
   * Set the {@code outOfScopeTagList} property.
   * @see #outOfScopeTagList
   */
  public void setOutOfScopeTagList(BSingletonTagInfoList v) { set(outOfScopeTagList,v,null); }

////////////////////////////////////////////////////////////////
//  Property "valueSourceTagList"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code valueSourceTagList} property.
   * @see #getValueSourceTagList
   * @see #setValueSourceTagList
   */
  public static final Property valueSourceTagList = newProperty(0, new BSingletonTagInfoList(), null);
  
  /**
   * Get the {@code valueSourceTagList} property.
   * @see #valueSourceTagList
   */
  public BSingletonTagInfoList getValueSourceTagList() { return (BSingletonTagInfoList)get(valueSourceTagList); }
  
  /**
   * Set the {@code valueSourceTagList} property.
   * @see #valueSourceTagList
   */
  public void setValueSourceTagList(BSingletonTagInfoList v) { set(valueSourceTagList,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScopedTag.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    @Override
    public Tag getTag(Entity entity) {
        if (!(entity instanceof BComponent)) {
            return null; // cannot scope the tag
        }

        Id thisId = getTagId();
        BComponent component = (BComponent)entity;
        ComponentTags ctags = new ComponentTags(component);

        // Only direct tags are checked here, so a tag for this id that is not among the
        // component's direct tags does not stop the rule.
        if (ctags.contains(thisId)) {
            return null; // does not return itself, only derived tags
        }

        Id searchId = getSingleTagId(getSearchTagList());
        if (searchId == null) {
            // With no search tag configured, the rule searches for its own tag id. This also turns
            // on direct-only searching below.
            searchId = thisId;
        }

        Id outOfScopeId = getSingleTagId(getOutOfScopeTagList());
        if (outOfScopeId != null && (outOfScopeId.equals(thisId) || outOfScopeId.equals(searchId))) {
            return null; // not valid if part of the search id, or equal to itself
        }

        boolean searchDirectTagsOnly = false;
        boolean outOfScopeDirectTagsOnly = false;

        // searchDirectTagsOnly is read by name as a dynamic slot, so it applies only when such a
        // boolean slot exists and is true. It then limits both the out-of-scope lookup and the
        // search lookup to direct tags.
        if (isSearchDirectTagsOnlySet()) {
            searchDirectTagsOnly = true;
            outOfScopeDirectTagsOnly = true;
        } else if (thisId.equals(searchId)) {
            // search direct tags only if the search tag is the same as this tag (i.e. default tag)
            // to support nested scoped tag rules, avoid getting the ancestral tag defined by the parent tag rule
            searchDirectTagsOnly = true;
        }

        // search the component scope for the search tag; scoping is determined by the first tag found in scope
        while (component != null) {
            // component.tags() may report more than the direct tags. Unless direct-only is set,
            // such a tag for the out-of-scope id on any visited component ends the search.
            Tags scopeTags = outOfScopeDirectTagsOnly ? new ComponentTags(component) : component.tags();
            
            // Out-of-scope is tested before the search tag on the same component, so a component
            // carrying both yields no tag.
            if (outOfScopeId != null && scopeTags.contains(outOfScopeId)) {
                // tag return should be nothing within the out of scope
                return null;
            }
            
            // Needed only when the out-of-scope check used the full tag set. When both are
            // direct-only, scopeTags already holds direct tags.
            if (!outOfScopeDirectTagsOnly && searchDirectTagsOnly) {
                // search only the direct tags of this component; re-fetch the scope tags
                scopeTags = new ComponentTags(component);
            }

            Optional<BIDataValue> searchTagValue = scopeTags.get(searchId);
            if (searchTagValue.isPresent()) {
                BIDataValue tagValue = null;

                Id valueSourceId = getSingleTagId(getValueSourceTagList());
                // A value source equal to the search tag adds nothing and is ignored. The value
                // source is read from the full tags of the component where the search tag was
                // found. If it is missing there, the search tag's value is used instead.
                if (valueSourceId != null && !valueSourceId.equals(searchId)) {
                    // get the value source tag's value from the current component (specifically not the search component)
                    tagValue = component.tags().get(valueSourceId).orElse(null);
                }
                
                return new Tag(thisId, tagValue != null ? tagValue : searchTagValue.get());
            }
            // Climbs component parents only, until the root returns null. Relation-based parents
            // are not followed here.
            component = (BComponent)component.getParent();
        }

        // not found in any parent component
        return null;
    }

    // Returns null when the list holds no tag, which callers treat as not configured.
    private static Id getSingleTagId(BSingletonTagInfoList tagInfoList) {
        TagInfo tagInfo = tagInfoList.getSingleTag();
        return tagInfo != null ? tagInfo.getTagId() : null;
    }

    // A missing slot, or a slot of another type, counts as false.
    private boolean isSearchDirectTagsOnlySet() {
        BValue searchDirectTagsOnly = get("searchDirectTagsOnly");
        return searchDirectTagsOnly != null &&
               searchDirectTagsOnly.getType() == BBoolean.TYPE &&
               ((BBoolean)searchDirectTagsOnly).getBoolean();
    }

    @Override
    public BIDataValue getDefaultValue() {
        return BMarker.MARKER;
    }

}

/*
 * Builds the hs tag dictionary from data files bundled in its own module and merges it into this
 * component when the importDictionary action runs. getStandardDictionary creates a fresh
 * dictionary, fills its tag definitions, relations and implied tag rules from tags.csv through
 * importTags, then adds tag groups from every other data file except units.txt through
 * importEquipment. doImportDictionary compares that fresh copy with this one through equivalent
 * and, only when they differ, unfreezes this dictionary, merges tags, groups, relations and rules
 * into it and freezes it again. Row and line parsing rely on readLine, makeValidityRule and
 * parseConditionString, which turn column text into hs: filter conditions.
 */
package com.tridium.haystack;

import com.tridium.tagdictionary.condition.BAlways;
import com.tridium.tagdictionary.condition.BAnd;
import com.tridium.tagdictionary.condition.BBooleanFilter;
import com.tridium.tagdictionary.condition.BHasAncestor;
import com.tridium.tagdictionary.condition.BHasRelation;
import com.tridium.tagdictionary.condition.BIsTypeCondition;
import com.tridium.tagdictionary.condition.BOr;
import com.tridium.tagdictionary.util.ImportUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.data.BIDataValue;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.types.text.BCsvFile;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.SortUtil;
import javax.baja.nre.util.TextUtil;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDate;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMarker;
import javax.baja.sys.BModule;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Id;
import javax.baja.tag.TagGroupInfo;
import javax.baja.tagdictionary.BRelationInfo;
import javax.baja.tagdictionary.BRelationInfoList;
import javax.baja.tagdictionary.BSimpleTagInfo;
import javax.baja.tagdictionary.BSmartTagDictionary;
import javax.baja.tagdictionary.BTagDictionary;
import javax.baja.tagdictionary.BTagGroupInfo;
import javax.baja.tagdictionary.BTagGroupInfoList;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagInfoList;
import javax.baja.tagdictionary.BTagRule;
import javax.baja.tagdictionary.BTagRuleCondition;
import javax.baja.tagdictionary.BTagRuleList;
import javax.baja.tagdictionary.TagRule;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;
import javax.baja.units.UnitException;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "namespace",
    type = "String",
    defaultValue = "hs",
    override = true,
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "frozen",
    type = "boolean",
    defaultValue = "true",
    override = true,
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "version",
    type = "String",
    defaultValue = "\"1.0\"",
    flags = Flags.READONLY
  )
})

@NiagaraAction(
  name = "importDictionary",
  flags = 16
)
public class BHsTagDictionary
  extends BSmartTagDictionary
{

  // Overrides the inherited namespace and frozen properties so that this dictionary defaults to
  // the hs namespace, starts frozen and shows both as read-only.
  public static final Property namespace = newProperty(Flags.READONLY, "hs", null);
  public static final Property frozen = newProperty(Flags.READONLY, true, null);

/*
* version is the tag dictionary version
*/
  public static final Property version = newProperty(Flags.READONLY, "1.0", null);

  public String getVersion()
  {
    return getString(version);
  }

  public void setVersion(String v)
  {
    setString(version, v, null);
  }

  // Invoking this action runs doImportDictionary through the component's action dispatch.
  public static final Action importDictionary = newAction(16, null);

  public void importDictionary()
  {
    invoke(importDictionary, null, null);
  }

//Type ////////////////////////////////////////////////////////////////
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BHsTagDictionary.class);

  public static final String HS_NAME_SPACE = "hs";

  @Override
  public String toString(Context cx)
  {
    // An unparented dictionary has no name, so it falls back to the inherited text instead of the
    // lexicon's short-name pattern.
    String name = getName();
    if (name != null)
    {
      return LEXICON.getText("tag.dictionary.shortName", new Object[] {name});
    }
    return super.toString(cx);
  }

  @Override
  public BValue getActionParameterDefault(Action action)
  {
    // For importDictionary this returns the action's own parameter default and bypasses any
    // default the parent class would supply.
    if (action.equals(importDictionary))
    {
      return action.getParameterDefault();
    }

    return super.getActionParameterDefault(action);
  }

  /**
   * Builds a new dictionary from the tags.csv file and the equipment files in the module's data directory.
   *
   */
  public BTagDictionary getStandardDictionary()
  {
    // Each file is looked up inside this class's module, so the result depends on the data that
    // ships with the module and not on anything stored in the station.
    BModule module = TYPE.getModule();
    BIFile dataDir = module.findFile(new FilePath("/com/tridium/haystack/data"));
    BIFile tagCsv = module.getChild(dataDir, "tags.csv");
    // A new, unparented dictionary receives all imported content, so this component is left
    // unchanged until doImportDictionary merges the result into it.
    BHsTagDictionary newDictionary = new BHsTagDictionary();
    newDictionary.setNamespace(HS_NAME_SPACE);
    newDictionary.setFrozen(true);

    // Tags must be imported before any equipment file, because importEquipment resolves each group
    // key and each equipment name against the tag definitions that this step creates.
    if (tagCsv != null)
    {
      importTags(newDictionary, tagCsv);
    }

    dataDir = module.findFile(new FilePath("/com/tridium/haystack/data"));

    BIFile[] equipFiles = module.getChildren(dataDir);
    if (equipFiles != null)
    {
      for (BIFile equipFile : equipFiles)
      {
        // The remaining files are each treated as an equipment file whose name, up to its first
        // dot, becomes the equipment tag.
        if (!"units.txt".equals(equipFile.getFileName()) && !"tags.csv".equals(equipFile.getFileName()))
        {
          importEquipment(newDictionary, equipFile);
        }
      }
    }
    return newDictionary;

  }//getStandardDictionary

  public void doImportDictionary(Context cx)
  {
    // The comparison runs against a freshly built copy, so any local change to tags, groups,
    // relations or rules makes the two differ and triggers a reload.
    BHsTagDictionary newDictionary = (BHsTagDictionary) getStandardDictionary();

    if (equivalent(newDictionary, this))
    {
      LOGGER.info(getName() + " tagdictionary is up to date.");
      return;
    }

    LOGGER.info(getName() + " tagdictionary is out of date or has been modified.");

    try
    {
      // The merge needs the dictionary to be editable, and the finally block freezes it again even
      // if one of the update steps throws.
      setFrozen(false);

      // Order matters here: tags are merged first, so that groups, relations and rules merged
      // afterwards line up with the current tag definitions.
      ImportUtil.updateTags(newDictionary.getTagDefinitions(), getTagDefinitions(), cx);
      updateTagGroups(newDictionary.getTagGroupDefinitions(), getTagGroupDefinitions(), cx);
      ImportUtil.updateRelations(newDictionary.getRelationDefinitions(), getRelationDefinitions(), cx);
      updateTagRules(newDictionary.getTagRules(), getTagRules(), cx);

      // Only a reload records this version; a dictionary found up to date returns early and keeps
      // whatever version it already had.
      setVersion("3.0.2");

    } finally
    {
      setFrozen(true);
    }

    LOGGER.info(getName() + " tagdictionary has been reloaded.");

  }//doImportDictionary

  public static boolean equivalent(BHsTagDictionary source, BHsTagDictionary dest)
  {
    // Checks run from cheapest to most costly, and the first mismatch returns false after a FINE
    // log line.
    if (!source.getNamespace().equals(dest.getNamespace()))
    {
      LOGGER.fine(() -> "Source namespace (" + source.getNamespace() + ") does not match the destination namespace (" + dest.getNamespace() + ')');
      return false;
    }
    if (source.getFrozen() != dest.getFrozen())
    {
      LOGGER.fine(() -> "Source isFrozen (" + source.getFrozen() + ") does not match the destination isFrozen (" + dest.getFrozen() + ')');
      return false;
    }

    if (!source.getTagDefinitions().equivalent(dest.getTagDefinitions()))
    {
      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.fine("Source tags do not match the destination tags");
        // The per-tag details are built only when FINE logging is on. Tags are paired by index up
        // to the shorter of the two lists, so a tag that was inserted or removed shifts every
        // later pair.
        BTagInfo[] sourceTags = source.getTagDefinitions().getChildren(BTagInfo.class);
        BTagInfo[] destTags = dest.getTagDefinitions().getChildren(BTagInfo.class);
        for (int i = 0; i < sourceTags.length && i < destTags.length; i++)
        {
          if (!sourceTags[i].equivalent(destTags[i]))
          {
            LOGGER.fine("Source tag " + sourceTags[i].getTagId() + " is not equivalent to " + destTags[i].getTagId());
          }
        }
      }
      return false;
    }
    // Tag groups use the private overload, which ignores hidden groups in the destination.
    if (!equivalent(source.getTagGroupDefinitions(), dest.getTagGroupDefinitions()))
    {
      LOGGER.fine("Source tag groups do not match the destination tag groups");
      return false;
    }
    if (!source.getRelationDefinitions().equivalent(dest.getRelationDefinitions()))
    {
      LOGGER.fine("Source relations do not match the destination relations");
      return false;
    }
    if (!source.getTagRules().equivalent(dest.getTagRules()))
    {
      LOGGER.fine("Source tag rules do not match destination tag rules");
      return false;
    }
    return true;
  }//equivalent

  private static boolean equivalent(BTagGroupInfoList sourceList, BTagGroupInfoList destList)
  {
    // Only the destination's non-hidden groups are copied into a scratch list. Groups that
    // updateTagGroups hid because the source dropped them therefore count as absent, not as a
    // difference.
    BTagGroupInfoList destListNonHidden = new BTagGroupInfoList();

    for (Property property : destList.getProperties())
    {
      if (!Flags.isHidden(destList, property))
      {
        // Copies are needed because a component value cannot be placed in a second parent while it
        // still belongs to destList.
        destListNonHidden.add(property.getName(), destList.get(property).newCopy(true));
      }
    }
    return destListNonHidden.equivalent(sourceList);
  }//equivalent

  // Groups missing from the source are hidden, not removed. Matching groups are shown again and get
  // the source validity and tags, and new groups are appended as copies. The list is then sorted by
  // name.
  private static void updateTagGroups(BTagGroupInfoList sourceList, BTagGroupInfoList destList, Context cx)
  {

    for (TagGroupInfo tgi : destList)
    {
      BTagGroupInfo destTagGroup = (BTagGroupInfo) tgi;
      BTagGroupInfo sourceTagGroup = (BTagGroupInfo) sourceList.get(destTagGroup.getName());

      if (sourceTagGroup != null)
      {
        // Clearing the HIDDEN bit brings back a group that an earlier import hid, while leaving
        // its other flags as they were.
        destList.setFlags(destTagGroup.getPropertyInParent(), destList.getFlags(destTagGroup.getPropertyInParent()) & ~Flags.HIDDEN);
        // The validity is copied so that the source and destination trees never share a condition
        // component.
        destTagGroup.setValidity((BTagRuleCondition) sourceTagGroup.getValidity().newCopy(true));
        ImportUtil.updateTags(sourceTagGroup.getTagList(), destTagGroup.getTagList(), cx);
      } else
      {
        hideComponent(destTagGroup);
      }
    }

    for (TagGroupInfo tgi : sourceList)
    {
      BTagGroupInfo sourceTagGroup = (BTagGroupInfo) tgi;
      String name = sourceTagGroup.getName();
      if (destList.get(name) == null)
      {
        destList.add(name, sourceTagGroup.newCopy(true), cx);
      }
    }
    orderByName(destList);
  }//updateTagGroups

  private static void hideComponent(BComponent component)
  {
    // The component must already have a parent component, because the HIDDEN flag is set on its
    // slot in that parent.
    BComponent parent = component.getParentComponent();
    Property property = component.getPropertyInParent();
    parent.setFlags(property, parent.getFlags(property) | Flags.HIDDEN);
  }//hideComponent

  private static void updateTagRules(BTagRuleList sourceList, BTagRuleList destList, Context cx)
  {
    // Rules are added or replaced by name, each time with a copy from the source. Destination
    // rules that the source lacks are kept as they are and are not hidden, unlike tag groups.
    for (TagRule tagRule : sourceList)
    {
      String name = ((BTagRule) tagRule).getName();
      if (destList.get(name) == null)
      {
        destList.add(name, ((BTagRule) tagRule).newCopy(true), cx);
      } else
      {
        destList.set(name, ((BTagRule) tagRule).newCopy(true), cx);
      }
    }
    orderByName(destList);
  }//updateTagRules

  /*
  * Sort the dynamic properties of a component by their property name
  */
  private static void orderByName(BComponent comp)
  {

    // Only dynamic properties are reordered, so any frozen slots of the list keep their place.
    Property[] properties = comp.getDynamicPropertiesArray();
    String[] keys = new String[properties.length];
    for (int i = 0; i < properties.length; i++)
    {
      keys[i] = properties[i].getName();
    }//for

    // The names act as sort keys, and the properties array is rearranged alongside them so that it
    // can be passed straight to reorder.
    SortUtil.sort(keys, properties, true);
    comp.reorder(properties);
  }//orderByName

  //////////////////////////////////////////////////////////////////////////
  // Tag import methods
  //////////////////////////////////////////////////////////////////////////

  public static final BString HS_KIND_BOOL = BString.make("Bool");
  public static final BString HS_KIND_NUMBER = BString.make("Number");
  public static final BString HS_KIND_STR = BString.make("Str");

  /**
   * Imports the tag definitions, relations and implied tag rules from the tags.csv file.
   *
   */
  public static void importTags(BHsTagDictionary dictionary, BIFile source)
  {
    // These are the column positions in a tags.csv row: name, kind, smart tag type, then the
    // implied-rule columns (has tags, ancestors, relation, is type), the validity columns (has
    // tags, ancestors, is type) and finally units.
    int NAME_INDX = 0;
    int TYPE_INDX = 1;
    int SMART_TYPE_INDX = 2;
    int IMP_HAS_TAGS_INDX = 3;
    int IMP_HAS_ANCESTORS_INDX = 4;
    int IMP_HAS_RELATION_INDX = 5;
    int IMP_IS_TYPE_INDX = 6;
    int VR_HAS_TAGS_INDX = 7;
    int VR_HAS_ANCESTORS_INDX = 8;
    int VR_IS_TYPE_INDX = 9;
    int UNITS_INDX = 10;

    BCsvFile csvFile = (BCsvFile) source;
    BTagInfoList tagInfos = dictionary.getTagDefinitions();
    BRelationInfoList relationInfos = dictionary.getRelationDefinitions();

    // Any exception during the read, including a short row, ends the whole import with one
    // warning. Rows added before the failure stay in the dictionary.
    try (InputStream in = csvFile.getInputStream())
    {
      //skip the first 2 header lines
      readLine(in);
      // The first two lines are headers. readLine also drops lines that start with '#', so a
      // commented line never counts as one of these two.
      readLine(in);

      while (in.available() > 0)
      {
        String line = readLine(in);
        String[] elems = TextUtil.split(line, ',');
        if (elems.length < 2)
        {
          LOGGER.warning(() -> "====> improper line: " + line);
          continue;
        }

        String name = elems[NAME_INDX].trim();
        String type = elems[TYPE_INDX].trim();

        // A Ref column other than id defines a relation rather than a tag, and no validity, rule
        // or unit handling takes place for it.
        if ("Ref".equals(type) && !"id".equals(name))
        {
          relationInfos.add(name, new BRelationInfo());
          continue;
        }
        // The kind text is lower-cased to match the lower-case keys of tagTypeMap, so Bool and
        // bool resolve the same way.
        Type importType = tagTypeMap.get(type.toLowerCase());
        BIDataValue defaultValue;
        if (importType.isAbstract())
        {
          TypeInfo[] concreteTypes = Sys.getRegistry().getConcreteTypes(importType.getTypeInfo());
          defaultValue = (BIDataValue) concreteTypes[0];
        } else
        {
          defaultValue = (BIDataValue) importType.getInstance();
        }

        // By default a plain tag is created that carries the kind's default value. A valid smart
        // type in the next column replaces it with an instance of that type.
        BTagInfo tagInfo = new BSimpleTagInfo(defaultValue);

        String smartType = elems[SMART_TYPE_INDX].trim();
        if (smartType != null && !smartType.isEmpty())
        {
          try
          {
            tagInfo = (BTagInfo) BTypeSpec.make(smartType).getResolvedType().getInstance();
          } catch (Exception ignored)
          {
            LOGGER.warning(() -> "Invalid smartTagType for: " + name);
          }
        }
        // Validity columns are trimmed here, while the implied-rule columns below are passed
        // untrimmed; parseConditionString trims whatever it splits.
        BTagRuleCondition tagValidityRule =
          makeValidityRule(elems[VR_HAS_TAGS_INDX].trim(),
          elems[VR_HAS_ANCESTORS_INDX].trim(),
          elems[VR_IS_TYPE_INDX].trim(), "");

        if (tagValidityRule != null)
        {
          tagInfo.setValidity(tagValidityRule);
        }

        // The tag is read back through the property returned by add, so both the implied rule and
        // the facets use the instance that now sits in the dictionary.
        BTagInfo addedTag = (BTagInfo) tagInfos.get(tagInfos.add(name, tagInfo));
        BTagRuleCondition impliedRuleCondition = makeValidityRule(elems[IMP_HAS_TAGS_INDX],
          elems[IMP_HAS_ANCESTORS_INDX],
          elems[IMP_IS_TYPE_INDX],
          elems[IMP_HAS_RELATION_INDX]);
        if (impliedRuleCondition != null)
        {
          addImpliedRule(dictionary, addedTag, impliedRuleCondition);
        }

        String units = elems[UNITS_INDX].trim();
        if (units != null && !units.isEmpty())
        {
          try
          {
            // A unit name becomes default numeric facets with precision 2. An unknown unit is only
            // logged at FINE level, and the tag stays without facets.
            BUnit defUnit = UnitDatabase.getUnit(units);
            BFacets defFacets = BFacets.makeNumeric(defUnit, 2);
            addedTag.add("defFacets", defFacets);
          } catch (UnitException ignored)
          {
            LOGGER.fine(() -> "Unit " + units + " not found");
          }
        }
      }//while
    } catch (Exception e)
    {
      LOGGER.log(Level.WARNING, "Error while importing a haystack dictionary from tags.csv.", e);
    }//try
  }//importTags

  private static void addImpliedRule(BHsTagDictionary dictionary, BTagInfo tagInfo, BTagRuleCondition condition)
  {
    BTagRuleList tagRuleList = dictionary.getTagRules();
    // The implied rule takes the tag's own name. If a rule with that name already exists, the new
    // one is skipped rather than replaced.
    if (tagRuleList.get(tagInfo.getName()) == null)
    {
      BTagRule impliedTagRule = new BTagRule();
      impliedTagRule.setCondition(condition);
      // The rule's tag list holds a copy of the tag, so the rule applies that tag whenever its
      // condition matches.
      impliedTagRule.getTagList().add(tagInfo.getName(), tagInfo.newCopy());
      tagRuleList.add(tagInfo.getName(), impliedTagRule);
    }
  }//addImpliedRule

  static final Logger LOGGER = Logger.getLogger("tag.haystack");

  private static final Lexicon LEXICON = Lexicon.make("haystack");

  // Maps lower-cased kind names to value types, and several kinds (uri, obj, coord) are stored as
  // plain strings. The initial capacity of 11 matches the eleven entries.
  private static final HashMap<String, Type> tagTypeMap = new HashMap<>(11);

  static
  {
    tagTypeMap.put("marker", BMarker.TYPE);
    tagTypeMap.put("bool", BBoolean.TYPE);
    tagTypeMap.put("number", BDouble.TYPE);
    tagTypeMap.put("str", BString.TYPE);
    tagTypeMap.put("uri", BString.TYPE);
    tagTypeMap.put("ref", BOrd.TYPE);
    tagTypeMap.put("date", BDate.TYPE);
    tagTypeMap.put("time", BTime.TYPE);
    tagTypeMap.put("datetime", BAbsTime.TYPE);
    tagTypeMap.put("obj", BString.TYPE);
    tagTypeMap.put("coord", BString.TYPE);
  }

  /**
   * Imports the tag groups of an equipment file; the file name without its extension is the equipment tag.
   *
   */
  public static void importEquipment(BHsTagDictionary dictionary, BIFile equipFile)
  {
    String line;

    String equipName = equipFile.getFileName();
    // The equipment tag is the file name up to its first dot, for example ahu from ahu.txt.
    equipName = equipName.substring(0, equipName.indexOf('.'));

    try (InputStream in = equipFile.getInputStream())
    {

      BTagGroupInfo newGroup;
      String name;
      // get the next line
      while (in.available() > 0)
      {
        line = readLine(in);
        // Lines starting with ** and blank lines are skipped as well as the '#' lines that
        // readLine already drops.
        if (line.startsWith("**") || line.trim().isEmpty())
        {
          continue;
        }

        newGroup = new BTagGroupInfo();
        // Each remaining line lists space-separated tag names. The group name is their camel-cased
        // concatenation, so discharge air temp gives dischargeAirTemp.
        name = addTagInfoForGroup(dictionary, newGroup, line);

        if (name.isEmpty())
        {
          LOGGER.warning("Importing equipment: invalid group for " + equipName + " on line: " + line);
          continue;
        }

        // A group with a phase tag is expanded into one group per phase value, named with the
        // phase as a suffix and with the phase tag defaulting to it. N is used only when the group
        // name contains current.
        if (newGroup.getTagList().get("phase") != null)
        {
          for (String phase : phaseValues)
          {
            if ("N".equals(phase) && !name.toLowerCase().contains("current"))
            {
              continue;
            }
            BTagGroupInfo phaseGroup = (BTagGroupInfo) newGroup.newCopy(true);
            BSimpleTagInfo phaseTag = (BSimpleTagInfo) phaseGroup.getTagList().get("phase");
            phaseTag.setDefaultValue(BString.make(phase));
            addOrUpdateTagGroup(name + phase, phaseGroup, equipName, dictionary);
          }
        } else if (newGroup.getTagList().get("stage") != null)
        {
          // A group with a stage tag, and no phase tag, is expanded into five groups numbered 1 to
          // 5, each with the stage tag defaulting to that number as a double.
          for (int stage : stageValues)
          {
            BTagGroupInfo stageGroup = (BTagGroupInfo) newGroup.newCopy(true);
            BSimpleTagInfo stageTag = (BSimpleTagInfo) stageGroup.getTagList().get("stage");
            stageTag.setDefaultValue(BDouble.make(stage));
            addOrUpdateTagGroup(name + stage, stageGroup, equipName, dictionary);
          }
        } else
        {
          addOrUpdateTagGroup(name, newGroup, equipName, dictionary);
        }
      }
    } catch (Exception e)
    {
      LOGGER.log(Level.WARNING, "Error while importing a equip tag groups from " + equipName, e);
    }//try
  }//importEquipment

  private static void addOrUpdateTagGroup(String groupName, BTagGroupInfo group, String equipName, BHsTagDictionary dictionary)
  {
    BTagGroupInfoList groupDefs = dictionary.getTagGroupDefinitions();

    // If the group already exists, the newly parsed group is discarded, and only the validity of
    // the existing group is extended.
    BTagGroupInfo existingGroup = (BTagGroupInfo) groupDefs.get(groupName);
    if (existingGroup == null)
    {
      existingGroup = (BTagGroupInfo) groupDefs.get(groupDefs.add(groupName, group));
    }

    BTagRuleCondition validity = existingGroup.getValidity();
    BTagInfo equipTag = dictionary.getTagInfo(equipName);

    if (equipTag != null)
    {
      // A validity that is Always or a single type test becomes an And of "is a control point" and
      // an empty ancestor test, so that the lookup below finds a HasAncestor child.
      if (validity instanceof BAlways || validity instanceof BIsTypeCondition)
      {
        BAnd andTypeCond = makeAndTypeCond(new BIsTypeCondition(BControlPoint.TYPE), new BHasAncestor(""));
        existingGroup.setValidity(andTypeCond);
      }

      // This relies on the validity having a direct HasAncestor child, which the step above
      // guarantees for the Always and type cases.
      BHasAncestor hasAncestorCond = existingGroup.getValidity().getChildren(BHasAncestor.class)[0];
      String filter = hasAncestorCond.getFilter();

      // The ancestor filter gathers every equipment that shares this group, e.g. "hs:ahu" and then
      // "hs:ahu or hs:vav". An equipment already in the filter is not appended again.
      if (filter.isEmpty())
      {
        filter = "hs:" + equipName;
      } else if (!(" or " + filter + " or ").contains(" or hs:" + equipName + " or "))
      {
        filter += " or hs:" + equipName;
      }
      hasAncestorCond.setFilter(filter);


    } else if (validity instanceof BAlways)
    {
      // When the equipment name is not a defined tag, an Always validity is narrowed to control
      // points and no ancestor test is added.
      existingGroup.setValidity(new BIsTypeCondition(BControlPoint.TYPE));
    }
  }//addOrUpdateTagGroup

  // Reads one byte at a time, casting each byte to a char. A returned line keeps its trailing
  // '\n'. Lines starting with '#' are discarded. A last line without a newline is returned as is,
  // and an exhausted stream or a last line that is a comment yields "".
  private static String readLine(InputStream in)
    throws Exception
  {
    String line = "";
    char data;
    StringBuffer sb = new StringBuffer();

    // available() decides when the stream ends, so the loop relies on the stream reporting its
    // remaining bytes.
    while (in.available() > 0)
    {
      data = (char) in.read();

      sb.append(data);
      if (data == '\n')
      {
        line = sb.toString();
        // comment line?
        if (line.charAt(0) == '#')
        {
          line = "";
          sb = new StringBuffer();
        } else
        {
          break;
        }
      }
    }
    if (sb.length() > 0 && sb.charAt(0) != '#')
    {
      line = sb.toString();
    }
    return line;
  }//readLine

  private static String addTagInfoForGroup(BHsTagDictionary dictionary, BTagGroupInfo group, String line)
  {
    // Splitting on single spaces follows the line's own spacing. Keys are trimmed, so a trailing
    // newline that is left on the last key does not reach the lookup.
    String[] keys = TextUtil.split(line.trim(), ' ');
    StringBuilder name = new StringBuilder("");
    BTagInfo tagInfo;

    try
    {
      for (int i = 0; i < keys.length; i++)
      {
        String key = keys[i].trim();

        if (i == 0)
        {
          name.append(key);
        } else
        {
          name.append(TextUtil.capitalize(key));
        }

        // An undefined key still adds to the group name but adds no tag to the group, so the group
        // can end up with fewer tags than its name shows.
        tagInfo = dictionary.getTagInfo(key);
        if (tagInfo == null)
        {
          LOGGER.warning("undefined key for group: " + keys[i]);
        } else
        {
          BTagRuleCondition validity = tagInfo.getValidity();
          if (validity instanceof BAlways)
          {
            // This sets the validity on the dictionary's own tag definition before the copy is
            // made, so both the definition and the group's copy become limited to control points.
            tagInfo.setValidity(new BIsTypeCondition(BControlPoint.TYPE));
          }
          group.getTagList().add(key, tagInfo.newCopy());
        }
      }
    } catch (Exception e)
    {
      LOGGER.log(Level.WARNING, "AddTagInforForGroup: " + e + " for line: " + line, e);
    }//try
    return name.toString();
  }//addTagInfoForGroup

  private BTagInfo getTagInfo(String key)
  {
    // Looks the key up in this dictionary's tag definitions and returns null both when it is
    // absent and when the slot holds something other than a tag info.
    BValue bValue = getTagDefinitions().get(key);
    if (!(bValue instanceof BTagInfo))
    {
      return null;
    }
    return (BTagInfo) bValue;
  }//getTagInfo

  private static BAnd makeAndTypeCond(BTagRuleCondition rule1, BTagRuleCondition rule2)
  {
    BAnd root = new BAnd();
    // Both conditions are added read-only, and the returned And matches only when both of them
    // match.
    root.add("cond?", rule1, Flags.READONLY, null);
    root.add("cond?", rule2, Flags.READONLY, null);
    return root;
  }

  private static final String[] phaseValues = {"A", "B", "C", "AB", "BC", "CA", "N"};
  private static final int[] stageValues = {1, 2, 3, 4, 5};

  private static BTagRuleCondition makeValidityRule(String hasTags, String hasAncestors, String isTypes, String hasRelations)
  {
    int condCount = 0;
    BBooleanFilter hasTagsCond = null;

    // Each non-empty column adds one condition and raises condCount. Tags, ancestors and relations
    // become hs: filters joined with or, while type specs become type tests.
    if (hasTags != null && !hasTags.isEmpty())
    {
      String condFilter = parseConditionString(hasTags, "or");

      if (condFilter != null)
      {
        hasTagsCond = new BBooleanFilter(condFilter);
        condCount++;
      }
    }

    BHasAncestor ancestorCond = null;

    if (hasAncestors != null && !hasAncestors.isEmpty())
    {
      String condFilter = parseConditionString(hasAncestors, "or");
      if (condFilter != null)
      {
        ancestorCond = new BHasAncestor(condFilter);
        condCount++;
      }
    }

    BHasRelation relationCond = null;

    if (hasRelations != null && !hasRelations.isEmpty())
    {
      String condFilter = parseConditionString(hasRelations, "or");
      if (condFilter != null)
      {
        // The relation id is built from the whole filter text, so a single name such as a column
        // value ahu gives both an id and a filter of hs:ahu.
        relationCond = new BHasRelation(Id.newId(condFilter), condFilter);
        condCount++;
      }
    }

    BTagRuleCondition isTypeCond = null;

    if (isTypes != null && !isTypes.isEmpty())
    {
      String[] types = TextUtil.split(isTypes.trim(), ' ');
      if (types != null && types.length > 0)
      {
        List<BIsTypeCondition> isTypeConds = new ArrayList<>(types.length);
        BTypeSpec typeSpec;
        for (String type : types)
        {
          // Each space-separated type spec becomes a type test. Several specs are combined with
          // Or, so a point of any of the listed types matches.
          typeSpec = BTypeSpec.make(type.trim());
          if (typeSpec != null)
          {
            isTypeConds.add(new BIsTypeCondition(typeSpec.getResolvedType()));
          }
        }

        if (!isTypeConds.isEmpty())
        {
          if (isTypeConds.size() == 1)
          {
            isTypeCond = isTypeConds.get(0);
          } else
          {
            isTypeCond = new BOr();

            for (BIsTypeCondition cond : isTypeConds)
            {
              isTypeCond.add("t?", cond, Flags.READONLY, null);
            }
          }
          condCount++;
        }
      }
    }

    // A single condition is returned on its own, and two to four are combined with And. For
    // example, a has-tags column of ahu vav plus one type spec gives And(hs:ahu or hs:vav, type
    // test). When no condition is found, the default case returns null.
    switch (condCount)
    {
    case 1:
      if (hasTagsCond != null)
      {
        return hasTagsCond;
      } else if (ancestorCond != null)
      {
        return ancestorCond;
      } else if (relationCond != null)
      {
        return relationCond;
      } else if (isTypeCond != null)
      {
        return isTypeCond;
      }
      return null;
    case 2:
    case 3:
    case 4:
      BAnd andCond = new BAnd();

      if (hasTagsCond != null)
      {
        andCond.add("a?", hasTagsCond, Flags.READONLY, null);
      }

      if (ancestorCond != null)
      {
        andCond.add("a?", ancestorCond, Flags.READONLY, null);
      }

      if (relationCond != null)
      {
        andCond.add("a?", relationCond, Flags.READONLY, null);
      }

      if (isTypeCond != null)
      {
        andCond.add("a?", isTypeCond, Flags.READONLY, null);
      }
      return andCond;

    default:
      return null;
    }
  }//makeValidityRule

  private static String parseConditionString(String list, String operator)
  {
    // Every name gets the hs: prefix and is joined with the operator, so the list ahu vav with or
    // gives hs:ahu or hs:vav.
    String[] names = TextUtil.split(list.trim(), ' ');

    if (names.length == 1)
    {
      return HS_NAME_SPACE + ':' + names[0].trim();
    } else if (names.length > 1)
    {
      StringBuilder condFilter = new StringBuilder(HS_NAME_SPACE + ':' + names[0].trim());
      for (int i = 1; i < names.length; i++)
      {
        condFilter.append(' ').append(operator).append(' ').append(HS_NAME_SPACE).append(':').append(names[i]);
      }
      return condFilter.toString();
    } else
    {
      return null;
    }
  }//parseConditionString

}//BHsTagDictionary

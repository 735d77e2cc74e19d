/*
 * Reads a station file, mounts its station with a tag dictionary service holding a Niagara
 * dictionary, and turns each directive into a named condition, an ord scope or a scoped tag. For
 * each component of the file it prints its tags, the relations each relation definition gives it,
 * every condition's result, scope membership and the scoped tag. It then copies the components
 * into an in-memory system database and removes them in several ways, including under a security
 * manager that refuses the modify permission, printing counts after each step.
 */
package example;

import com.tridium.tagdictionary.BNiagaraTagDictionary;
import com.tridium.tagdictionary.condition.BBooleanFilter;
import com.tridium.tagdictionary.condition.BHasAncestor;
import com.tridium.tagdictionary.condition.BHasRelation;
import com.tridium.tagdictionary.scope.BOrdScope;
import com.tridium.tagdictionary.tag.BScopedTag;

import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.BasicQuery;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.tag.Entity;
import javax.baja.tag.Id;
import javax.baja.tag.Relation;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BRelationInfo;
import javax.baja.tagdictionary.BSimpleTagInfo;
import javax.baja.tagdictionary.BTagDictionary;

import stubs.InMemorySystemDbConnection;

/**
 * Does the host's part for the tag dictionary: mounts the station of a station file with the
 * "n" dictionary, builds the conditions, scope and scoped tag its directives name, prints what
 * each gives for each component, then adds the components to an in-memory system database and
 * removes some, with and without a security manager that refuses the change.
 *
 * Usage: TagDictionaryExample STATION_FILE
 * Directives: !hasAncestor FILTER | !hasRelation RELATION_ID FILTER (the filter is the rest of the
 *   line) | !scope ORD [EXCLUDED_ORD...]
 *   | !scopedTag NS:NAME [search=NS:NAME] [value=NS:NAME] [outOfScope=NS:NAME] [direct]
 */
public final class TagDictionaryExample
{
  public static void main(String[] args)
    throws Exception
  {
    // Exits with status 2 unless exactly one argument, the station file path, is given.
    if (args.length != 1)
    {
      System.err.println("usage: TagDictionaryExample STATION_FILE");
      System.exit(2);
    }
    Path file = Path.of(args[0]);
    StationFile st = StationFile.read(file);
    BComponent station = st.getStation();
    BComponent service = new BComponent();
    station.add("TagDictionaryService", service);
    BNiagaraTagDictionary n = new BNiagaraTagDictionary();
    service.add("n", n);
    new BComponentSpace("station").mount(station);
    station.start();

    // Insertion-ordered so conditions print in directive order; the key is the printed label, so
    // an identical repeated directive replaces the earlier entry but keeps its first position.
    Map<String, BBooleanFilter> conditions = new LinkedHashMap<>();
    // The scope and scoped tag stay null when no such directive appears, and the per-component
    // output then skips them.
    BOrdScope scope = null;
    BScopedTag scopedTag = null;
    for (List<String> d : st.getDirectives())
    {
      switch (d.get(0))
      {
        case "!hasAncestor":
          // The filter is the rest of the line rejoined with single spaces, e.g. [!hasAncestor,
          // n:equip, and, n:ahu] gives "n:equip and n:ahu".
          String filter = String.join(" ", d.subList(1, d.size()));
          conditions.put("hasAncestor(" + filter + ")", new BHasAncestor(filter));
          break;
        case "!hasRelation":
          BHasRelation hasRelation = new BHasRelation();
          hasRelation.setRelationId(d.get(1));
          hasRelation.setFilter(String.join(" ", d.subList(2, d.size())));
          conditions.put("hasRelation(" + d.get(1) + ", " + hasRelation.getFilter() + ")", hasRelation);
          break;
        case "!scope":
          List<BOrd> excluded = new ArrayList<>();
          // Words after the scope ord are excluded ords; with none the excluded list is empty.
          for (String o : d.subList(2, d.size())) excluded.add(BOrd.make(o));
          scope = new BOrdScope(BOrd.make(d.get(1)), BOrdList.make(excluded.toArray(new BOrd[0])));
          service.add("scope", scope);
          break;
        case "!scopedTag":
          scopedTag = makeScopedTag(service, d);
          break;
        default:
          // Any other first word stops the run before any component is printed.
          throw new IllegalArgumentException("unknown directive " + d.get(0));
      }
    }

    for (Map.Entry<String, BComponent> e : st.getComponents().entrySet())
    {
      BComponent c = e.getValue();
      System.out.println(e.getKey() + "  " + c.getType() + "  " + c.tags().getAll());
      // Each relation definition contributes one line per component, listing id, direction (<-
      // inbound, -> outbound) and endpoint path; a definition giving no relations prints nothing.
      for (BRelationInfo info : n.getRelationDefinitions().getChildren(BRelationInfo.class))
      {
        List<Relation> relations = new ArrayList<>();
        info.addRelations(c, relations);
        if (relations.isEmpty()) continue;
        StringBuilder sb = new StringBuilder();
        for (Relation r : relations)
        {
          // The comma goes in only once the builder is non-empty, so the first relation has no
          // leading separator.
          sb.append(sb.length() > 0 ? ", " : "").append(r.getId()).append(r.isInbound() ? " <- " : " -> ").append(path(r.getEndpoint()));
        }
        System.out.println("  " + info.getName() + ": " + sb);
      }
      for (Map.Entry<String, BBooleanFilter> cond : conditions.entrySet())
      {
        System.out.println("  " + cond.getKey() + ": " + cond.getValue().test(c));
      }
      if (scope != null) System.out.println("  in scope " + scope.getScopeOrd() + ": " + scope.includes(c));
      if (scopedTag != null)
      {
        Tag tag = scopedTag.getTag(c);
        System.out.println("  scoped tag: " + (tag == null ? "none" : tag));
      }
    }

    // The station name is the file name minus its last extension, e.g. a.b.bog gives a.b; a name
    // without a dot stays whole.
    systemDb(file.getFileName().toString().replaceFirst("\\.[^.]*$", ""), st, scope, conditions);
  }

  /**
   * Defines a tag dictionary whose namespace is the NS part of d.get(1), added under the service
   * by that namespace, holding a scoped tag named by the NAME part. Each later word either sets
   * searchDirectTagsOnly (direct) or adds a simple tag info to the search, value-source or
   * out-of-scope list.
   */
  private static BScopedTag makeScopedTag(BComponent service, List<String> d)
  {
    Id id = Id.newId(d.get(1));
    BTagDictionary dict = new BTagDictionary();
    dict.setNamespace(id.getDictionary());
    service.add(id.getDictionary(), dict);
    BScopedTag tag = new BScopedTag();
    dict.getTagDefinitions().add(id.getName(), tag);
    for (String opt : d.subList(2, d.size()))
    {
      if (opt.equals("direct"))
      {
        tag.add("searchDirectTagsOnly", BBoolean.TRUE);
        continue;
      }
      // An option without '=' makes indexOf return -1, so substring(0, -1) throws
      // StringIndexOutOfBoundsException.
      String key = opt.substring(0, opt.indexOf('='));
      Id tagId = Id.newId(opt.substring(opt.indexOf('=') + 1));
      // Option tags must share the scoped tag's namespace; a different one stops the run.
      if (!tagId.getDictionary().equals(id.getDictionary()))
      {
        throw new IllegalArgumentException(opt + ": use the namespace of " + id);
      }
      // Any key other than search or value, such as outOfScope, selects the out-of-scope list.
      BComponent list = key.equals("search") ? tag.getSearchTagList()
        : key.equals("value") ? tag.getValueSourceTagList() : tag.getOutOfScopeTagList();
      list.add(tagId.getName(), new BSimpleTagInfo());
    }
    return tag;
  }

  private static void systemDb(String stationName, StationFile st, BOrdScope scope, Map<String, BBooleanFilter> conditions)
    throws Exception
  {
    System.out.println("system db of station " + stationName + ":");
    List<BComponent> all = new ArrayList<>(st.getComponents().values());
    InMemorySystemDbConnection db = new InMemorySystemDbConnection(stationName);
    db.addEntities(all.stream().map(c -> (Entity)c));
    System.out.println("  addEntities: " + db.getEntities().size() + " entities");
    // The last component in map order is removed here and re-added below under the refusing
    // manager.
    db.removeEntity(all.get(all.size() - 1));
    System.out.println("  removeEntity " + path(all.get(all.size() - 1)) + ": " + db.getEntities().size() + " left");
    // Runs only with both a scope and at least one condition; the first condition's filter becomes
    // a neql query over what the scope ord resolves to.
    if (scope != null && !conditions.isEmpty())
    {
      String filter = conditions.values().iterator().next().getFilter();
      // Stays -1 when removeEntities throws, so the success line is skipped and the exception
      // message printed instead.
      int removed = -1;
      try
      {
        removed = db.removeEntities(scope.getScopeOrd().resolve(scope), new BasicQuery("neql", filter));
      }
      catch (RuntimeException e)
      {
        System.out.println("  removeEntities: " + e.getMessage());
      }
      if (removed >= 0) System.out.println("  removeEntities under " + scope.getScopeOrd() + " where " + filter + ": " + removed + " removed");
    }

    // Refuses only SYSTEM_DB_MODIFY; each call below prints whether the database change went
    // through or was refused.
    System.setSecurityManager(new RefusingSecurityManager());
    try
    {
      db.addEntity(all.get(all.size() - 1));
      System.out.println("  addEntity with a refusing security manager: added");
    }
    catch (SecurityException e)
    {
      System.out.println("  addEntity with a refusing security manager: refused (" + e.getMessage() + "), " + db.getEntities().size() + " entities");
    }
    try
    {
      db.removeStationEntities(stationName);
    }
    catch (SecurityException e)
    {
      System.out.println("  removeStationEntities with a refusing security manager: refused, " + db.getEntities().size() + " entities");
    }
    // With the manager cleared, the final removeStationEntities prints the count removed and the
    // count left.
    System.setSecurityManager(null);
    System.out.println("  removeStationEntities " + stationName + ": " + db.removeStationEntities(stationName) + " removed, " + db.getEntities().size() + " left");
  }

  private static String path(Entity e)
  {
    // Components print as their slot path; any other entity, or null, as String.valueOf gives it
    // (null prints "null").
    return e instanceof BComponent ? ((BComponent)e).getSlotPathString() : String.valueOf(e);
  }

  /**
   * Refuses changes to the system database, allows all else.
   */
  static final class RefusingSecurityManager
    extends SecurityManager
  {
    public void checkPermission(Permission p)
    {
      // Every other permission check returns normally and so is allowed.
      if (p.getName().equals("SYSTEM_DB_MODIFY")) throw new SecurityException("no " + p.getName() + " permission");
    }
  }
}

// Stand-in for the system database server behind a SystemDbConnection: keeps entities in memory.
package stubs;

import com.tridium.systemDb.SystemDbConnection;
import com.tridium.tagdictionary.condition.BBooleanFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.tag.Entity;

/**
 * A system database in memory: each entity is kept with the name of the station that wrote it,
 * which is the name this connection was opened for.
 */
public class InMemorySystemDbConnection
  extends SystemDbConnection
{
  public InMemorySystemDbConnection(String stationName)
  {
    this.stationName = stationName;
  }

  protected void doAddEntity(Entity entity)
  {
    entities.put(entity, stationName);
    LOGGER.fine(() -> "added " + entity);
  }

  protected void doAddEntities(Stream<Entity> stream)
  {
    stream.forEach(this::doAddEntity);
  }

  protected void doRemoveEntity(Entity entity)
  {
    entities.remove(entity);
  }

  protected int doRemoveAllEntities()
  {
    int n = entities.size();
    entities.clear();
    return n;
  }

  /**
   * Remove the entities at or under the scope's component that meet the query, a tag filter
   * such as "hs:point and not hs:his".
   */
  protected int doRemoveEntities(OrdTarget scope, OrdQuery query)
  {
    BComponent root = scope.get() instanceof BComponentSpace ? (BComponent)((BComponentSpace)scope.get()).resolve("slot:/") : scope.getComponent();
    Predicate<Entity> filter = query == null ? e -> true : BBooleanFilter.makePredicate(query.getBody());
    return removeIf(e -> isUnder(e, root) && filter.test(e));
  }

  protected int doRemoveStationEntities(String... stationNames)
  {
    List<String> names = Arrays.asList(stationNames);
    return removeIf(e -> names.contains(entities.get(e)));
  }

  public void close()
  {
    entities.clear();
  }

  /**
   * The entities held, in the order they were added.
   */
  public List<Entity> getEntities() { return new ArrayList<>(entities.keySet()); }

  private int removeIf(Predicate<Entity> p)
  {
    int before = entities.size();
    entities.keySet().removeIf(p);
    return before - entities.size();
  }

  private static boolean isUnder(Entity e, BComponent root)
  {
    for (BComplex c = e instanceof BComplex ? (BComplex)e : null; c != null; c = c.getParent())
    {
      if (c == root) return true;
    }
    return false;
  }

  private final String stationName;
  private final Map<Entity, String> entities = new LinkedHashMap<>();
}

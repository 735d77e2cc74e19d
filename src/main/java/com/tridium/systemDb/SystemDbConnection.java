package com.tridium.systemDb;

import com.tridium.nre.security.NiagaraBasicPermission;

import java.security.Permission;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.tag.Entity;

/**
 * Manages a connection to the SystemDb.
 * <p>
 * Derived classes must override abstract {@code do-} methods to perform database operations:
 * {@link #doAddEntity(Entity)}, {@link #doAddEntities(Stream)}, {@link #doRemoveEntity(Entity)},
 * {@link #doRemoveEntities(OrdTarget, OrdQuery)}, {@link #doRemoveAllEntities()},
 * {@link #doRemoveStationEntities(String...)}.
 * <p>
 * The public methods check the SystemDb modify permission before delegating
 * to the matching {@code do-} method.
 *
 * @see BSystemDb
 */
public abstract class SystemDbConnection
  implements AutoCloseable
{
  /**
   * Add a single Entity to the SystemDb.
   * <p>
   * This is implemented by {@link #doAddEntity(Entity)},
   * which gets called after required security permissions are established.
   * <p>
   * If you need to add multiple entities, use {@link #addEntities(Stream)} instead.
   *
   * @param entity the Entity with proper Entity Tags for its type
   * @throws Exception if the Entity could not be added.
   */
  public final void addEntity(Entity entity)
    throws Exception
  {
    // The check must come before delegation: the public methods are final, so this ordering is the
    // only place the permission is enforced for every subclass.
    checkModifySystemDb();
    doAddEntity(entity);
  }

  /**
   * Perform the work of {@link #addEntity(Entity)}.
   *
   * @param entity the Entity to be added, with proper Entity Tags for its type
   * @throws Exception if the Entity could not be added.
   */
  protected abstract void doAddEntity(Entity entity)
    throws Exception;

  /**
   * Add multiple Entities to the SystemDb.
   * <p>
   * This is implemented using {@link #doAddEntities(Stream)},
   * which gets called after required security permissions are established.
   * <p>
   * If your update is for a single entity only, the {@link #addEntity(Entity)} method is simpler.
   *
   * @param entities the Entities with proper Entity Tags for their types
   * @throws Exception if the Entities could not be added.
   */
  public final void addEntities(Stream<Entity> entities)
    throws Exception
  {
    checkModifySystemDb();
    // The stream is handed over unconsumed; because the check runs first, no element is pulled
    // from it when permission is denied.
    doAddEntities(entities);
  }

  /**
   * Perform the work of {@link #addEntities(Stream)}.
   *
   * @param entities the Entities to be added, with proper Entity Tags for their types
   * @throws Exception if the Entities could not be added.
   */
  protected abstract void doAddEntities(Stream<Entity> entities)
    throws Exception;

  /**
   * Remove an Entity from the SystemDb.
   *
   * @param entity the Entity to remove
   * @throws Exception if a database error occurred.
   * @see #removeEntities(OrdTarget, OrdQuery)
   */
  public final void removeEntity(Entity entity)
    throws Exception
  {
    checkModifySystemDb();
    doRemoveEntity(entity);
  }

  /**
   * Perform the work of {@link #removeEntity(Entity)}.
   *
   * @param entity the Entity to be removed
   * @throws Exception if a database error occurred.
   */
  protected abstract void doRemoveEntity(Entity entity)
    throws Exception;

  /**
   * Remove all entities from the SystemDb.
   * <p>
   * If you need to remove <i>some</i> entities rather than all entities,
   * call {@link #removeEntities(OrdTarget, OrdQuery)}
   * or {@link #removeStationEntities(String...)}.
   *
   * @return the number of entities removed from the SystemDb
   * @throws Exception if a database error occurred.
   * @see #removeEntities(OrdTarget, OrdQuery)
   * @see #removeStationEntities(String...)
   */
  public final int removeAllEntities()
    throws Exception
  {
    checkModifySystemDb();
    return doRemoveAllEntities();
  }

  /**
   * Perform the work of {@link #removeAllEntities()}.
   *
   * @return the number of entities removed from the SystemDb
   * @throws Exception if a database error occurred.
   */
  protected abstract int doRemoveAllEntities()
    throws Exception;

  /**
   * Remove Entities selected by a particular OrdTarget scope and OrdQuery expression.
   *
   * @param scope the Station or container node of stations whose entities will be processed.
   * @param query the ord query that must match an entity for that entity to be removed.
   * @return the number of entities removed.
   * @throws Exception if a database error occurred during query processing.
   * @see #removeAllEntities()
   * @see #removeStationEntities(String...)
   */
  public final int removeEntities(OrdTarget scope, OrdQuery query)
    throws Exception
  {
    checkModifySystemDb();
    // The scope and query go to the subclass unchanged; the count it returns is passed back as is.
    return doRemoveEntities(scope, query);
  }

  /**
   * Perform the work of {@link #removeEntities(OrdTarget, OrdQuery)}.
   *
   * @return the number of entities removed from the SystemDb
   * @throws Exception if a database error occurred during query processing.
   */
  protected abstract int doRemoveEntities(OrdTarget scope, OrdQuery query)
    throws Exception;

  /**
   * Remove entities written by named Niagara Stations.
   *
   * @param stationNames the short names of Stations whose entities will be removed.
   * @return the number of entities removed from the SystemDb
   * @throws Exception if a database error occurred.
   * @see #removeAllEntities()
   */
  public final int removeStationEntities(String... stationNames)
    throws Exception
  {
    checkModifySystemDb();
    // The varargs array is forwarded as given, so a call with no names reaches the subclass as a
    // zero-length array.
    return doRemoveStationEntities(stationNames);
  }

  /**
   * Perform the work of {@link #removeStationEntities(String...)}.
   *
   * @return the number of entities removed from the SystemDb
   * @throws Exception if a database error occurred.
   */
  protected abstract int doRemoveStationEntities(String... stationNames)
    throws Exception;

//region Private Functions

  private void checkModifySystemDb()
  {
    // With no SecurityManager installed, the check is skipped and every caller may modify the
    // SystemDb.
    SecurityManager sm = System.getSecurityManager();
    if (sm != null)
    {
      // A denial surfaces as an unchecked SecurityException, so the matching do- method is never
      // reached.
      sm.checkPermission(systemDbAddRemovePermission);
    }
  }

//endregion

//region Fields

  /**
   * Reserved Entity Tag name for the category mask.
   */
  public static final String CATEGORY_MASK_RESERVED_PROP_NAME = "CategoryMask";

  /**
   * Reserved Entity Tag name for tag types.
   */
  public static final String TAG_TYPES_RESERVED_PROP_NAME = "TagTypes";

  /**
   * Subclasses share the BSystemDb logger, so their output appears under the same logger name.
   */
  protected static final Logger LOGGER = BSystemDb.LOGGER;

  /**
   * One static permission gates every add and every remove, so a caller granted it can also remove
   * all entities.
   */
  private static final Permission systemDbAddRemovePermission = new NiagaraBasicPermission("SYSTEM_DB_MODIFY");

//endregion
}

/*
 * Keeps one history for each of six TLS record types in the station's history database, and
 * appends records to the history that matches each record's type. initHistory must run for a
 * record type before appendTlsHistory gets records of that type, because the append finds the
 * history through the id that initHistory stores. The ids and the database reference are static,
 * so every caller and every instance of the class share them, and the instance getters and setters
 * read and replace that same shared state. Types are compared by identity, so only the exact
 * listed record types are handled; any other type is ignored without error.
 */
package com.tridium.tls.util;

import com.tridium.tls.datatypes.BBirAdjDelHistoryRecord;
import com.tridium.tls.datatypes.BDelVarHistoryRecord;
import com.tridium.tls.datatypes.BFuelMgmtHistoryRecord;
import com.tridium.tls.datatypes.BInTankInvHistoryRecord;
import com.tridium.tls.datatypes.BInTankStaHistoryRecord;
import com.tridium.tls.datatypes.BPriAlmHisHistoryRecord;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.sys.BStruct;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

public class TlsHistoryHelper
{
  /**
   * Each id stays null until initHistory sets up its history or setTlsHistoryId assigns it; a
   * non-null value makes later initHistory calls for that type skip the setup.
   */
  private static BHistoryId badHistoryId  = null;
  private static BHistoryId dvHistoryId   = null;
  private static BHistoryId fmHistoryId   = null;
  private static BHistoryId itiHistoryId  = null;
  private static BHistoryId itsHistoryId  = null;
  private static BHistoryId pahHistoryId  = null;
  
  /**
   * Replaced with the service's current database on each initHistory and appendTlsHistory call, so
   * a value given through setHistoryDatabase lasts only until the next of those calls.
   */
  private static BHistoryDatabase historyDatabase = null;

  /**
   * Creates or reconfigures the history for the given record type.
   * @param t type
   * @throws ServiceNotFoundException if the history service is not found
   */
  public static void initHistory(Type t) throws ServiceNotFoundException
  {
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    historyDatabase = service.getDatabase();
    // When the service has no database, a message goes to standard output and the method returns
    // with nothing set up, so the id for this type stays null.
    if (historyDatabase == null)
    {
      System.out.println("Error: History database is null.");
      return;
    }
    
    // The connection closes even on failure; there is no catch, so other exceptions reach the
    // caller, as in appendTlsHistory.
    try (HistoryDatabaseConnection conn = historyDatabase.getDbConnection(null)) 
    {
      if (t == BBirAdjDelHistoryRecord.TYPE)
      {
        // Each type is set up once per class lifetime, once its history is created or
        // reconfigured; later calls for the same type do nothing.
        if (badHistoryId == null)
        {
          // The id is built from the station name and a fixed history name, so one TlsBadHistory
          // per station receives every record of this type; the type spec ties the history to
          // BBirAdjDelHistoryRecord as its record type.
          BHistoryConfig badHistoryConfig = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(), "TlsBadHistory"), BTypeSpec.make(BBirAdjDelHistoryRecord.TYPE));
          // Set before the create-or-reconfigure choice, so both paths use the station's local
          // time zone.
          badHistoryConfig.setTimeZone(BTimeZone.getLocal());
          // Creating only when absent avoids a second create for a history that already exists;
          // otherwise the existing history is reconfigured with this config.
          if (!conn.exists(badHistoryConfig.getId()))
          {
            conn.createHistory(badHistoryConfig);
          }
          else
          {
            conn.reconfigureHistory(badHistoryConfig);
          }
          // Stored only after create or reconfigure returns, so if either throws, the id stays
          // null and the next call for this type tries again.
          badHistoryId = badHistoryConfig.getId();
        }
      }
      else if (t == BDelVarHistoryRecord.TYPE)
      {
        if (dvHistoryId == null)
        {
          // Same steps as the TlsBadHistory branch with the name TlsDvHistory; the remaining
          // branches differ likewise only in history name, record type and the field they fill.
          BHistoryConfig dvHistoryConfig = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(), "TlsDvHistory"), BTypeSpec.make(BDelVarHistoryRecord.TYPE));
          dvHistoryConfig.setTimeZone(BTimeZone.getLocal());
          if (!conn.exists(dvHistoryConfig.getId()))
          {
            conn.createHistory(dvHistoryConfig);
          }
          else
          {
            conn.reconfigureHistory(dvHistoryConfig);
          }
          dvHistoryId = dvHistoryConfig.getId();
        }        
      }
      else if (t == BFuelMgmtHistoryRecord.TYPE)
      {
        if (fmHistoryId == null)
        {
          BHistoryConfig fmHistoryConfig = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(), "TlsFmHistory"), BTypeSpec.make(BFuelMgmtHistoryRecord.TYPE));
          fmHistoryConfig.setTimeZone(BTimeZone.getLocal());
          if (!conn.exists(fmHistoryConfig.getId()))
          {
            conn.createHistory(fmHistoryConfig);
          }
          else
          {
            conn.reconfigureHistory(fmHistoryConfig);
          }
          fmHistoryId = fmHistoryConfig.getId();
        }  
      }
      else if (t == BInTankInvHistoryRecord.TYPE)
      {
        if (itiHistoryId == null)
        {
          BHistoryConfig itiHistoryConfig = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(), "TlsItiHistory"), BTypeSpec.make(BInTankInvHistoryRecord.TYPE));
          itiHistoryConfig.setTimeZone(BTimeZone.getLocal());
          if (!conn.exists(itiHistoryConfig.getId()))
          {
            conn.createHistory(itiHistoryConfig);
          }
          else
          {
            conn.reconfigureHistory(itiHistoryConfig);
          }
          itiHistoryId = itiHistoryConfig.getId();
        }
      }
      else if (t == BInTankStaHistoryRecord.TYPE)
      {
        if (itsHistoryId == null)
        {
          BHistoryConfig itsHistoryConfig = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(), "TlsItsHistory"), BTypeSpec.make(BInTankStaHistoryRecord.TYPE));
          itsHistoryConfig.setTimeZone(BTimeZone.getLocal());
          if (!conn.exists(itsHistoryConfig.getId()))
          {
            conn.createHistory(itsHistoryConfig);
          }
          else
          {
            conn.reconfigureHistory(itsHistoryConfig);
          }
          itsHistoryId = itsHistoryConfig.getId();
        }
      }

      else if (t == BPriAlmHisHistoryRecord.TYPE)
      {
        if (pahHistoryId == null)
        {
          BHistoryConfig pahHistoryConfig = new BHistoryConfig(BHistoryId.make(Sys.getStation().getStationName(), "TlsPahHistory"), BTypeSpec.make(BPriAlmHisHistoryRecord.TYPE));
          pahHistoryConfig.setTimeZone(BTimeZone.getLocal());
          if (!conn.exists(pahHistoryConfig.getId()))
          {
            conn.createHistory(pahHistoryConfig);
          }
          else
          {
            conn.reconfigureHistory(pahHistoryConfig);
          }
          pahHistoryId = pahHistoryConfig.getId();
        }
      } 
    }
  }
  
  /**
   * Appends the record to the history matching its type.
   * @param newRec history record
   */
  public static void appendTlsHistory(BStruct newRec)
  {
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    // When no database is available, the record is dropped after a message on standard output,
    // without an exception.
    historyDatabase = service.getDatabase();
    if (historyDatabase == null)
    {
      System.out.println("Error: History database is null.");
      return;
    }
    
    // Every exception, including one from opening the connection, is printed and passed on to the
    // caller; the record is then not stored.
    try (HistoryDatabaseConnection conn = historyDatabase.getDbConnection(null)) 
    {

      // Each branch casts to the type it just matched, so the cast cannot fail; a record of any
      // other type opens and closes a connection but appends nothing.
      if (newRec.getType() == BBirAdjDelHistoryRecord.TYPE)
      {
        // Uses the id saved by initHistory, and looks the history up again on each append instead
        // of keeping it.
        conn.append(conn.getHistory(badHistoryId), (BBirAdjDelHistoryRecord)newRec);
      }
      else if (newRec.getType() == BDelVarHistoryRecord.TYPE)
      {
        conn.append(conn.getHistory(dvHistoryId), (BDelVarHistoryRecord)newRec);
      }
      else if (newRec.getType() == BFuelMgmtHistoryRecord.TYPE)
      {
        conn.append(conn.getHistory(fmHistoryId), (BFuelMgmtHistoryRecord)newRec);
      }
      else if (newRec.getType() == BInTankInvHistoryRecord.TYPE)
      {
        conn.append(conn.getHistory(itiHistoryId), (BInTankInvHistoryRecord)newRec);
      }
      else if (newRec.getType() == BInTankStaHistoryRecord.TYPE)
      {
        conn.append(conn.getHistory(itsHistoryId), (BInTankStaHistoryRecord)newRec);
      }
      else if (newRec.getType() == BPriAlmHisHistoryRecord.TYPE)
      {
        conn.append(conn.getHistory(pahHistoryId), (BPriAlmHisHistoryRecord)newRec);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
  }      
  
  /**
   * @param t type
   * @return BHistoryId
   */
  public BHistoryId getTlsHistoryId(Type t)
  {
    // Returns the shared static id, which is null until initHistory or setTlsHistoryId has set it
    // for that type.
    if (t == BBirAdjDelHistoryRecord.TYPE)
    {
      return badHistoryId;
    }
    else if (t == BDelVarHistoryRecord.TYPE)
    {
      return dvHistoryId;
    }
    else if (t == BFuelMgmtHistoryRecord.TYPE)
    {
      return fmHistoryId;
    }
    else if (t == BInTankInvHistoryRecord.TYPE)
    {
      return itiHistoryId;
    }
    else if (t == BInTankStaHistoryRecord.TYPE)
    {
      return itsHistoryId;
    }
    else if (t == BPriAlmHisHistoryRecord.TYPE)
    {
      return pahHistoryId;
    }

    // Reached for any type other than the six record types.
    return null;
  }
  
  /**
   * @param t type
   * @param historyId BHistoryId
   */
  public void setTlsHistoryId(Type t, BHistoryId historyId)
  {
    // Writes the shared static field, so every caller sees the change; a non-null id makes
    // initHistory skip setting up that history, and null lets the next initHistory call set it up
    // again.
    if (t == BBirAdjDelHistoryRecord.TYPE)
    {
      badHistoryId = historyId;
    }
    else if (t == BDelVarHistoryRecord.TYPE)
    {
      dvHistoryId = historyId;
    }
    else if (t == BFuelMgmtHistoryRecord.TYPE)
    {
      fmHistoryId = historyId;
    }
    else if (t == BInTankInvHistoryRecord.TYPE)
    {
      itiHistoryId = historyId;
    }
    else if (t == BInTankStaHistoryRecord.TYPE)
    {
      itsHistoryId = historyId;
    }
    else if (t == BPriAlmHisHistoryRecord.TYPE)
    {
      pahHistoryId = historyId;
    }
  }  

  /**
   * @return db
   */
  public BHistoryDatabase getHistoryDatabase()
  {
    return historyDatabase;
  }

  /**
   * @param historyDatabase history database
   */
  public void setHistoryDatabase(BHistoryDatabase historyDatabase)
  {
    // Assigns the static field through the class name because the parameter has the same name and
    // hides it.
    TlsHistoryHelper.historyDatabase = historyDatabase;
  }    
}

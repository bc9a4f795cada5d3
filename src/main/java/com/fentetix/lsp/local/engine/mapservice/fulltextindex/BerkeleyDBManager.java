/*
 * Opens a Berkeley DB Java Edition environment in a given directory and exposes its LocalDB
 * database, plus a serial binding for LocalStruct values, through static getters. Because every
 * field is static, the getters return null until a manager has been constructed, and constructing
 * another one replaces the shared handles. closeDBEnv closes the databases before the environment.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import berkeleydb.util.LocalStruct;

import com.sleepycat.bind.EntryBinding;
import com.sleepycat.bind.serial.SerialBinding;
import com.sleepycat.bind.serial.StoredClassCatalog;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentMutableConfig;

import java.io.File;

public class BerkeleyDBManager
{
  private static Environment en;
  private static Database LocalDB;
  /**
   * Nothing in this class assigns AdvDB, catalog_adv or bind_adv, so getAdvDB and getBind_Adv
   * return null.
   */
  private static Database AdvDB;
  private static StoredClassCatalog catalog_local;
  private static EntryBinding bind_local;
  private static StoredClassCatalog catalog_adv;
  private static EntryBinding bind_adv;

  /**
   * A failure to open the environment or the database is thrown to the caller.
   */
  public BerkeleyDBManager(String dbDir)
  {
    try
    {
      openDBEnv(dbDir, false);
      // The class catalog is stored inside LocalDB itself, next to the records it describes.
      catalog_local = new StoredClassCatalog(LocalDB);
      bind_local = new SerialBinding(catalog_local, LocalStruct.class);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private void openDBEnv(String dbDir, boolean AutoCreate)
  {
    try { EnvironmentMutableConfig config = new EnvironmentMutableConfig();
      // The cache may use 20 percent of the JVM heap, and commits do not force the log to disk,
      // trading durability of the latest commits for speed.
      config.setCachePercent(20);
      config.setTxnNoSync(true);

      File file = new File(dbDir);
      en = new Environment(file, null);
      en.setMutableConfig(config);

      DatabaseConfig dbc = new DatabaseConfig();
      // AutoCreate is false when called from the constructor, so LocalDB must already exist in the
      // directory or openDatabase throws.
      dbc.setAllowCreate(AutoCreate);
      LocalDB = en.openDatabase(null, "LocalDB", dbc);    
    } catch (DatabaseException e) {
      throw e;
    }
  }
  public static Database getLocalDB() {
    return LocalDB;
  }

  public static EntryBinding getBind_Local() {
    return bind_local;
  }

  public static Database getAdvDB() {
    return AdvDB;
  }

  public static EntryBinding getBind_Adv() {
    return bind_adv;
  }

  public void closeDBEnv()
  {
    try {
      if (LocalDB != null)
        LocalDB.close();
      if (AdvDB != null)
        AdvDB.close();
      if (en != null) {
        // cleanLog runs log cleaning before close so obsolete log files can be reclaimed; failures
        // here are printed, not thrown.
        en.cleanLog();
        en.close();
      }
    } catch (DatabaseException e) {
      e.printStackTrace();
    }
  }
}

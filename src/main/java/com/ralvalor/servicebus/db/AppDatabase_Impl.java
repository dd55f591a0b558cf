/*
 * Backs the app's Room database with one table, `urls`, keyed by a non-null resourceId.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops and validates that table
 * and writes the schema hash into room_master_table. The hash passed to RoomOpenHelper must equal
 * the one that createAllTables stores. onOpen first stores the database and starts the
 * invalidation tracker, and only then runs the registered callbacks. clearAllTables empties `urls`
 * in a transaction and compacts the file. urlDao hands every caller one shared UrlDao_Impl.
 */
package com.ralvalor.servicebus.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ralvalor.servicebus.db.dao.UrlDao;
import com.ralvalor.servicebus.db.dao.UrlDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile, so that the unlocked first check in urlDao sees a fully built instance published by
   * another thread.
   */
  private volatile UrlDao _urlDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 is the schema version. The trailing hash string must stay identical
    // to the one inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only resourceId is NOT NULL and it is the sole primary key. The other three columns
        // accept null, as the expected Column entries in validateMigration also state.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `urls` (`resourceId` TEXT NOT NULL, `regionalismCode` TEXT, `resourceServiceType` TEXT, `resourceAddress` TEXT, PRIMARY KEY(`resourceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash lives in row id 42, and INSERT OR REPLACE keeps that a single row if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4e3ab3bfb6a07efd46df4f2f498f5e25\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only `urls` is dropped, so room_master_table and its stored hash remain.
        _db.execSQL("DROP TABLE IF EXISTS `urls`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, so each loop is guarded before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before any callback runs, so callbacks
        // see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected shape: four TEXT columns, with resourceId not-null at primary-key
        // position 1 and the rest nullable at position 0.
        final HashMap<String, TableInfo.Column> _columnsUrls = new HashMap<String, TableInfo.Column>(4);
        _columnsUrls.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 1));
        _columnsUrls.put("regionalismCode", new TableInfo.Column("regionalismCode", "TEXT", false, 0));
        _columnsUrls.put("resourceServiceType", new TableInfo.Column("resourceServiceType", "TEXT", false, 0));
        _columnsUrls.put("resourceAddress", new TableInfo.Column("resourceAddress", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUrls = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUrls = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUrls = new TableInfo("urls", _columnsUrls, _foreignKeysUrls, _indicesUrls);
        final TableInfo _existingUrls = TableInfo.read(_db, "urls");
        // A migration that, for example, left resourceId nullable would make these differ. Opening
        // then fails with both descriptions in the message.
        if (! _infoUrls.equals(_existingUrls)) {
          throw new IllegalStateException("Migration didn't properly handle urls(com.ralvalor.servicebus.db.entity.UrlEntity).\n"
                  + " Expected:\n" + _infoUrls + "\n"
                  + " Found:\n" + _existingUrls);
        }
      }
    }, "4e3ab3bfb6a07efd46df4f2f498f5e25");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only `urls` is observed for changes, so a new table must be added to this list.
    return new InvalidationTracker(this, "urls");
  }

  @Override
  public void clearAllTables() {
    // Fails at once when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `urls`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while the
      // connection is still inside a transaction, such as a caller's outer one, because it cannot
      // run there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UrlDao urlDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // check inside the lock stops two threads each building one.
    if (_urlDao != null) {
      return _urlDao;
    } else {
      synchronized(this) {
        if(_urlDao == null) {
          _urlDao = new UrlDao_Impl(this);
        }
        return _urlDao;
      }
    }
  }
}

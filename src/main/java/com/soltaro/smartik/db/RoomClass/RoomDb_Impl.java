/*
 * Implements RoomDb for Room. It builds the SQLite open helper with the schema callback and
 * identity hashes, watches four tables for changes, and wipes them in one transaction. It declares
 * that no type converters or auto-migrations are needed and creates each data-access object lazily
 * on first use. Static accessors and a widened tracker method let SchemaOpenCallback, in another
 * package, reach protected RoomDatabase state while the database opens.
 */
package com.soltaro.smartik.db.RoomClass;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.session.query.ApiCommand;
import app.session.query.LoaderComponents;
import app.session.query.QuerySource;
import app.session.query.ViewModelProviderFactory;

import app.db.setup.SchemaOpenCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDb_Impl extends RoomDb {
  // Each DAO field is volatile, so a thread that sees it non-null also sees the fully built
  // object; see getUserDao.
  public volatile LoaderComponents _userDao;

  public volatile ApiCommand _routerDao;

  public volatile QuerySource _sessionDao;

  public volatile ViewModelProviderFactory _backgroundDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Room compares the two hash strings against those stored in the database file to check that
    // the schema on disk matches this code.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new SchemaOpenCallback(this), "1286c19bd1deab956b56661a74a59d51", "5eeed460f4f18a37bdc0928cf74c6061");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual helper, which uses config.name as the
    // database file name.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four tables raise invalidation events; a table left out here would not refresh
    // queries that observe it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","mk_router","sessions","payment_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign key checks to commit, so the deletes below can run in any order without
      // failing on rows that are still referenced.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `mk_router`");
      _db.execSQL("DELETE FROM `sessions`");
      _db.execSQL("DELETE FROM `payment_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes back into the main
      // file. VACUUM then shrinks the file, but only when no outer transaction is open, because
      // SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No DAO needs a provided type converter (QuerySource makes its own DateConverter), so each maps
  // to an empty list.
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LoaderComponents.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ApiCommand.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(QuerySource.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ViewModelProviderFactory.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  // No auto-migrations exist, so this set of specs is empty and getAutoMigrations returns a list
  // with no entries.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // SchemaOpenCallback lives in another package, so it reaches the protected callback list,
  // database field and tracker set-up of RoomDatabase through these members.
  public static List<? extends RoomDatabase.Callback> callbacksCheckedOnDrop(RoomDb_Impl db) { return db.mCallbacks; }
  // These nine accessors all return the same mCallbacks list and differ only in name, so any one
  // of them exposes every registered callback.
  public static List<? extends RoomDatabase.Callback> callbacksCountedOnDrop(RoomDb_Impl db) { return db.mCallbacks; }
  public static List<? extends RoomDatabase.Callback> callbacksReadOnDrop(RoomDb_Impl db) { return db.mCallbacks; }
  public static List<? extends RoomDatabase.Callback> callbacksCheckedOnCreate(RoomDb_Impl db) { return db.mCallbacks; }
  public static List<? extends RoomDatabase.Callback> callbacksCountedOnCreate(RoomDb_Impl db) { return db.mCallbacks; }
  public static List<? extends RoomDatabase.Callback> callbacksReadOnCreate(RoomDb_Impl db) { return db.mCallbacks; }
  public static List<? extends RoomDatabase.Callback> callbacksCheckedOnOpen(RoomDb_Impl db) { return db.mCallbacks; }
  public static List<? extends RoomDatabase.Callback> callbacksCountedOnOpen(RoomDb_Impl db) { return db.mCallbacks; }
  public static List<? extends RoomDatabase.Callback> callbacksReadOnOpen(RoomDb_Impl db) { return db.mCallbacks; }

  // Stores the given database as RoomDatabase's open database without any check; the caller
  // decides when this happens.
  public static void setDatabase(RoomDb_Impl db, SupportSQLiteDatabase database) {
    db.mDatabase = database;
  }

  // Overridden only to make the protected tracker set-up public; it delegates unchanged.
  @Override
  public void internalInitInvalidationTracker(@NonNull SupportSQLiteDatabase db) {
    super.internalInitInvalidationTracker(db);
  }

  // Double-checked lazy creation: the unlocked read returns quickly once the DAO exists, and the
  // second check inside the lock stops two racing threads from each building one. The other three
  // getters follow the same pattern.
  @Override
  public LoaderComponents getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new LoaderComponents(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public ApiCommand getRouterDao() {
    if (_routerDao != null) {
      return _routerDao;
    } else {
      synchronized(this) {
        if(_routerDao == null) {
          _routerDao = new ApiCommand(this);
        }
        return _routerDao;
      }
    }
  }

  @Override
  public QuerySource getSessionDao() {
    if (_sessionDao != null) {
      return _sessionDao;
    } else {
      synchronized(this) {
        if(_sessionDao == null) {
          _sessionDao = new QuerySource(this);
        }
        return _sessionDao;
      }
    }
  }

  @Override
  public ViewModelProviderFactory getBackgroundDao() {
    if (_backgroundDao != null) {
      return _backgroundDao;
    } else {
      synchronized(this) {
        if(_backgroundDao == null) {
          _backgroundDao = new ViewModelProviderFactory(this);
        }
        return _backgroundDao;
      }
    }
  }
}

/*
 * Gives Room's open helper the version 1 schema for four tables: it creates and drops them, checks
 * each stored table against an expected description, and passes create, open and
 * destructive-migration events on to the callbacks held by the RoomDb_Impl it was built with. On
 * open it hands the connection to that database object, turns on SQLite foreign keys and starts
 * invalidation tracking before any open callback runs. Validation checks users, mk_router,
 * sessions and payment_table in that order and stops at the first table whose stored shape
 * differs.
 */
package app.db.setup;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.soltaro.smartik.db.RoomClass.RoomDb_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * createAllTables, dropAllTables and onOpen cast the incoming SupportSQLiteDatabase to
 * FrameworkSQLiteDatabase, so those three throw ClassCastException for any other implementation.
 */
public final class SchemaOpenCallback extends RoomOpenHelper.Delegate {
    /**
     * Database object whose callback lists are read in onCreate, onOpen and dropAllTables, and
     * which receives the live connection in onOpen.
     */
    public final RoomDb_Impl database;

    public SchemaOpenCallback(RoomDb_Impl database) {
        // Schema version handed to Room; the open helper compares it with the version stored in
        // the file to choose between creating the tables and migrating.
        super(1);
        this.database = database;
    }

    /**
     * Runs on a brand new database; IF NOT EXISTS turns each statement into a no-op when its table
     * or index is already present.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        final FrameworkSQLiteDatabase _db = (FrameworkSQLiteDatabase) db;
        // users has the composite key (mk_sn, sn_user_name) and cascades updates and deletes from
        // its mk_router row, so deleting a router removes its users once foreign keys are
        // enforced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`mk_sn` TEXT NOT NULL, `sn_user_name` TEXT NOT NULL, `id_um` TEXT, `read_id` INTEGER NOT NULL, `username` TEXT, `password` TEXT, `actual_profile` TEXT, `uptime_used` TEXT, `download_used` TEXT, `upload_used` TEXT, `State` TEXT, `last_seen` TEXT, `shared_users` TEXT, `customer` TEXT, `active` TEXT, `active_sessions` TEXT, `incomplete` TEXT, `POS` INTEGER NOT NULL, `last_name` TEXT, `printDate` TEXT, PRIMARY KEY(`mk_sn`, `sn_user_name`), FOREIGN KEY(`mk_sn`) REFERENCES `mk_router`(`mk_sn`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // SQLite accepts a referenced column only if it is a primary key or has a unique index, so
        // this index lets sessions reference sn_user_name on its own; it also rejects the same
        // user name under two different mk_sn values.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_users_sn_user_name` ON `users` (`sn_user_name`)");
        // Parent table referenced through mk_sn by users, sessions and payment_table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mk_router` (`mk_soft_id` TEXT, `mk_sn` TEXT NOT NULL, `mk_code` TEXT, `comment` TEXT, PRIMARY KEY(`mk_sn`))");
        // fk_sn_user_name is NOT NULL, so while foreign keys are on every session must match an
        // existing users row; mk_sn may be null, and a null reference is not checked.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mk_sn` TEXT, `sn_session_name` TEXT, `uptime` TEXT, `active` TEXT, `status` TEXT, `nas_port_id` TEXT, `host_ip` TEXT, `calling_station_id` TEXT, `user_ip` TEXT, `nas_port` TEXT, `profile` TEXT, `download` REAL, `upload` REAL, `fk_sn_user_name` TEXT NOT NULL, `POS` TEXT, `price` REAL NOT NULL, `from_time` INTEGER NOT NULL, `to_time` INTEGER NOT NULL, `count` INTEGER, `countTime` INTEGER, `MAC` TEXT, FOREIGN KEY(`mk_sn`) REFERENCES `mk_router`(`mk_sn`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`fk_sn_user_name`) REFERENCES `users`(`sn_user_name`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The column order here must match the Index built in onValidateSchema, or validation
        // fails on a freshly created file.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_fk_sn_user_name_from_time_to_time` ON `sessions` (`fk_sn_user_name`, `from_time`, `to_time`)");
        // localId is assigned by SQLite through AUTOINCREMENT; only mk_sn is a reference, so the
        // user column is not linked to users.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payment_table` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `api_id` TEXT, `read_id` INTEGER NOT NULL, `mk_sn` TEXT, `user` TEXT, `price` REAL NOT NULL, `trans_start` INTEGER, FOREIGN KEY(`mk_sn`) REFERENCES `mk_router`(`mk_sn`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Room's master table, read on later opens to compare the stored identity hash with the
        // one written below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running creation again
        // overwrites it instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1286c19bd1deab956b56661a74a59d51')");
    }

    /**
     * Drops the four app tables but leaves room_master_table, then notifies each registered
     * callback of the destructive migration.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        final FrameworkSQLiteDatabase _db = (FrameworkSQLiteDatabase) db;
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `mk_router`");
        _db.execSQL("DROP TABLE IF EXISTS `sessions`");
        _db.execSQL("DROP TABLE IF EXISTS `payment_table`");
        RoomDb_Impl roomDb = database;
        // Callback notifications are skipped entirely when callbacksCheckedOnDrop returns null.
        if (RoomDb_Impl.callbacksCheckedOnDrop(roomDb) != null) {
            int i = 0;

            // The size is read once, so the loop bound stays fixed for the whole pass; each
            // element is cast to RoomDatabase.Callback before it is called.
            for (int size = RoomDb_Impl.callbacksCountedOnDrop(roomDb).size(); i < size; ++i) {
                ((RoomDatabase.Callback) RoomDb_Impl.callbacksReadOnDrop(roomDb).get(i)).onDestructiveMigration(_db);
            }
        }

    }

    /**
     * Room calls this after createAllTables on a new database; each callback in the list gets
     * onCreate in list order, which is where a registered DbCreateCallback would queue its insert.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        RoomDb_Impl roomDb_Impl;
        // A null result from callbacksCheckedOnCreate means no create callbacks run.
        if (RoomDb_Impl.callbacksCheckedOnCreate(roomDb_Impl = this.database) != null) {
            int i = 0;

            for (int size = RoomDb_Impl.callbacksCountedOnCreate(roomDb_Impl).size(); i < size; ++i) {
                ((RoomDatabase.Callback) RoomDb_Impl.callbacksReadOnCreate(roomDb_Impl).get(i)).onCreate(db);
            }
        }

    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        FrameworkSQLiteDatabase frameworkSQLiteDatabase = (FrameworkSQLiteDatabase) db;
        RoomDb_Impl roomDb_Impl;
        // The database object gets this connection first, so the tracker setup and callbacks below
        // work on the same connection.
        RoomDb_Impl.setDatabase(roomDb_Impl = this.database, frameworkSQLiteDatabase);
        frameworkSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
        roomDb_Impl.internalInitInvalidationTracker(frameworkSQLiteDatabase);
        // As in onCreate, a null check result skips every open callback; each callback receives
        // the connection with foreign keys already on.
        if (RoomDb_Impl.callbacksCheckedOnOpen(roomDb_Impl) != null) {
            int i = 0;

            for (int size = RoomDb_Impl.callbacksCountedOnOpen(roomDb_Impl).size(); i < size; ++i) {
                ((RoomDatabase.Callback) RoomDb_Impl.callbacksReadOnOpen(roomDb_Impl).get(i)).onOpen(frameworkSQLiteDatabase);
            }
        }

    }

    /**
     * Nothing needs rebuilding after a migration, since createAllTables defines no views or FTS
     * tables.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {}

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before migration steps change the tables.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * For each table, builds the expected TableInfo, reads the stored one with TableInfo.read and
     * compares them; a false result carries text naming the table with Expected and Found blocks,
     * and Room treats it as a failed schema check.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase dbConnection) {
        // The capacity matches the 20 users columns; Column arguments are name, declared type, NOT
        // NULL flag, primary key position, default value and creation source, and position 0 means
        // the column is not part of the key.
        HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(20);
        // mk_sn takes key position 1 and sn_user_name position 2, following PRIMARY KEY(mk_sn,
        // sn_user_name); swapping them would fail validation even against a freshly created table.
        _columnsUsers.put("mk_sn", new TableInfo.Column("mk_sn", "TEXT", true, 1, (String) null, 1));
        _columnsUsers.put("sn_user_name", new TableInfo.Column("sn_user_name", "TEXT", true, 2, (String) null, 1));
        _columnsUsers.put("id_um", new TableInfo.Column("id_um", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("read_id", new TableInfo.Column("read_id", "INTEGER", true, 0, (String) null, 1));
        _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("password", new TableInfo.Column("password", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("actual_profile", new TableInfo.Column("actual_profile", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("uptime_used", new TableInfo.Column("uptime_used", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("download_used", new TableInfo.Column("download_used", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("upload_used", new TableInfo.Column("upload_used", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("State", new TableInfo.Column("State", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("last_seen", new TableInfo.Column("last_seen", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("shared_users", new TableInfo.Column("shared_users", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("customer", new TableInfo.Column("customer", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("active", new TableInfo.Column("active", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("active_sessions", new TableInfo.Column("active_sessions", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("incomplete", new TableInfo.Column("incomplete", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("POS", new TableInfo.Column("POS", "INTEGER", true, 0, (String) null, 1));
        _columnsUsers.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("printDate", new TableInfo.Column("printDate", "TEXT", false, 0, (String) null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, delete action, update action, local
        // columns and referenced columns, matching the CASCADE clauses in the DDL.
        _foreignKeysUsers.add(new TableInfo.ForeignKey("mk_router", "CASCADE", "CASCADE", Arrays.asList(new String[]{"mk_sn"}), Arrays.asList(new String[]{"mk_sn"})));
        HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(1);
        // true marks the index unique, and the ASC list gives one sort order for each indexed
        // column.
        _indicesUsers.add(new TableInfo.Index("index_users_sn_user_name", true, Arrays.asList(new String[]{"sn_user_name"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        TableInfo _existingUsers = TableInfo.read(dbConnection, "users");
        // Returning at the first mismatch means a bad users table hides any problem in the three
        // tables checked after it.
        if (!_infoUsers.equals(_existingUsers)) {
            return new RoomOpenHelper.ValidationResult(false, "users(com.soltaro.smartik.db.Entity.UserManager).\n Expected:\n" + _infoUsers + "\n Found:\n" + _existingUsers);
        }

        HashMap<String, TableInfo.Column> _columnsMkRouter = new HashMap<String, TableInfo.Column>(4);
        _columnsMkRouter.put("mk_soft_id", new TableInfo.Column("mk_soft_id", "TEXT", false, 0, (String) null, 1));
        _columnsMkRouter.put("mk_sn", new TableInfo.Column("mk_sn", "TEXT", true, 1, (String) null, 1));
        _columnsMkRouter.put("mk_code", new TableInfo.Column("mk_code", "TEXT", false, 0, (String) null, 1));
        _columnsMkRouter.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, (String) null, 1));
        // mk_router has no foreign keys or indices, so both sets stay empty and the stored table
        // must have none either.
        HashSet<TableInfo.ForeignKey> _foreignKeysMkRouter = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesMkRouter = new HashSet<TableInfo.Index>(0);
        TableInfo _infoMkRouter = new TableInfo("mk_router", _columnsMkRouter, _foreignKeysMkRouter, _indicesMkRouter);
        TableInfo _existingMkRouter = TableInfo.read(dbConnection, "mk_router");
        if (!_infoMkRouter.equals(_existingMkRouter)) {
            return new RoomOpenHelper.ValidationResult(false, "mk_router(com.soltaro.smartik.db.Entity.RouterSerial).\n Expected:\n" + _infoMkRouter + "\n Found:\n" + _existingMkRouter);
        }

        // 22 columns for sessions; id is the only key column, at position 1.
        HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(22);
        _columnsSessions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
        _columnsSessions.put("mk_sn", new TableInfo.Column("mk_sn", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("sn_session_name", new TableInfo.Column("sn_session_name", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("uptime", new TableInfo.Column("uptime", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("active", new TableInfo.Column("active", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("status", new TableInfo.Column("status", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("nas_port_id", new TableInfo.Column("nas_port_id", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("host_ip", new TableInfo.Column("host_ip", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("calling_station_id", new TableInfo.Column("calling_station_id", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("user_ip", new TableInfo.Column("user_ip", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("nas_port", new TableInfo.Column("nas_port", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("profile", new TableInfo.Column("profile", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("download", new TableInfo.Column("download", "REAL", false, 0, (String) null, 1));
        _columnsSessions.put("upload", new TableInfo.Column("upload", "REAL", false, 0, (String) null, 1));
        _columnsSessions.put("fk_sn_user_name", new TableInfo.Column("fk_sn_user_name", "TEXT", true, 0, (String) null, 1));
        _columnsSessions.put("POS", new TableInfo.Column("POS", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("price", new TableInfo.Column("price", "REAL", true, 0, (String) null, 1));
        _columnsSessions.put("from_time", new TableInfo.Column("from_time", "INTEGER", true, 0, (String) null, 1));
        _columnsSessions.put("to_time", new TableInfo.Column("to_time", "INTEGER", true, 0, (String) null, 1));
        _columnsSessions.put("count", new TableInfo.Column("count", "INTEGER", false, 0, (String) null, 1));
        _columnsSessions.put("countTime", new TableInfo.Column("countTime", "INTEGER", false, 0, (String) null, 1));
        _columnsSessions.put("MAC", new TableInfo.Column("MAC", "TEXT", false, 0, (String) null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysSessions.add(new TableInfo.ForeignKey("mk_router", "CASCADE", "CASCADE", Arrays.asList(new String[]{"mk_sn"}), Arrays.asList(new String[]{"mk_sn"})));
        // The second link points at users by sn_user_name alone rather than by the composite users
        // key, which relies on the unique index checked for users.
        _foreignKeysSessions.add(new TableInfo.ForeignKey("users", "CASCADE", "CASCADE", Arrays.asList(new String[]{"fk_sn_user_name"}), Arrays.asList(new String[]{"sn_user_name"})));
        HashSet<TableInfo.Index> _indicesSessions = new HashSet<TableInfo.Index>(1);
        // Three columns with three ASC entries, in the same order as the CREATE INDEX statement;
        // false marks the index non-unique.
        _indicesSessions.add(new TableInfo.Index("index_sessions_fk_sn_user_name_from_time_to_time", false, Arrays.asList(new String[]{"fk_sn_user_name", "from_time", "to_time"}), Arrays.asList(new String[]{"ASC", "ASC", "ASC"})));
        TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        TableInfo _existingSessions = TableInfo.read(dbConnection, "sessions");
        if (!_infoSessions.equals(_existingSessions)) {
            return new RoomOpenHelper.ValidationResult(false, "sessions(com.soltaro.smartik.db.Entity.SessionManager).\n Expected:\n" + _infoSessions + "\n Found:\n" + _existingSessions);
        }

        // Seven columns; localId is the autoincrement key at position 1.
        HashMap<String, TableInfo.Column> _columnsPaymentTable = new HashMap<String, TableInfo.Column>(7);
        _columnsPaymentTable.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, (String) null, 1));
        _columnsPaymentTable.put("api_id", new TableInfo.Column("api_id", "TEXT", false, 0, (String) null, 1));
        _columnsPaymentTable.put("read_id", new TableInfo.Column("read_id", "INTEGER", true, 0, (String) null, 1));
        _columnsPaymentTable.put("mk_sn", new TableInfo.Column("mk_sn", "TEXT", false, 0, (String) null, 1));
        _columnsPaymentTable.put("user", new TableInfo.Column("user", "TEXT", false, 0, (String) null, 1));
        _columnsPaymentTable.put("price", new TableInfo.Column("price", "REAL", true, 0, (String) null, 1));
        _columnsPaymentTable.put("trans_start", new TableInfo.Column("trans_start", "INTEGER", false, 0, (String) null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysPaymentTable = new HashSet<TableInfo.ForeignKey>(1);
        // The only link is to mk_router; user stays a plain text column with no reference check.
        _foreignKeysPaymentTable.add(new TableInfo.ForeignKey("mk_router", "CASCADE", "CASCADE", Arrays.asList(new String[]{"mk_sn"}), Arrays.asList(new String[]{"mk_sn"})));
        HashSet<TableInfo.Index> _indicesPaymentTable = new HashSet<TableInfo.Index>(0);
        TableInfo _infoPaymentTable = new TableInfo("payment_table", _columnsPaymentTable, _foreignKeysPaymentTable, _indicesPaymentTable);
        TableInfo _existingPaymentTable = TableInfo.read(dbConnection, "payment_table");
        if (!_infoPaymentTable.equals(_existingPaymentTable)) {
            return new RoomOpenHelper.ValidationResult(false, "payment_table(com.soltaro.smartik.db.Entity.Payment).\n Expected:\n" + _infoPaymentTable + "\n Found:\n" + _existingPaymentTable);
        }


        // Reached only when all four tables matched; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, (String) null);
    }
}

package app.db.setup;

import androidx.room.g0_2;
import androidx.room.i0_2;
import androidx.room.j0_2;

import com.soltaro.smartik.db.RoomClass.RoomDb_Impl;

import g1.e_2;
import g1.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The 1 passed to super is the schema version; it must change together with the table definitions
 * and the identity hash.
 */
public final class SchemaOpenCallback extends i0_2 {
    public final RoomDb_Impl database;

    public SchemaOpenCallback(RoomDb_Impl database) {
        super(1);
        this.database = database;
    }

    @Override
    public final void createAllTables(i1.a_2 db) {
        final j1.b_2 _db = (j1.b_2) db;
        // users rows need a matching mk_router row by mk_sn while foreign keys are on; deleting or
        // renaming a router removes or updates its users.
        _db.h("CREATE TABLE IF NOT EXISTS `users` (`mk_sn` TEXT NOT NULL, `sn_user_name` TEXT NOT NULL, `id_um` TEXT, `read_id` INTEGER NOT NULL, `username` TEXT, `password` TEXT, `actual_profile` TEXT, `uptime_used` TEXT, `download_used` TEXT, `upload_used` TEXT, `State` TEXT, `last_seen` TEXT, `shared_users` TEXT, `customer` TEXT, `active` TEXT, `active_sessions` TEXT, `incomplete` TEXT, `POS` INTEGER NOT NULL, `last_name` TEXT, `printDate` TEXT, PRIMARY KEY(`mk_sn`, `sn_user_name`), FOREIGN KEY(`mk_sn`) REFERENCES `mk_router`(`mk_sn`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // sessions references users by sn_user_name alone, and a foreign key parent column needs a
        // unique index, so this index must stay unique even though the primary key is composite.
        _db.h("CREATE UNIQUE INDEX IF NOT EXISTS `index_users_sn_user_name` ON `users` (`sn_user_name`)");
        _db.h("CREATE TABLE IF NOT EXISTS `mk_router` (`mk_soft_id` TEXT, `mk_sn` TEXT NOT NULL, `mk_code` TEXT, `comment` TEXT, PRIMARY KEY(`mk_sn`))");
        // Deleting a user cascades to its sessions through fk_sn_user_name, and deleting a router
        // cascades through mk_sn; fk_sn_user_name is NOT NULL, so every session needs an existing
        // user.
        _db.h("CREATE TABLE IF NOT EXISTS `sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mk_sn` TEXT, `sn_session_name` TEXT, `uptime` TEXT, `active` TEXT, `status` TEXT, `nas_port_id` TEXT, `host_ip` TEXT, `calling_station_id` TEXT, `user_ip` TEXT, `nas_port` TEXT, `profile` TEXT, `download` REAL, `upload` REAL, `fk_sn_user_name` TEXT NOT NULL, `POS` TEXT, `price` REAL NOT NULL, `from_time` INTEGER NOT NULL, `to_time` INTEGER NOT NULL, `count` INTEGER, `countTime` INTEGER, `MAC` TEXT, FOREIGN KEY(`mk_sn`) REFERENCES `mk_router`(`mk_sn`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`fk_sn_user_name`) REFERENCES `users`(`sn_user_name`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Matches the column order and ASC sort that onValidateSchema expects for this index;
        // reordering the columns fails validation.
        _db.h("CREATE INDEX IF NOT EXISTS `index_sessions_fk_sn_user_name_from_time_to_time` ON `sessions` (`fk_sn_user_name`, `from_time`, `to_time`)");
        _db.h("CREATE TABLE IF NOT EXISTS `payment_table` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `api_id` TEXT, `read_id` INTEGER NOT NULL, `mk_sn` TEXT, `user` TEXT, `price` REAL NOT NULL, `trans_start` INTEGER, FOREIGN KEY(`mk_sn`) REFERENCES `mk_router`(`mk_sn`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here must match the one the schema check expects; changing any
        // table definition without updating it makes opening treat the schema as mismatched.
        _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1286c19bd1deab956b56661a74a59d51')");
    }

    @Override
    public final void dropAllTables(i1.a_2 db) {
        final j1.b_2 _db = (j1.b_2) db;
        // The drop order is not constrained here because all four tables are dropped before any
        // callback runs.
        _db.h("DROP TABLE IF EXISTS `users`");
        _db.h("DROP TABLE IF EXISTS `mk_router`");
        _db.h("DROP TABLE IF EXISTS `sessions`");
        _db.h("DROP TABLE IF EXISTS `payment_table`");
        RoomDb_Impl roomDb = database;
        // The list of callbacks may be null when none were registered, so it is checked before the
        // loop.
        if (RoomDb_Impl.callbacksCheckedOnDrop(roomDb) != null) {
            int i = 0;

            for (int size = RoomDb_Impl.callbacksCountedOnDrop(roomDb).size(); i < size; ++i) {
                ((g0_2) RoomDb_Impl.callbacksReadOnDrop(roomDb).get(i)).onDestructiveMigration(_db);
            }
        }

    }

    @Override
    public final void onCreate(i1.a_2 db) {
        RoomDb_Impl roomDb_Impl;
        // The create callbacks run only after the tables exist, so DbCreateCallback can insert
        // into them.
        if (RoomDb_Impl.callbacksCheckedOnCreate(roomDb_Impl = this.database) != null) {
            int i = 0;

            for (int size = RoomDb_Impl.callbacksCountedOnCreate(roomDb_Impl).size(); i < size; ++i) {
                ((g0_2) RoomDb_Impl.callbacksReadOnCreate(roomDb_Impl).get(i)).onCreate(db);
            }
        }

    }

    @Override
    public final void onOpen(i1.a_2 db) {
        j1.b_2 frameworkSQLiteDatabase = (j1.b_2) db;
        RoomDb_Impl roomDb_Impl;
        // The database must be attached before the invalidation tracker and open callbacks run,
        // since they work on this same connection.
        RoomDb_Impl.setDatabase(roomDb_Impl = this.database, frameworkSQLiteDatabase);
        frameworkSQLiteDatabase.h("PRAGMA foreign_keys = ON");
        roomDb_Impl.internalInitInvalidationTracker(frameworkSQLiteDatabase);
        if (RoomDb_Impl.callbacksCheckedOnOpen(roomDb_Impl) != null) {
            int i = 0;

            for (int size = RoomDb_Impl.callbacksCountedOnOpen(roomDb_Impl).size(); i < size; ++i) {
                ((g0_2) RoomDb_Impl.callbacksReadOnOpen(roomDb_Impl).get(i)).onOpen(frameworkSQLiteDatabase);
            }
        }

    }

    @Override
    public final void onPostMigrate(i1.a_2 db) {}

    @Override
    public final void onPreMigrate(i1.a_2 db) {
        // Runs before migration starts, on the same connection that migration will use.
        a5.b_2.n(db);
    }

    @Override
    public final j0_2 onValidateSchema(i1.a_2 dbConnection) {
        // Each column entry lists name, type, NOT NULL flag and primary key position; for example
        // mk_sn is position 1 and sn_user_name position 2, matching PRIMARY KEY(mk_sn,
        // sn_user_name).
        HashMap<String, g1.b_2> _columnsUsers = new HashMap<String, g1.b_2>(20);
        _columnsUsers.put("mk_sn", new g1.b_2("mk_sn", "TEXT", true, 1, (String) null, 1));
        _columnsUsers.put("sn_user_name", new g1.b_2("sn_user_name", "TEXT", true, 2, (String) null, 1));
        _columnsUsers.put("id_um", new g1.b_2("id_um", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("read_id", new g1.b_2("read_id", "INTEGER", true, 0, (String) null, 1));
        _columnsUsers.put("username", new g1.b_2("username", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("password", new g1.b_2("password", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("actual_profile", new g1.b_2("actual_profile", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("uptime_used", new g1.b_2("uptime_used", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("download_used", new g1.b_2("download_used", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("upload_used", new g1.b_2("upload_used", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("State", new g1.b_2("State", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("last_seen", new g1.b_2("last_seen", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("shared_users", new g1.b_2("shared_users", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("customer", new g1.b_2("customer", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("active", new g1.b_2("active", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("active_sessions", new g1.b_2("active_sessions", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("incomplete", new g1.b_2("incomplete", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("POS", new g1.b_2("POS", "INTEGER", true, 0, (String) null, 1));
        _columnsUsers.put("last_name", new g1.b_2("last_name", "TEXT", false, 0, (String) null, 1));
        _columnsUsers.put("printDate", new g1.b_2("printDate", "TEXT", false, 0, (String) null, 1));
        HashSet<g1.c_2> _foreignKeysUsers = new HashSet<g1.c_2>(1);
        _foreignKeysUsers.add(new g1.c_2("mk_router", "CASCADE", "CASCADE", Arrays.asList(new String[]{"mk_sn"}), Arrays.asList(new String[]{"mk_sn"})));
        HashSet<e_2> _indicesUsers = new HashSet<e_2>(1);
        _indicesUsers.add(new e_2("index_users_sn_user_name", true, Arrays.asList(new String[]{"sn_user_name"}), Arrays.asList(new String[]{"ASC"})));
        f_2 _infoUsers = new f_2("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // Reads the actual table layout from the open connection; any difference in a column, key
        // or index makes the two objects unequal.
        f_2 _existingUsers = f_2.a(dbConnection, "users");
        if (!_infoUsers.equals(_existingUsers)) {
            // The first table that does not match stops validation, and the message shows the
            // expected and found layouts side by side.
            return new j0_2("users(com.soltaro.smartik.db.Entity.UserManager).\n Expected:\n" + _infoUsers + "\n Found:\n" + _existingUsers, false);
        }

        HashMap<String, g1.b_2> _columnsMkRouter = new HashMap<String, g1.b_2>(4);
        _columnsMkRouter.put("mk_soft_id", new g1.b_2("mk_soft_id", "TEXT", false, 0, (String) null, 1));
        _columnsMkRouter.put("mk_sn", new g1.b_2("mk_sn", "TEXT", true, 1, (String) null, 1));
        _columnsMkRouter.put("mk_code", new g1.b_2("mk_code", "TEXT", false, 0, (String) null, 1));
        _columnsMkRouter.put("comment", new g1.b_2("comment", "TEXT", false, 0, (String) null, 1));
        // mk_router is the parent table, so it has no foreign keys and no extra indexes of its
        // own; any added in SQL must also be added here.
        HashSet<g1.c_2> _foreignKeysMkRouter = new HashSet<g1.c_2>(0);
        HashSet<e_2> _indicesMkRouter = new HashSet<e_2>(0);
        f_2 _infoMkRouter = new f_2("mk_router", _columnsMkRouter, _foreignKeysMkRouter, _indicesMkRouter);
        f_2 _existingMkRouter = f_2.a(dbConnection, "mk_router");
        if (!_infoMkRouter.equals(_existingMkRouter)) {
            return new j0_2("mk_router(com.soltaro.smartik.db.Entity.RouterSerial).\n Expected:\n" + _infoMkRouter + "\n Found:\n" + _existingMkRouter, false);
        }

        HashMap<String, g1.b_2> _columnsSessions = new HashMap<String, g1.b_2>(22);
        _columnsSessions.put("id", new g1.b_2("id", "INTEGER", true, 1, (String) null, 1));
        _columnsSessions.put("mk_sn", new g1.b_2("mk_sn", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("sn_session_name", new g1.b_2("sn_session_name", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("uptime", new g1.b_2("uptime", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("active", new g1.b_2("active", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("status", new g1.b_2("status", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("nas_port_id", new g1.b_2("nas_port_id", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("host_ip", new g1.b_2("host_ip", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("calling_station_id", new g1.b_2("calling_station_id", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("user_ip", new g1.b_2("user_ip", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("nas_port", new g1.b_2("nas_port", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("profile", new g1.b_2("profile", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("download", new g1.b_2("download", "REAL", false, 0, (String) null, 1));
        _columnsSessions.put("upload", new g1.b_2("upload", "REAL", false, 0, (String) null, 1));
        _columnsSessions.put("fk_sn_user_name", new g1.b_2("fk_sn_user_name", "TEXT", true, 0, (String) null, 1));
        // POS is TEXT here but INTEGER in users; each entry must match its own CREATE statement,
        // or validation fails.
        _columnsSessions.put("POS", new g1.b_2("POS", "TEXT", false, 0, (String) null, 1));
        _columnsSessions.put("price", new g1.b_2("price", "REAL", true, 0, (String) null, 1));
        _columnsSessions.put("from_time", new g1.b_2("from_time", "INTEGER", true, 0, (String) null, 1));
        _columnsSessions.put("to_time", new g1.b_2("to_time", "INTEGER", true, 0, (String) null, 1));
        _columnsSessions.put("count", new g1.b_2("count", "INTEGER", false, 0, (String) null, 1));
        _columnsSessions.put("countTime", new g1.b_2("countTime", "INTEGER", false, 0, (String) null, 1));
        _columnsSessions.put("MAC", new g1.b_2("MAC", "TEXT", false, 0, (String) null, 1));
        HashSet<g1.c_2> _foreignKeysSessions = new HashSet<g1.c_2>(2);
        _foreignKeysSessions.add(new g1.c_2("mk_router", "CASCADE", "CASCADE", Arrays.asList(new String[]{"mk_sn"}), Arrays.asList(new String[]{"mk_sn"})));
        // This key targets users.sn_user_name and not the composite primary key, which is why the
        // unique index on users is required.
        _foreignKeysSessions.add(new g1.c_2("users", "CASCADE", "CASCADE", Arrays.asList(new String[]{"fk_sn_user_name"}), Arrays.asList(new String[]{"sn_user_name"})));
        HashSet<e_2> _indicesSessions = new HashSet<e_2>(1);
        _indicesSessions.add(new e_2("index_sessions_fk_sn_user_name_from_time_to_time", false, Arrays.asList(new String[]{"fk_sn_user_name", "from_time", "to_time"}), Arrays.asList(new String[]{"ASC", "ASC", "ASC"})));
        f_2 _infoSessions = new f_2("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        f_2 _existingSessions = f_2.a(dbConnection, "sessions");
        if (!_infoSessions.equals(_existingSessions)) {
            return new j0_2("sessions(com.soltaro.smartik.db.Entity.SessionManager).\n Expected:\n" + _infoSessions + "\n Found:\n" + _existingSessions, false);
        }

        HashMap<String, g1.b_2> _columnsPaymentTable = new HashMap<String, g1.b_2>(7);
        _columnsPaymentTable.put("localId", new g1.b_2("localId", "INTEGER", true, 1, (String) null, 1));
        _columnsPaymentTable.put("api_id", new g1.b_2("api_id", "TEXT", false, 0, (String) null, 1));
        _columnsPaymentTable.put("read_id", new g1.b_2("read_id", "INTEGER", true, 0, (String) null, 1));
        _columnsPaymentTable.put("mk_sn", new g1.b_2("mk_sn", "TEXT", false, 0, (String) null, 1));
        _columnsPaymentTable.put("user", new g1.b_2("user", "TEXT", false, 0, (String) null, 1));
        _columnsPaymentTable.put("price", new g1.b_2("price", "REAL", true, 0, (String) null, 1));
        _columnsPaymentTable.put("trans_start", new g1.b_2("trans_start", "INTEGER", false, 0, (String) null, 1));
        HashSet<g1.c_2> _foreignKeysPaymentTable = new HashSet<g1.c_2>(1);
        _foreignKeysPaymentTable.add(new g1.c_2("mk_router", "CASCADE", "CASCADE", Arrays.asList(new String[]{"mk_sn"}), Arrays.asList(new String[]{"mk_sn"})));
        HashSet<e_2> _indicesPaymentTable = new HashSet<e_2>(0);
        f_2 _infoPaymentTable = new f_2("payment_table", _columnsPaymentTable, _foreignKeysPaymentTable, _indicesPaymentTable);
        f_2 _existingPaymentTable = f_2.a(dbConnection, "payment_table");
        if (!_infoPaymentTable.equals(_existingPaymentTable)) {
            return new j0_2("payment_table(com.soltaro.smartik.db.Entity.Payment).\n Expected:\n" + _infoPaymentTable + "\n Found:\n" + _existingPaymentTable, false);
        }


        // A null message with true is returned only when all four tables match.
        return new j0_2((String) null, true);
    }
}

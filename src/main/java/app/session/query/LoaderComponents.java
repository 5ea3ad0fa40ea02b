package app.session.query;

import android.content.Intent;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import com.soltaro.smartik.db.RoomClass.RoomDb;

import app.report.ReportItem2;

/**
 * Two things share this name. As a scan result (Order) it holds what the barcode scanner handed
 * back: contents is null when the scan was cancelled. As a Room DAO (RoomDb.getUserDao) it reads
 * and writes the {@code users} table.
 */
public final class LoaderComponents {
    // ---- scan result ----
    public final String contents;
    public final String formatName;
    public final byte[] rawBytes;
    public final Integer orientation;
    public final String errorCorrectionLevel;
    public final String barcodeImagePath;
    public final Intent originalIntent;

    // ---- users DAO ----
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ReportItem2> insertAdapter;
    public final UserEntityAdapter updateAdapter;

    public LoaderComponents(String contents, String formatName, byte[] rawBytes, Integer orientation,
                            String errorCorrectionLevel, String barcodeImagePath, Intent originalIntent) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.barcodeImagePath = barcodeImagePath;
        this.originalIntent = originalIntent;
        this.database = null;
        this.insertAdapter = null;
        this.updateAdapter = null;
    }

    public LoaderComponents(Intent originalIntent) {
        this(null, null, null, null, null, null, originalIntent);
    }

    public LoaderComponents(RoomDatabase database) {
        this.contents = null;
        this.formatName = null;
        this.rawBytes = null;
        this.orientation = null;
        this.errorCorrectionLevel = null;
        this.barcodeImagePath = null;
        this.originalIntent = null;
        this.database = database;
        this.updateAdapter = new UserEntityAdapter((RoomDb) database, 1);
        this.insertAdapter = new EntityInsertionAdapter<ReportItem2>(database) {
            /**
             * A user read again from the router has its row updated in place (bind runs the
             * update first), so the table follows the router; a new user is inserted. Not
             * REPLACE: its delete cascades to the user's sessions, which the report worker
             * stores only once.
             */
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `users` (`mk_sn`,`sn_user_name`,`id_um`,`read_id`,`username`,`password`,`actual_profile`,`uptime_used`,`download_used`,`upload_used`,`State`,`last_seen`,`shared_users`,`customer`,`active`,`active_sessions`,`incomplete`,`POS`,`last_name`,`printDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportItem2 item) {
                updateAdapter.handle(item);
                bindUser(stmt, item);
            }
        };
    }

    /** Binds the twenty columns of a users row in table order, as arguments 1 to 20. */
    public static void bindUser(SupportSQLiteStatement stmt, ReportItem2 item) {
        bindText(stmt, 1, item.mkSn);
        bindText(stmt, 2, item.snUserName);
        bindText(stmt, 3, item.idUm);
        stmt.bindLong(4, item.readId);
        bindText(stmt, 5, item.username);
        bindText(stmt, 6, item.password);
        bindText(stmt, 7, item.actualProfile);
        bindText(stmt, 8, item.uptimeUsed);
        bindText(stmt, 9, item.downloadUsed);
        bindText(stmt, 10, item.uploadUsed);
        bindText(stmt, 11, item.state);
        bindText(stmt, 12, item.lastSeen);
        bindText(stmt, 13, item.sharedUsers);
        bindText(stmt, 14, item.customer);
        bindText(stmt, 15, item.active);
        bindText(stmt, 16, item.activeSessions);
        bindText(stmt, 17, item.incomplete);
        stmt.bindLong(18, item.pos);
        bindText(stmt, 19, item.lastName);
        bindText(stmt, 20, item.printDate);
    }

    public static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /** The users of one router, kept up to date while observed. */
    public LiveData<List<ReportItem2>> getUsers(String urlBase) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE mk_sn = ?", 1);
        bindQueryText(query, 1, urlBase);
        return database.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new UserListCallable(this, query, 1));
    }

    /** Same rows as getUsers, for the report worker's user lookups. */
    public LiveData<List<ReportItem2>> loadUsers(String urlBase) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE mk_sn = ?", 1);
        bindQueryText(query, 1, urlBase);
        return database.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new UserListCallable(this, query, 2));
    }

    /** The users of one router whose username contains text, kept up to date while observed. */
    public LiveData<List<ReportItem2>> searchUsers(String urlBase, String text) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE mk_sn = ? AND username LIKE ?", 2);
        bindQueryText(query, 1, urlBase);
        bindQueryText(query, 2, "%" + text + "%");
        return database.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new UserListCallable(this, query, 0));
    }

    /** sn_user_name of the user with this username on this router, or null when there is none. */
    public String getSnUserName(String username, String urlBase) {
        return readText("SELECT sn_user_name FROM users WHERE username = ? AND mk_sn = ? LIMIT 1", username, urlBase);
    }

    /** POS of the user with this username on this router as text, or null when there is none. */
    public String getUserPos(String username, String urlBase) {
        return readText("SELECT POS FROM users WHERE username = ? AND mk_sn = ? LIMIT 1", username, urlBase);
    }

    private String readText(String sql, String arg, String urlBase) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        bindQueryText(query, 1, arg);
        bindQueryText(query, 2, urlBase);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public static void bindQueryText(RoomSQLiteQuery query, int index, String value) {
        if (value == null) {
            query.bindNull(index);
        } else {
            query.bindString(index, value);
        }
    }
}

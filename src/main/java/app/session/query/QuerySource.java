/*
 * Reads and writes session rows of one Room database. insertAdapter turns a ReportItem into the 22
 * column values of sessions, and insert wraps each write in a transaction. Three readers share
 * rangeQuery to bind the same from, to and router arguments. getSnSessionsInRange returns LiveData
 * that reruns its query whenever Room marks sessions as changed, while findSessions and sumPrice
 * run at once on the caller's thread. The range filter compares stored from_time numbers, so the
 * bounds and the stored starts must both pass through DateConverter.toLong.
 */
package app.session.query;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.data.ReportItem;
import j1.DateConverter;

/**
 * Room DAO of the {@code sessions} table (RoomDb.getSessionDao). Dates are stored through
 * DateConverter as epoch milliseconds; a session is in a range when it starts inside it.
 */
public final class QuerySource {
    public final RoomDatabase database;
    public final DateConverter converters = new DateConverter();
    public final EntityInsertionAdapter<ReportItem> insertAdapter;

    public QuerySource(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ReportItem>(database) {
            // id 0 is sent as NULL, so the database numbers a new session itself.
            @Override
            public String createQuery() {
                // OR ABORT means a row that breaks a table constraint makes the statement fail
                // with an exception, rather than being skipped or replacing the old row.
                return "INSERT OR ABORT INTO `sessions` (`id`,`mk_sn`,`sn_session_name`,`uptime`,`active`,`status`,`nas_port_id`,`host_ip`,`calling_station_id`,`user_ip`,`nas_port`,`profile`,`download`,`upload`,`fk_sn_user_name`,`POS`,`price`,`from_time`,`to_time`,`count`,`countTime`,`MAC`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportItem item) {
                // Placeholders are bound in the column order of createQuery. Adding a column means
                // changing both the column list and these indexes, or values land in the wrong
                // columns.
                stmt.bindLong(1, item.id);
                LoaderComponents.bindText(stmt, 2, item.mkSn);
                LoaderComponents.bindText(stmt, 3, item.snSessionName);
                LoaderComponents.bindText(stmt, 4, item.uptime);
                LoaderComponents.bindText(stmt, 5, item.active);
                LoaderComponents.bindText(stmt, 6, item.status);
                LoaderComponents.bindText(stmt, 7, item.nasPortId);
                LoaderComponents.bindText(stmt, 8, item.hostIp);
                LoaderComponents.bindText(stmt, 9, item.callingStationId);
                LoaderComponents.bindText(stmt, 10, item.userIp);
                LoaderComponents.bindText(stmt, 11, item.nasPort);
                LoaderComponents.bindText(stmt, 12, item.profile);
                // The helper is used because these values are boxed and may be null, which is then
                // stored as NULL rather than 0.
                bindDouble(stmt, 13, item.download);
                bindDouble(stmt, 14, item.upload);
                LoaderComponents.bindText(stmt, 15, item.userName);
                LoaderComponents.bindText(stmt, 16, item.pos);
                stmt.bindDouble(17, item.price);
                // Start and end go through the same conversion that rangeQuery applies to its
                // bounds, so range comparisons see matching numbers.
                bindLong(stmt, 18, DateConverter.toLong(item.fromTime));
                bindLong(stmt, 19, DateConverter.toLong(item.toTime));
                bindLong(stmt, 20, item.count == null ? null : Long.valueOf(item.count));
                bindLong(stmt, 21, item.countTime == null ? null : Long.valueOf(item.countTime));
                LoaderComponents.bindText(stmt, 22, item.mac);
            }
        };
    }

    /**
     * Takes a boxed Double because passing null straight to bindDouble would unbox it and throw
     * NullPointerException; null is written as SQL NULL instead.
     */
    private static void bindDouble(SupportSQLiteStatement stmt, int index, Double value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindDouble(index, value);
        }
    }

    /**
     * Same reason as bindDouble, for boxed Long values such as converted dates and counts.
     */
    private static void bindLong(SupportSQLiteStatement stmt, int index, Long value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value);
        }
    }

    /**
     * If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
     * rolls the insert back. The assert stops this blocking call from running inside a suspending
     * Room transaction.
     */
    public void insert(ReportItem item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds from as argument 1, to as 2 and mkSn as 3, so every SQL passed here must place its
     * three placeholders in that order. A null bound becomes NULL, and from_time >= NULL is never
     * true in SQL, so no row then matches. The caller owns the returned query.
     */
    private RoomSQLiteQuery rangeQuery(String sql, Date from, Date to, String mkSn) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 3);
        Long fromTime = DateConverter.toLong(from);
        Long toTime = DateConverter.toLong(to);
        if (fromTime == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, fromTime);
        }
        if (toTime == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, toTime);
        }
        LoaderComponents.bindQueryText(query, 3, mkSn);
        return query;
    }

    /** Sessions of one router that start between from and to, kept up to date while observed. */
    public LiveData<List<ReportItem>> getSnSessionsInRange(Date from, Date to, String mkSn) {
        // The range includes both ends: with to = 1000, a session whose from_time is 1000 is
        // included.
        RoomSQLiteQuery query = rangeQuery("SELECT * FROM sessions WHERE from_time >= ? AND from_time <= ? AND mk_sn = ? ORDER BY from_time", from, to, mkSn);
        return database.getInvalidationTracker().createLiveData(new String[]{"sessions"}, false, new SessionQueryCallable(this, query, 0));
    }

    /** The same sessions as getSnSessionsInRange, read once; not on the main thread. */
    public ArrayList<ReportItem> findSessions(Date from, Date to, String mkSn) {
        RoomSQLiteQuery query = rangeQuery("SELECT * FROM sessions WHERE from_time >= ? AND from_time <= ? AND mk_sn = ? ORDER BY from_time", from, to, mkSn);
        return new SessionQueryCallable(this, query, 1).runQuery();
    }

    /** Sum of the prices of those sessions; not on the main thread. */
    public double sumPrice(Date from, Date to, String mkSn) {
        RoomSQLiteQuery query = rangeQuery("SELECT SUM(price) FROM sessions WHERE from_time >= ? AND from_time <= ? AND mk_sn = ?", from, to, mkSn);
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The fallback 0 covers a cursor with no first row, and the finally block releases the
            // pooled query even if reading throws.
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}

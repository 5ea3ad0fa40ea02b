package app.session.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import androidx.lifecycle.LiveData;

import com.Soltaro.smartik.Host;
import com.soltaro.smartik.db.RoomClass.RoomDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import app.data.ReportItem;
import app.mikrotik.AppState;
import app.report.ReportItem2;
import entities.PaymentEntity;
import entities.RouterConfig;

/** The rules the database jobs rest on: router rows, Date columns, users read again, row mapping. */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {
    private Host host;
    private RoomDb db;
    private String url;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // a fresh database per test; an earlier test's one is bound to that test's application
        RoomDb.instance = null;
        // A router key of this run's own; AppState is set to match the router row stored below.
        url = "HG-R-" + System.nanoTime();
        AppState.URL_BASE = url;
        AppState.SOFTWAREID = "SOFT-1";
        db = RoomDb.getInstance(host.app, "rules_test.db3");
        onDb(() -> {
            // The user, session and payment rows of every test hang off this router row. The
            // cascade test removes them together with it.
            db.getRouterDao().insert(new RouterConfig("SOFT-1", url));
            return null;
        });
    }

    /**
     * Unwraps the ExecutionException so a test can catch the database's own exception, such as
     * SQLiteConstraintException.
     */
    private static <T> T onDb(Callable<T> task) throws Exception {
        try {
            return RoomDb.databaseWriterEXECUTOR.submit(task).get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /**
     * Binds url as the only argument, so each query needs exactly one "?" for mk_sn. Gives the
     * first column of the first row, or null when there is no row.
     */
    private String text(String sql) throws Exception {
        return onDb(() -> {
            try (Cursor c = db.getOpenHelper().getWritableDatabase().query(sql, new Object[]{url})) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        });
    }

    private int count(String table) throws Exception {
        // COUNT always gives one row, so parseInt never sees null.
        return Integer.parseInt(text("SELECT COUNT(*) FROM " + table + " WHERE mk_sn = ?"));
    }

    private ReportItem2 user(String name, String profile) {
        // The key "1-name" is what session() is handed as snUserName.
        return new ReportItem2(url, "1-" + name, "*1", 1, name, "pw", profile, "1h", "10", "20", "نشط",
                null, "1", "admin", null, null, null, 3, null, null);
    }

    private ReportItem session(String snUserName, Date from) {
        return new ReportItem(url, "s1", "1h", "false", "close", "hs1", "10.0.0.1", "AA:BB", "10.0.0.2", "1",
                "p1", 100.0, 200.0, snUserName, "3", 15.0, from, from == null ? null : new Date(from.getTime() + 3600000), 0, 0);
    }

    /** The users insert as BackgroundTask mode 2 runs it: one transaction on the loader's adapter. */
    private void insertUser(ReportItem2 item) throws Exception {
        onDb(() -> {
            db.runInTransaction(() -> db.getUserDao().insertAdapter.insert(item));
            return null;
        });
    }

    /**
     * Storing the router again (every worker start does) is ignored and keeps its users, sessions
     * and payments; a router row replaced outright takes them all along through the cascade.
     */
    @Test
    public void routerStoredAgainKeepsItsRowsAndAReplacedRouterCascades() throws Exception {
        insertUser(user("r-user", "p1"));
        onDb(() -> {
            db.getSessionDao().insert(session("1-r-user", new Date()));
            db.getBackgroundDao().insert(new PaymentEntity("*1", 1, "r-user", 15.0, new Date(), url));
            // Stored again with another soft id. It must be ignored: SOFT-1 stays, and so do the
            // child rows.
            db.getRouterDao().insert(new RouterConfig("SOFT-2", url));
            return null;
        });
        assertEquals("SOFT-1", text("SELECT mk_soft_id FROM mk_router WHERE mk_sn = ?"));
        assertEquals(1, count("users"));
        assertEquals(1, count("sessions"));
        assertEquals(1, count("payment_table"));

        onDb(() -> {
            // REPLACE deletes the old router row before inserting. That delete is what the cascade
            // follows.
            db.getOpenHelper().getWritableDatabase().execSQL("INSERT OR REPLACE INTO mk_router (mk_soft_id, mk_sn) VALUES ('SOFT-3', ?)", new Object[]{url});
            return null;
        });
        assertEquals("SOFT-3", text("SELECT mk_soft_id FROM mk_router WHERE mk_sn = ?"));
        assertEquals(0, count("users"));
        assertEquals(0, count("sessions"));
        assertEquals(0, count("payment_table"));
    }

    /**
     * Date columns keep the instant to the millisecond and a payment without a start time stays
     * NULL; a session without a start time is refused (from_time is NOT NULL).
     */
    @Test
    public void dateColumnsKeepTheInstantAndNull() throws Exception {
        insertUser(user("d-user", "p1"));
        // The trailing 123 milliseconds must survive the round trip.
        Date from = new Date(1767225600123L);
        List<ReportItem> found = onDb(() -> {
            db.getSessionDao().insert(session("1-d-user", from));
            db.getBackgroundDao().insert(new PaymentEntity("*2", 2, "d-user", 5.0, null, url));
            // One millisecond on either side. A value cut to whole seconds would be 123 ms early
            // and fall outside.
            return db.getSessionDao().findSessions(new Date(from.getTime() - 1), new Date(from.getTime() + 1), url);
        });
        assertEquals(1, found.size());
        assertEquals(from, found.get(0).fromTime);
        assertEquals(new Date(from.getTime() + 3600000), found.get(0).toTime);
        assertNull(text("SELECT trans_start FROM payment_table WHERE mk_sn = ?"));

        try {
            onDb(() -> {
                db.getSessionDao().insert(session("1-d-user", null));
                return null;
            });
            // Reached only if the insert went through.
            throw new AssertionError("a session without from_time was stored");
        } catch (SQLiteConstraintException expected) {
            // The refused insert leaves the earlier session in place.
            assertEquals(1, count("sessions"));
        }
    }

    /**
     * A user read again from the router (every users sync stores each user again) updates its
     * row in place: one row with the new values, and the user's stored sessions stay.
     */
    @Test
    public void userReadAgainUpdatesItsRowAndKeepsItsSessions() throws Exception {
        insertUser(user("u-user", "p1"));
        onDb(() -> {
            db.getSessionDao().insert(session("1-u-user", new Date()));
            return null;
        });
        // Same key, new profile. A replace would delete the row and cascade to its session; an
        // update does not.
        insertUser(user("u-user", "p2"));
        assertEquals(1, count("users"));
        assertEquals("p2", text("SELECT actual_profile FROM users WHERE mk_sn = ?"));
        assertEquals(1, count("sessions"));
    }

    private static void assertSameFields(Object expected, Object actual) throws Exception {
        // Public fields only, inherited ones included. The field name is the failure message.
        for (Field f : expected.getClass().getFields()) {
            assertEquals(f.getName(), f.get(expected), f.get(actual));
        }
    }

    private <T> List<T> first(LiveData<List<T>> data) {
        List<List<T>> seen = new ArrayList<>();
        data.observeForever(seen::add);
        assertTrue(host.runUntil(() -> !seen.isEmpty(), 5000));
        return seen.get(0);
    }

    /**
     * Every read of users (the list, the search, the report worker's lookup) and of sessions (the
     * observed range, the read-once range) gives back each column as it was stored.
     */
    @Test
    public void everyReadGivesBackEveryColumn() throws Exception {
        // Every field is non-null and distinct, so a read that drops or swaps a column fails the
        // comparison.
        ReportItem2 stored = new ReportItem2(url, "9-m-user", "*9", 9, "m-user", "pw9", "p9", "2h", "11", "22", "s",
                "ls", "2", "cust", "act", "1", "inc", 6, "ln", "01/02/2026");
        insertUser(stored);
        Date from = new Date(1767225600000L);
        ReportItem session = new ReportItem(url, "sess", "3h", "true", "start", "hs9", "10.0.0.9", "CC:DD",
                "10.0.0.8", "9", "p9", 1.5, 2.5, "9-m-user", "6", 12.5, from, new Date(from.getTime() + 60000), 4, 5);
        session.mac = "CC:DD:EE";
        onDb(() -> {
            db.getSessionDao().insert(session);
            return null;
        });
        LoaderComponents users = db.getUserDao();
        for (LiveData<List<ReportItem2>> read : List.of(users.getUsers(url), users.searchUsers(url, "m-us"), users.loadUsers(url))) {
            List<ReportItem2> list = first(read);
            assertEquals(1, list.size());
            assertSameFields(stored, list.get(0));
        }
        // from to from still finds the session, so a start equal to the range's lower end is
        // inside it.
        List<ReportItem> observed = first(db.getSessionDao().getSnSessionsInRange(from, from, url));
        List<ReportItem> once = onDb(() -> db.getSessionDao().findSessions(from, from, url));
        for (List<ReportItem> list : List.of(observed, once)) {
            assertEquals(1, list.size());
            // The id is given by the database, so it is copied in before all fields are compared.
            session.id = list.get(0).id;
            assertSameFields(session, list.get(0));
        }
    }
}

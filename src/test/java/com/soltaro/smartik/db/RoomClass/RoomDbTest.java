package com.soltaro.smartik.db.RoomClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.Soltaro.smartik.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import app.mikrotik.AppState;

/** The app's Room database, opened through RoomDb.getInstance and its hand-kept RoomDb_Impl. */
@RunWith(RobolectricTestRunner.class)
public class RoomDbTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        // a fresh database per test; an earlier test's one is bound to that test's application
        RoomDb.instance = null;
        // SOFTWAREID is what the create callback is expected to store, checked below.
        AppState.SOFTWAREID = "SOFT-D";
        // A nanoTime suffix makes each run's router key new, so an earlier run's row cannot
        // satisfy the checks.
        AppState.URL_BASE = "HG-D-" + System.nanoTime();
    }

    /**
     * Runs the task on the database's writer executor rather than the test thread; get() waits for
     * it and rethrows any failure wrapped.
     */
    private static <T> T onDb(Callable<T> task) {
        try {
            return RoomDb.databaseWriterEXECUTOR.submit(task).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(RoomDb db, String sql) {
        return onDb(() -> {
            try (Cursor c = db.getOpenHelper().getWritableDatabase().query(sql)) {
                // Returns the first column of the first row, or null when there are no rows.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        });
    }

    /**
     * A new file gets SchemaOpenCallback's tables, passes Room's schema check, and its create
     * callback stores the signed-in router; opened again, the file passes the identity check and
     * keeps that row.
     */
    @Test
    public void databaseIsCreatedAndReopenedWithTheAppSchema() {
        String url = AppState.URL_BASE;
        // The same file name is used both times, so the second getInstance reopens this file.
        RoomDb db = RoomDb.getInstance(host.app, "roomdb_test.db3");
        assertTrue(db instanceof RoomDb_Impl);
        // Room compares the identity hash in row 42 of room_master_table on every open.
        assertEquals("1286c19bd1deab956b56661a74a59d51", text(db, "SELECT identity_hash FROM room_master_table WHERE id = 42"));
        // The create callback writes its row asynchronously, so this polls for up to 5 seconds.
        assertTrue(host.runUntil(() -> url.equals(onDb(() -> db.getRouterDao().getMkSn(url))), 5000));
        assertEquals("SOFT-D", text(db, "SELECT mk_soft_id FROM mk_router WHERE mk_sn = '" + url + "'"));

        db.close();
        // Cleared so getInstance opens the file anew instead of returning the closed instance.
        RoomDb.instance = null;
        RoomDb again = RoomDb.getInstance(host.app, "roomdb_test.db3");
        assertEquals(url, onDb(() -> again.getRouterDao().getMkSn(url)));
    }
}

package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.work.testing.TestWorkerBuilder;

import com.Soltaro.smartik.Host;
import com.soltaro.smartik.db.RoomClass.RoomDb;
import com.soltaro.smartik.workers.workerSyncReportUM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.api.ApiClient;
import app.async.BackgroundTask;
import app.data.ReportItem;
import app.mikrotik.AppState;
import app.report.ReportItem2;
import entities.RouterConfig;

/** The database side of the workers and the report screens, through ReportRepository. */
@RunWith(RobolectricTestRunner.class)
public class ReportRepositoryTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        // a fresh database per test; an earlier test's one is bound to that test's application
        RoomDb.instance = null;
    }

    private static <T> T onDb(Callable<T> task) throws Exception {
        return RoomDb.databaseWriterEXECUTOR.submit(task).get();
    }

    /**
     * The report worker stores the signed-in router when it is built and, on a connection of the
     * test's own, each user-manager payment with its v6 price in hundredths, under that router.
     */
    @Test
    public void reportWorkerStoresTheRouterAndItsPayments() throws Exception {
        host.signedIn();
        String user = "pay-" + System.nanoTime();
        ApiClient api = Host.open();
        api.execute("/tool/user-manager/payment/add user=" + user + " price=1500 trans-start=\"jan/05/2026 10:00:00\"");
        workerSyncReportUM worker = TestWorkerBuilder.from(host.app, workerSyncReportUM.class, Executors.newSingleThreadExecutor()).build();
        ReportRepository repo = worker.reportRepository;
        assertTrue(host.runUntil(() -> AppState.URL_BASE.equals(repo.getBaseUrl(AppState.URL_BASE)), 5000));

        worker.client = api;
        worker.getPayment();
        api.close();
        assertTrue(host.runUntil(() -> {
            try {
                return onDb(() -> repo.fetchBalance(user, AppState.URL_BASE)) == 15.0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
    }

    /**
     * Users stored as workerSyncAllUM stores them and sessions stored as workerSyncReportUM does
     * are read back as DisplayUsermanDB (users, search) and ReportActivityDB (sessions of a date
     * range, sum of their prices) read them.
     */
    @Test
    public void usersAndSessionsAreReadBackAsTheScreensReadThem() throws Exception {
        AppState.context = host.app;
        String url = "HG-U-" + System.nanoTime();
        ReportRepository repo = new ReportRepository(host.app);
        onDb(() -> {
            repo.insertRouter(new RouterConfig("SOFT-U", url));
            return null;
        });
        String mkSn = repo.getBaseUrl(url);
        assertEquals(url, mkSn);
        // the same username on another stored router, stored first: a session here is not its
        String other = url + "-2";
        onDb(() -> {
            repo.insertRouter(new RouterConfig("SOFT-U2", other));
            return null;
        });
        new BackgroundTask(repo.loader).execute(new ReportItem2(other, "6-alpha7", "*6", 6, "alpha7", "pw", "p1",
                "1h", "10", "20", "false", null, "1", "admin", "نشط", null, null, 9, null, null));
        for (String name : new String[]{"alpha7", "beta7"}) {
            new BackgroundTask(repo.loader).execute(new ReportItem2(mkSn, "5-" + name, "*5", 5, name, "pw", "p1",
                    "1h", "10", "20", "false", null, "1", "admin", "نشط", null, null, 4, null, null));
        }
        List<List<ReportItem2>> users = new ArrayList<>();
        List<List<ReportItem2>> found = new ArrayList<>();
        repo.loader.getUsers(url).observeForever(users::add);
        assertTrue(host.runUntil(() -> !users.isEmpty() && users.get(users.size() - 1).size() == 2, 5000));
        repo.loader.searchUsers(url, "ta7").observeForever(found::add);
        assertTrue(host.runUntil(() -> !found.isEmpty(), 5000));
        assertEquals(1, found.get(found.size() - 1).size());
        assertEquals("beta7", found.get(found.size() - 1).get(0).username);

        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 5, 10, 0, 0);
        Date from = day.getTime();
        onDb(() -> {
            double[] prices = {15.0, 10.0, 7.0};
            for (int i = 0; i < 3; i++) {
                String name = i == 0 ? "alpha7" : "beta7";
                Date start = new Date(from.getTime() + (i == 2 ? 86400000L : i * 3600000L));
                repo.saveReportItem(new ReportItem(mkSn, i + "-" + name, "1h", "false", "close", "hs1", "10.0.0.1",
                        "AA:BB", "10.0.0.2", "1", "p1", 100.0, 200.0, repo.fetchUserLabel(name, url), repo.fetchUserStatus(name, url),
                        prices[i], start, new Date(start.getTime() + 1800000L), 0, 0));
            }
            return null;
        });
        Date to = new Date(from.getTime() + 7200000L);
        ArrayList<ReportItem> sessions = repo.findSessions(from, to, url);
        assertEquals(2, sessions.size());
        assertEquals("5-alpha7", sessions.get(0).userName);
        assertEquals("4", sessions.get(0).pos);
        List<List<ReportItem>> observed = new ArrayList<>();
        repo.sessionsDao.getSnSessionsInRange(from, to, url).observeForever(observed::add);
        assertTrue(host.runUntil(() -> !observed.isEmpty(), 5000));
        assertEquals(2, observed.get(observed.size() - 1).size());
        assertEquals(25.0, onDb(() -> repo.sessionsDao.sumPrice(from, to, url)), 0);
    }

    /**
     * One database file per year: the first start takes this year's file; a file of an earlier
     * year stays in use while the main screen is asked to offer a new one (SHOW_ALERT), and
     * loadDatabase switches to the new file and keeps the question from coming back.
     */
    @Test
    public void oneDatabaseFilePerYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String thisYear = "smart_database_" + year + ".db3";
        String lastYear = "smart_database_" + (year - 1) + ".db3";
        ReportRepository first = new ReportRepository(host.app);
        assertEquals(thisYear, first.databaseName.getValue());
        assertEquals(thisYear, RoomDb.instance.getOpenHelper().getDatabaseName());

        RoomDb.instance.close();
        RoomDb.instance = null;
        SharedPreferences prefs = host.app.getSharedPreferences("AppPrefs", 0);
        prefs.edit().putInt("lastSavedYear", year - 1).putString("databaseName", lastYear).commit();
        ReportRepository old = new ReportRepository(host.app);
        assertEquals("SHOW_ALERT:" + year, old.databaseName.getValue());
        assertEquals(lastYear, RoomDb.instance.getOpenHelper().getDatabaseName());

        old.loadDatabase(thisYear, year);
        assertEquals(thisYear, old.databaseName.getValue());
        assertEquals(thisYear, RoomDb.instance.getOpenHelper().getDatabaseName());
        assertNull(old.getBaseUrl("none"));
        assertEquals(thisYear, new ReportRepository(host.app).databaseName.getValue());
    }
}

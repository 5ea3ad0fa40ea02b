/*
 * Runs MikrotikSyncThread's task loaders against the router that Host serves and checks what each
 * leaves in AppState's static lists and fields. setUp signs in and opens a separate seed
 * connection for adding and reading back rows. thread() hands each MikrotikSyncThread its own open
 * connection, so a loader can be called directly without start(). Because AppState is static and
 * outlives each test, a test resets the fields it asserts on before running the loader. Rows are
 * named with the per-instance suffix u, so they don't clash with rows left by other tests.
 */
package app.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.Soltaro.smartik.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import app.active.ActiveUserCard;
import app.api.ApiClient;
import app.model.HostUserCard;
import app.model.HotspotUserProfile;
import app.model.HotspotUserRecord;
import app.model.MikrotikUserRecord7;
import app.model.ProfileItem2;
import app.model.ResourceInfo;
import app.model.UserEntry;

/**
 * MikrotikSyncThread's tasks against the router stand-in, each on a connection the test opened
 * itself (past the router-date check of connectToRouter), with rows the test adds first.
 */
@RunWith(RobolectricTestRunner.class)
public class MikrotikSyncThreadTest {
    /** The test's own connection for seeding and reading back the stand-in. */
    private ApiClient seed;
    /**
     * "c" plus the current nanoTime in base 36, a name unlikely to match any row already on the
     * router.
     */
    private final String u = "c" + Long.toString(System.nanoTime(), 36);

    @Before
    public void setUp() throws Exception {
        new Host().signedIn();
        seed = Host.open();
    }

    @After
    public void tearDown() throws Exception {
        seed.close();
        // signedIn() leaves this router's id; a later sign-in must start without one
        AppState.URL_BASE = AppState.SERIALNUMBER = null;
    }

    private static MikrotikSyncThread thread(String command, String task) throws Exception {
        MikrotikSyncThread t = new MikrotikSyncThread(command, task);
        // With api already open, the loaders called directly use this connection and not one made
        // through connectToRouter.
        t.api = Host.open();
        return t;
    }

    private static void useVersion(String version) {
        // Loaders read the version from the first element of AppState.resource to pick paths and
        // date forms; a one-element list where only the version matters is enough to switch them.
        AppState.resource = Collections.singletonList(new ResourceInfo("1d", version, "ARM", "1", "arm"));
    }

    private Map<String, String> row(String command) throws Exception {
        List<Map<String, String>> rows = seed.execute(command);
        // Fails with the command as its message unless exactly one row comes back, so count() and
        // the other lookups need single-row replies.
        assertEquals(command, 1, rows.size());
        return rows.get(0);
    }

    private int count(String path) throws Exception {
        // A count-only print answers with one row whose "ret" holds the count.
        return Integer.parseInt(row(path + "/print count-only").get("ret"));
    }

    private static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) {
                return t;
            }
        }
        // Returns null when nothing matches; callers use the result unchecked, so a missing row
        // fails as a NullPointerException.
        return null;
    }

    @Test
    public void loginTaskReadsResourceSerialAndMac() throws Exception {
        // Cleared so the assertions prove the login task set these fields, not an earlier test.
        AppState.resource = null;
        AppState.URL_BASE = null;
        AppState.SERIALMAC = null;
        thread("hi", "login").runTask();
        assertEquals(row("/system/resource/print").get("version"), AppState.resource.get(0).getVersion());
        assertEquals(row("/system/resource/print").get("architecture-name"), AppState.resource.get(0).architectureName);
        // The routerboard serial number becomes URL_BASE, the router id that tearDown clears.
        assertEquals(row("/system/routerboard/print").get("serial-number"), AppState.URL_BASE);
        assertEquals(row("/system/license/print").get("software-id"), AppState.SOFTWAREID);
        assertEquals("4C:5E:0C:11:22:33", AppState.SERIALMAC);
    }

    @Test
    public void profileTaskFillsTheV6ProfilesAndCustomers() throws Exception {
        MikrotikSyncThread t = thread("//s", "profile");
        // Calls the two loaders directly, skipping the counts and clock check that runTask does
        // first.
        t.loadProfiles();
        t.loadCustomers();
        ProfileItem2 day = find(AppState.UMProfile, p -> "1day".equals(p.name));
        assertEquals("lim1day", day.limitation);
        assertEquals("1d", day.uptimeLimit);
        // The transfer limit is kept as the router's byte string: 1073741824 is 1024 × 1024 ×
        // 1024.
        assertEquals("1073741824", day.transferLimit);
        assertEquals("1", day.validityDays);
        assertTrue(day.weekdays.startsWith("sunday,monday"));
        assertEquals("USD", find(AppState.UMCUSTOMERS, c -> "admin".equals(c.login)).currency);
    }

    /** A v6 profile without a validity is still listed, with 0 days. */
    @Test
    public void profileTaskListsAProfileWithoutValidity() throws Exception {
        // The add reply's "ret" is the new profile's id, used in finally to remove the profile so
        // it doesn't stay listed for other tests.
        String id = row("/tool/user-manager/profile/add name=" + u + " owner=admin price=1").get("ret");
        try {
            // A fresh list, so a profile found afterwards comes from this load.
            AppState.UMProfile = new ArrayList<>();
            thread("//s", "profile").loadProfiles();
            ProfileItem2 p = find(AppState.UMProfile, x -> u.equals(x.name));
            assertNotNull(p);
            assertEquals("0", p.validityDays);
        } finally {
            seed.execute("/tool/user-manager/profile/remove numbers=" + id);
        }
    }

    @Test
    public void useractiveTaskLoadsActiveUsers() throws Exception {
        seed.execute("/ip/hotspot/active/add user=" + u + " address=10.5.50.7 mac-address=AA:BB:CC:00:00:07 server=hotspot1 uptime=5m");
        thread("hi", "useractive").loadActiveUsers();
        ActiveUserCard card = find(AppState.ACTIVE_USER_CARD_DISPLAY, c -> u.equals(c.userName));
        assertEquals("10.5.50.7", card.ipAddress);
        assertEquals("AA:BB:CC:00:00:07", card.macAddress);
        // Every active row is kept, so the list size equals the router's own count.
        assertEquals(count("/ip/hotspot/active"), AppState.ACTIVE_USER_CARD_DISPLAY.size());
    }

    @Test
    public void hostTaskLoadsHosts() throws Exception {
        // Two characters from the end of u, upper-cased, make the MAC unique to this test: a
        // suffix "a7" gives AA:BB:CC:A7:00:01.
        String mac = "AA:BB:CC:" + u.substring(u.length() - 2).toUpperCase() + ":00:01";
        seed.execute("/ip/hotspot/host/add address=10.5.50.8 mac-address=" + mac + " server=hotspot1 authorized=yes idle-time=1m");
        thread("hi", "host").loadHostUsers("/ip/hotspot/host/print detail");
        HostUserCard card = find(AppState.HOST_USER_CARD, c -> mac.equals(c.macAddress));
        assertEquals("10.5.50.8", card.ipAddress);
        // The router's "yes" is stored as the string "true".
        assertEquals("true", card.authorized);
        assertEquals("1m", card.idleTime);
    }

    @Test
    public void userhostTaskLoadsHotspotUsersSkippingTheFirstRow() throws Exception {
        seed.execute("/ip/hotspot/user/add name=" + u + "a profile=default");
        seed.execute("/ip/hotspot/user/add name=" + u + "b profile=1hour comment=jan/05/2026#10:00:00%shop email=\"1d!1hour%42@h.npdf\"");
        // Reset because this static index outlives earlier tests.
        AppState.LAST_INDEX_USERHOTSPOT = -1;
        thread("hi", "userhost").loadHotspotUsers("/ip/hotspot/user/print");
        List<Map<String, String>> rows = seed.execute("/ip/hotspot/user/print");
        // The loader drops the first row the router returns, so the list is one short and that
        // row's id is absent.
        assertEquals(rows.size() - 1, AppState.userHotSpot.size());
        assertNull(find(AppState.userHotSpot, r -> r.id.equals(rows.get(0).get(".id"))));
        HotspotUserRecord b = find(AppState.userHotSpot, r -> (u + "b").equals(r.name));
        assertEquals("1hour", b.profile);
        // The asserts expect the profile from its own field, and 42 for both uid and price, taken
        // from the email value.
        assertEquals("42", b.uid);
        assertEquals("the card's price, as the report reads it", "42", b.price);
        // The month-name date and time from the comment come back as MM/dd/yyyy HH:mm:ss.
        assertEquals("01/05/2026 10:00:00", b.dateAdded);
    }

    @Test
    public void usermanTaskLoadsV6UsersWithTheirStatusAndPrintDate() throws Exception {
        seed.execute("/tool/user-manager/user/add username=" + u + " actual-profile=1day download-used=100 location=pos1 last-name=1");
        seed.execute("/tool/user-manager/payment/add user=" + u + " price=500 trans-start=\"jan/05/2026 10:00:00\"");
        AppState.LAST_INDEX_USERMAN = -1;
        AppState.LAST_INDEX_PAYMENT = -1;
        MikrotikSyncThread t = thread("/tool/user-manager/user/print", "userman");
        // The payments are loaded first because the print date checked below is the trans-start of
        // the payment added above.
        t.refreshPayments();
        t.loadUserManagerUsers(t.command);
        UserEntry e = find(AppState.allusermanger, x -> u.equals(x.name));
        // The status and last-name words are the fixed display strings the loader writes, compared
        // as they stand.
        assertEquals("نشط", e.status);
        assertEquals("مطبوع", e.lastName);
        assertEquals("pos1", e.location);
        assertEquals("01/05/2026 10:00:00", e.printDate);
        // Every user is listed, so the size matches the router's count.
        assertEquals(count("/tool/user-manager/user"), AppState.allusermanger.size());
    }

    @Test
    public void onUserMTaskLoadsOneUserAndItsId() throws Exception {
        String id = row("/tool/user-manager/user/add username=" + u + " password=pw").get("ret");
        thread(u, "onUserM").loadUserManagerUser(u);
        assertEquals(1, AppState.ONEUSERMANGER.size());
        assertEquals("pw", AppState.ONEUSERMANGER.get(0).password);
        // The id is "*" plus hex, and the number after the star is kept: "*1A" gives 26.
        assertEquals(Integer.parseInt(id.substring(1), 16), AppState.LAST_ID_USERMAN);
    }

    /** On v7 the user loaders read /user-manager: the user list, and one user with its monitor totals. */
    @Test
    public void usermanAndOnUserMTasksOnV7() throws Exception {
        // The comment "shop%12" is split at '%' into head "shop" and tail "12".
        String id = row("/user-manager/user/add name=" + u + " password=pw comment=shop%12 total-download=2048 total-upload=1024 total-uptime=1h").get("ret");
        useVersion("7.12");
        AppState.LAST_INDEX_USERMAN = -1;
        // On 7.x the loader reads /user-manager/user whatever command is passed, so the command
        // here has no effect.
        thread("ignored", "userman").loadUserManagerUsers("ignored");
        MikrotikUserRecord7 listed = find(AppState.allusermanger7, x -> u.equals(x.name));
        assertEquals("shop", listed.commentHead);
        assertEquals("12", listed.commentTail);
        assertEquals(count("/user-manager/user"), AppState.allusermanger7.size());

        thread(u, "onUserM").loadUserManagerUser(u);
        MikrotikUserRecord7 r = AppState.ONEUSERMANGER7.get(0);
        assertEquals(u, r.name);
        assertEquals("2048", r.totalDownload);
        assertEquals("1h", r.totalUptime);
        assertEquals(Integer.parseInt(id.substring(1), 16), AppState.LAST_ID_USERMAN);
    }

    @Test
    public void usernameMangerOnlyTaskAddsTheNames() throws Exception {
        seed.execute("/tool/user-manager/user/add username=" + u);
        // A fresh list, so the size check below counts only names from this load.
        AppState.userNameMamgeronlay = new ArrayList<>();
        thread("/tool/user-manager/user/print", "usernameMangerOnly").loadUsernames("/tool/user-manager/user/print");
        assertTrue(AppState.userNameMamgeronlay.contains(u));
        // One name per user-manager user.
        assertEquals(count("/tool/user-manager/user"), AppState.userNameMamgeronlay.size());
    }

    @Test
    public void profileHsTaskLoadsProfilesAndServers() throws Exception {
        thread("hi", "profileHs").loadHotspotProfiles();
        HotspotUserProfile hour = find(AppState.USER_PROFILE_HOTSPOT, p -> "1hour".equals(p.name));
        assertEquals(":log info \"login\"", hour.onLogin);
        // The server list starts with an "all" entry, followed by the router's servers in order.
        assertEquals("all", AppState.SERVER_HOTSPOTS.get(0).name);
        assertEquals("hotspot1", AppState.SERVER_HOTSPOTS.get(1).name);
    }

    @Test
    public void runScriptTaskSendsTheRawSentence() throws Exception {
        AppState.result_ok = false;
        // Escaped quotes inside the quoted password must reach the router intact: the stored
        // password is p "w".
        thread("/ip/hotspot/user/add name=\"" + u + "\" profile=default password=\"p \\\"w\\\"\" comment=\"jan/05/2026#10:00:00%my shop\" disabled=no",
                "runScript").runTask();
        assertTrue(AppState.result_ok);
        Map<String, String> r = row("/ip/hotspot/user/print where name=" + u);
        assertEquals("p \"w\"", r.get("password"));
        assertEquals("jan/05/2026#10:00:00%my shop", r.get("comment"));
    }

    /** A router that cannot be reached leaves a failure in result, not the null callers take as success. */
    @Test
    public void runScriptOnAnUnreachableRouterReportsTheFailure() throws Exception {
        // The port is saved and restored in finally, so the tests that follow connect normally.
        int port = ApiClient.PORT;
        // Binding port 0 takes a free port; closing it right away leaves a port nothing listens
        // on, so the connect fails quickly.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiClient.PORT = closed.getLocalPort();
        }
        // Set to the opposite of what is expected, so the asserts show the failed run changed
        // them.
        AppState.result = null;
        AppState.result_ok = true;
        try {
            // No api is set, so the thread must connect by itself when started.
            MikrotikSyncThread t = new MikrotikSyncThread("/ip/hotspot/user/print", "runScript");
            t.start();
            // The join is bounded at 30 seconds; the asserts run even if the thread is still
            // going.
            t.join(30000);
        } finally {
            ApiClient.PORT = port;
        }
        assertNotNull(AppState.result);
        assertFalse(AppState.result_ok);
    }

    /**
     * Every task but runScript counts first; the clock is read between the counts, and past
     * 12/30/2025 that sets binfo false and closes the connection, so the counts after it are not
     * read.
     */
    @Test
    public void tasksCountThenTheClockCheckClosesTheConnection() throws Exception {
        AppState.binfo = true;
        // An out-of-range value that shows whether the neighbor count was ever read.
        AppState.LAST_INDEX_NEIGHBOR = -5;
        MikrotikSyncThread t = thread("hi", "check");
        t.runTask();
        assertEquals(String.valueOf(count("/ip/hotspot/active")), AppState.ON_LINE);
        assertEquals(count("/tool/user-manager/user"), AppState.LAST_INDEX_USERMAN);
        LocalDate today = LocalDate.now();
        // The clock check stores today's date as MM/dd/yyyy in the first info entry.
        assertEquals(today.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), AppState.info.get(0).date);
        // Past the cut-off date the check turns binfo off and closes the connection, so the
        // neighbor count stays at the sentinel; before it, the neighbor count is read.
        if (today.isAfter(LocalDate.of(2025, 12, 30))) {
            assertFalse(AppState.binfo);
            assertFalse(t.api.connected);
            assertEquals(-5, AppState.LAST_INDEX_NEIGHBOR);
        } else {
            assertTrue(AppState.binfo);
            assertEquals(count("/ip/neighbor"), AppState.LAST_INDEX_NEIGHBOR);
        }
    }

    /** v6 reads user-manager under /tool/user-manager, v7 under /user-manager. */
    @Test
    public void userManagerPathsFollowTheVersion() throws Exception {
        seed.execute("/user-manager/user/add name=" + u);
        // Makes the v6 and v7 counts differ, so the assertions below can tell which path was read.
        if (count("/user-manager/user") == count("/tool/user-manager/user")) {
            seed.execute("/user-manager/user/add name=" + u + "x");
        }
        // loadCounts alone, without the clock check in runTask.
        thread("hi", "check").loadCounts();
        assertEquals(count("/tool/user-manager/user"), AppState.LAST_INDEX_USERMAN);
        useVersion("7.12");
        thread("hi", "check").loadCounts();
        assertEquals(count("/user-manager/user"), AppState.LAST_INDEX_USERMAN);
    }

    /** Router dates: month names before 7.10, ISO dates from 7.10 on, both to MM/dd/yyyy. */
    @Test
    public void formatTimeFollowsTheVersionsDateForm() {
        // formatTime needs no connection; only the version in AppState.resource changes its
        // output.
        MikrotikSyncThread t = new MikrotikSyncThread("hi", "hi");
        useVersion("6.49.10 (long-term)");
        assertEquals("01/05/2026", t.formatTime("date", "jan/05/2026"));
        assertEquals("12/31/2025 23:59:00", t.formatTime("user", "dec/31/2025 23:59:00"));
        // "7.9" still uses month names, so versions are compared by number: as strings "7.9" would
        // sort after "7.10".
        useVersion("7.9");
        assertEquals("03/05/2026", t.formatTime("date", "mar/05/2026"));
        useVersion("7.12.1 (stable)");
        // From 7.10 an ISO date becomes MM/dd/yyyy for "date" but a capitalised month-name date
        // for "user".
        assertEquals("01/05/2026", t.formatTime("date", "2026-01-05"));
        assertEquals("Jan/05/2026", t.formatTime("user", "2026-01-05"));
        // A "user" value already in month-name form passes through unchanged, double space
        // included.
        assertEquals("Jan/05/2026  10:00:00", t.formatTime("user", "Jan/05/2026  10:00:00"));
    }

    /** The session jobs read their router command from the partner values and stop there. */
    @Test
    public void sessionJobsStopAtThePartnerCommand() throws Exception {
        AppState.SESSIONS = new ArrayList<>();
        AppState.SESSIONS_USER = new ArrayList<>();
        AppState.result = null;
        // The thread is built before assertThrows calls the method reference; loadSessions sets
        // result and throws before adding anything to SESSIONS.
        assertThrows(RuntimeException.class, thread("hi", "session")::loadSessions);
        assertNotNull(AppState.result);
        assertTrue(AppState.SESSIONS.isEmpty());
        // loadOneSession returns without throwing, and still adds no session for the user.
        thread(u, "Onesession").loadOneSession();
        assertTrue(AppState.SESSIONS_USER.isEmpty());
    }
}

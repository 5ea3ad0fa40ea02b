package app.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Soltaro.smartik.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.CardRequest;
import app.model.ResourceInfo;

/** The card batch HotspotCardHandler makes from RandomDateHelper's settings. */
@RunWith(RobolectricTestRunner.class)
public class HotspotCardHandlerTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // signedIn() may fail past the date check; setup goes on either way, and only the hotspot
        // test depends on that outcome.
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // past 12/30/2025 the login task's clock read closes its connection first
        }
        // The clock read fills AppState.info, which the v7 comment asserts read.
        MikrotikSyncThread clock = new MikrotikSyncThread("hi", "check");
        clock.api = Host.open();
        clock.fetchRouterDate(); // fills AppState.info (and closes the connection past the date)
        // This static state survives between tests and would change which names count as in use
        // and which script form is built.
        AppState.userNameMamgeronlay.clear();
        AppState.userNameHotspotOnly.clear();
        AppState.username_same_password = false;
        AppState.username_different_password = false;
        AppState.result_ok = false;
    }

    /**
     * Only the type and the two lengths vary; the other arguments are fixed layout values.
     */
    private static CardRequest template(int type, int nameLength, int passwordLength) {
        return new CardRequest("t", "", new int[]{0, 0}, new int[]{0, 0}, new int[]{0, 0}, type, 100, 50, "t",
                9, 9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 40, 4, 8, nameLength, passwordLength);
    }

    /**
     * Names: digits, letters or both by modeUserName, with prefix and suffix, count of them, none
     * already in use on the router (the user-manager names the job read); passwords by
     * modePassword at the template's password length.
     */
    @Test
    public void batchNamesFollowTheModesAndAvoidNamesInUse() {
        String[] patterns = {"p[0-9]{5}s", "p[a-z]{5}s", "p[a-z0-9]{5}s"};
        // mode indexes patterns: 0 gives digits, 1 letters, 2 both, with five characters between
        // the prefix "p" and the suffix "s".
        for (int mode = 0; mode < 3; mode++) {
            new HotspotCardHandler(new RandomDateHelper(6, 1, mode, 2, false, "s", "p", "0", template(3, 5, 7)),
                    host.app, "/x", "1day", "admin").startHandler();
            assertEquals(6, AppState.NEW_USER_CARDS.size());
            // A set the same size as the list means the batch holds no duplicate names.
            assertEquals(6, new HashSet<>(AppState.NEW_USER_CARDS).size());
            for (String name : AppState.NEW_USER_CARDS) {
                assertTrue(name, name.matches(patterns[mode]));
            }
            assertEquals(6, AppState.NEW_PASSWORD_CARD.size());
            for (String password : AppState.NEW_PASSWORD_CARD) {
                // The password length of 7 comes from the template's last argument.
                assertTrue(password, password.matches("[a-z0-9]{7}"));
            }
        }

        // one-digit names: 10 possible, 7 already in use, so the 3 new ones are the rest
        List<String> inUse = Arrays.asList("u0", "u1", "u2", "u3", "u5", "u7", "u9");
        AppState.userNameMamgeronlay.addAll(inUse);
        // Three names are requested and only three one-digit names are free, so the set must be
        // exactly u4, u6 and u8.
        new HotspotCardHandler(new RandomDateHelper(3, 0, 0, -1, "", "u", "0", template(1, 1, 4)),
                host.app, "/x", "1day").startHandler();
        assertEquals(new HashSet<>(Arrays.asList("u4", "u6", "u8")), new HashSet<>(AppState.NEW_USER_CARDS));
        // Template type 1 prints names only, so no passwords are generated.
        assertTrue("no passwords for a names-only batch", AppState.NEW_PASSWORD_CARD.isEmpty());
    }

    /**
     * The user-manager script follows the router's version: 6 adds under /tool user-manager with
     * the customer and a positive sales point as location; 7 adds under /user-manager with the
     * router date, time and sales point in the comment. Same-password cards reuse the name.
     */
    @Test
    public void userManagerScriptFollowsTheRouterVersion() {
        // In same-password mode the script passes [:pick $MyUser $i] as both username and
        // password.
        AppState.username_same_password = true;
        new HotspotCardHandler(new RandomDateHelper(2, 0, 0, -1, "", "", "3", template(3, 6, 4)),
                host.app, "/pdf", "1day", "admin").startHandler();
        String v6 = AppState.strinScript;
        assertTrue(v6, v6.startsWith("{ :local MyUser [:toarray (\"" + AppState.NEW_USER_CARDS.get(0) + "\" , \""
                + AppState.NEW_USER_CARDS.get(1) + "\")];"));
        assertTrue(v6, v6.contains("[/tool user-manager user add customer=admin username=[:pick $MyUser $i]  password=[:pick $MyUser $i]"));
        assertTrue(v6, v6.contains(" location=3 "));
        assertTrue(v6, v6.contains("create-and-activate-profile customer=admin numbers=[:pick $MyUser $i] profile=1day ]"));
        // countCard and stringPathPDF are left behind for the PDF step.
        assertEquals(2, AppState.countCard);
        assertEquals("/pdf", AppState.stringPathPDF);

        new HotspotCardHandler(new RandomDateHelper(2, 0, 0, -1, "", "", "0", template(3, 6, 4)),
                host.app, "/pdf", "1day", "admin").startHandler();
        assertFalse("sales point 0 is no location", AppState.strinScript.contains("location="));

        // AppState.resource holds the router's version. It is swapped for a "7.12" entry and
        // restored in finally, so later tests still see the router's own version.
        List<ResourceInfo> v6resource = AppState.resource;
        try {
            AppState.resource = Arrays.asList(new ResourceInfo("1d", "7.12", "x", "1", "arm"));
            new HotspotCardHandler(new RandomDateHelper(2, 0, 0, -1, "", "", "3", template(3, 6, 4)),
                    host.app, "/pdf", "1day").startHandler();
            String v7 = AppState.strinScript;
            assertTrue(v7, v7.contains("[/user-manager user add attributes=Framed-IP-Address:0.0.0.0  name=[:pick $MyUser $i]  password=[:pick $MyUser $i]"));
            // The date and time come from AppState.info, which the clock read in setUp filled,
            // followed by "%" and the sales point.
            assertTrue(v7, v7.contains("comment=" + AppState.info.get(0).date + "#" + AppState.info.get(0).time + "%3 ]"));
            assertTrue(v7, v7.contains("[/user-manager user-profile add  user=[:pick $MyUser $i] profile=1day ]"));
        } finally {
            AppState.resource = v6resource;
        }
    }

    /**
     * Hotspot batch: each card is one /ip/hotspot/user/add through MikrotikSyncThread's own
     * connection, so past 12/30/2025 the date check closes it and no card reaches the router
     * (result_ok false, nothing kept for the PDF); before that date the users are added.
     */
    @Test
    public void hotspotBatchGivesTheOutcomeOfTheRouterDate() throws Exception {
        RandomDateHelper settings = new RandomDateHelper(2, 0, 1, -1, true, false, "", "hs", "id", "2",
                "c", "5", 0, "default", "hotspot1", template(1, 6, 4));
        // The path is reset so the asserts can tell whether this batch set it.
        AppState.stringPathPDF = "";
        new HotspotCardHandler(settings, host.app, "/pdf", true).startHandler();
        List<String> names = AppState.NEW_USER_CARDS;
        ApiClient api = Host.open();
        HashSet<String> onRouter = new HashSet<>();
        for (Map<String, String> row : api.execute("/ip/hotspot/user/print")) {
            onRouter.add(row.get("name"));
        }
        api.close();
        // The outcome depends on today's date, so each branch checks the router's own print.
        if (LocalDate.now().isAfter(LocalDate.of(2025, 12, 30))) {
            assertFalse(AppState.result_ok);
            assertFalse(onRouter.contains(names.get(0)) || onRouter.contains(names.get(1)));
            assertEquals("", AppState.stringPathPDF);
        } else {
            assertTrue(onRouter.containsAll(names));
            assertEquals("/pdf", AppState.stringPathPDF);
        }
    }
}

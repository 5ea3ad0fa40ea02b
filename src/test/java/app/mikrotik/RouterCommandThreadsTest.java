package app.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Soltaro.smartik.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.model.MikrotikUserRecord7;

/**
 * The command threads (MikrotikCommandThread, ScriptCommandThread, UserRemoveThread) against the
 * router stand-in, with rows the test adds first and reads back on its own connection.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterCommandThreadsTest {
    private ApiClient seed;
    /**
     * The name is unique per run (nanoTime in base 36), so rows left on the router by earlier runs
     * never match the prints below.
     */
    private final String u = "r" + Long.toString(System.nanoTime(), 36);

    @Before
    public void setUp() throws Exception {
        // signedIn() runs before open(), so the seed connection reaches the router this sign-in
        // set up.
        new Host().signedIn();
        seed = Host.open();
        // result and result_ok are static and shared by every thread, so they are cleared to keep
        // one test from seeing another's outcome.
        AppState.result = null;
        AppState.result_ok = false;
    }

    @After
    public void tearDown() throws Exception {
        seed.close();
        // signedIn() leaves this router's id; a later sign-in must start without one
        AppState.URL_BASE = AppState.SERIALNUMBER = null;
    }

    private List<Map<String, String>> rows(String command) throws Exception {
        return seed.execute(command);
    }

    /** Whether the stand-in recorded a /system/script/run naming the script. */
    private boolean recordedRunOf(String name) throws Exception {
        for (Map<String, String> r : rows("/stub/recorded/print")) {
            // Only the first recorded command naming the script decides the answer; later entries
            // with the same name are not looked at.
            if (r.get("words").contains(name)) {
                return r.get("command").equals("/system/script/run");
            }
        }
        return false;
    }

    private static void runJoined(Thread t) throws InterruptedException {
        t.start();
        // The join is capped at 30 seconds, so a hung thread fails the asserts instead of stalling
        // the whole run.
        t.join(30000);
    }

    /** Mode 0 sends the ';'-joined sentences one by one; the first error stops the rest. */
    @Test
    public void commandThreadMode0SendsEachSentence() throws Exception {
        runJoined(new MikrotikCommandThread("/ip/hotspot/user/add name=" + u + "a;/ip/hotspot/user/add name=" + u + "b;", 0));
        assertNull(AppState.result);
        assertTrue(AppState.result_ok);
        assertEquals(1, rows("/ip/hotspot/user/print where name=" + u + "b").size());

        // The remove names a user that does not exist, so its error must stop the add of "c"; the
        // empty print below shows that it did.
        runJoined(new MikrotikCommandThread("/ip/hotspot/user/remove numbers=" + u + "zz;/ip/hotspot/user/add name=" + u + "c", 0));
        assertEquals("no such item", AppState.result);
        assertFalse(AppState.result_ok);
        assertTrue(rows("/ip/hotspot/user/print where name=" + u + "c").isEmpty());
    }

    /** Mode 1 adds the script, runs it and removes it again. */
    @Test
    public void commandThreadMode1AddsRunsAndRemovesTheScript() throws Exception {
        String name = u + "Script";
        runJoined(new MikrotikCommandThread("/system/script/add  name=" + name
                + " source=\"{[ /tool user-manager user enable [find where ( username=\\\"" + u + "\\\" ) ] ]}\"", 1));
        assertNull(AppState.result);
        // An empty print shows the script was removed again, and recordedRunOf shows it was run
        // before that.
        assertTrue(rows("/system/script/print where name=" + name).isEmpty());
        assertTrue(recordedRunOf(name));
    }

    /**
     * The script named in the add command replaces an old one of that name, with the source sent
     * as one value, line breaks and quotes included; its run command starts with the partner's
     * hidden run prefix, which decodes to nothing, so the run stops there.
     */
    @Test
    public void scriptCommandThreadReplacesTheScriptThenStopsAtTheRunPrefix() throws Exception {
        String name = u + "Script";
        seed.execute("/system/script/add name=" + name + " source=old");
        ScriptCommandThread t = new ScriptCommandThread("/system/script/add name=" + name + " ", AppState.Delete_All_userman);
        // The connection is set by hand and the method is called directly, so the work runs on the
        // test thread without start().
        t.connection = Host.open();
        t.executeWritString();
        List<Map<String, String>> scripts = rows("/system/script/print where name=" + name);
        assertEquals(1, scripts.size());
        assertEquals(AppState.Delete_All_userman, scripts.get(0).get("source"));
        assertNotNull(AppState.result);
        // No run of the script is recorded, because the run command stops at its prefix.
        assertFalse(recordedRunOf(name));
        t.connection.close();
    }

    /** v7: the user's user-profiles, and its sessions when a profile is in use, go before the user. */
    @Test
    public void userRemoveThreadRemovesTheUserWithItsProfilesAndSessions() throws Exception {
        // The "ret" value of the add reply holds the new user's id, which the remove needs.
        String id = rows("/user-manager/user/add name=" + u).get(0).get("ret");
        seed.execute("/user-manager/user-profile/add user=" + u + " profile=1day state=running-active");
        seed.execute("/user-manager/session/add user=" + u + " uptime=1m");
        MikrotikUserRecord7 entry = new MikrotikUserRecord7(id, u, "", "false", null);
        UserRemoveThread t = new UserRemoveThread(Collections.singletonList(entry), Arrays.asList(id));
        t.connection = Host.open();
        t.removeUsers();
        assertTrue(AppState.result_ok);
        assertTrue(rows("/user-manager/user/print where name=" + u).isEmpty());
        assertTrue(rows("/user-manager/user-profile/print where user=" + u).isEmpty());
        assertTrue(rows("/user-manager/session/print where user=" + u).isEmpty());
        t.connection.close();
    }

    /** A remove the router refuses, such as an id it does not have, is reported as a failure. */
    @Test
    public void userRemoveThreadReportsARefusedRemove() throws Exception {
        MikrotikUserRecord7 entry = new MikrotikUserRecord7("*FFFF", u, "", "false", null);
        runJoined(new UserRemoveThread(Collections.singletonList(entry), Arrays.asList("*FFFF")));
        assertEquals("no such item", AppState.result);
        assertFalse(AppState.result_ok);
    }

    /** Without entries the command goes to the users only, e.g. disable. */
    @Test
    public void userRemoveThreadRunsAPlainCommandOnTheUsers() throws Exception {
        String id = rows("/user-manager/user/add name=" + u).get(0).get("ret");
        // This constructor takes a command word instead of user entries.
        runJoined(new UserRemoveThread("disable", Arrays.asList(id)));
        assertTrue(AppState.result_ok);
        assertEquals("true", rows("/user-manager/user/print where name=" + u).get(0).get("disabled"));
    }
}

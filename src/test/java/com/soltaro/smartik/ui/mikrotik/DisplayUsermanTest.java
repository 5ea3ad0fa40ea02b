package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Soltaro.smartik.Host;
import com.soltaro.smartik.services.ServiceGetUM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.model.CustomerItem;
import app.model.MikrotikUserRecord7;
import app.model.ProfileItem;
import app.model.ProfileItem2;
import app.model.ResourceInfo;
import app.model.UserEntry;

/** The user-manager list (DisplayUserman): its fetch and the remove/disable/enable buttons. */
@RunWith(RobolectricTestRunner.class)
public class DisplayUsermanTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        ApiClient api = Host.open();
        api.execute("/tool/user-manager/user/add customer=admin username=jlist" + System.nanoTime() % 100000);
        api.close();
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // past 12/30/2025 the login task's clock read closes its connection first
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(host.app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppState.allusermanger = new ArrayList<>();
        AppState.allusermanger7 = new ArrayList<>();
        AppState.result = null;
    }

    private static List<Map<String, String>> rows(String command) throws Exception {
        ApiClient api = Host.open();
        try {
            return api.execute(command);
        } finally {
            api.close();
        }
    }

    private static int runs(String script) throws Exception {
        int n = 0;
        for (Map<String, String> row : rows("/stub/recorded/print")) {
            if ("/system/script/run".equals(row.get("command")) && row.get("words").endsWith("=" + script)) {
                n++;
            }
        }
        return n;
    }

    private static UserEntry user(String id, String name, String status) {
        UserEntry u = new UserEntry(id, name, "p", "1day", null, null, null, "false", null, "1", "admin",
                null, null, null, "0", null, null);
        u.status = status;
        return u;
    }

    /** Presses button and then yes, running only yes's click (the dialog hands it over as the looper's next task). */
    private void confirm(Button button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * With both lists empty the screen (API 34+) enqueues workerGetUserman. Its user command is a
     * partner value that AppInitializer leaves undecoded (null), so the router refuses to parse
     * it: the work fails with that error, and the lists stay empty.
     */
    @Test
    public void listFetchStopsAtTheHiddenCommand() throws Exception {
        assertTrue(AppState.LAST_INDEX_USERMAN > 0);
        DisplayUserman screen = Robolectric.buildActivity(DisplayUserman.class).setup().get();
        host.run(200);
        List<WorkInfo> work = WorkManager.getInstance(host.app).getWorkInfosForUniqueWork(screen.noLabel).get();
        assertEquals(WorkInfo.State.FAILED, work.get(0).getState());
        assertNotNull(AppState.result);
        assertTrue(AppState.allusermanger.isEmpty());
        assertNull(screen.USERLstDisplayUserMan1.getAdapter());
    }

    /**
     * Below API 34 the screen starts ServiceGetUM instead (UserFetchTask 4): it stops at the same
     * undecoded command and reports the router's refusal in COMPLETEUM, leaving the list empty.
     */
    @Test
    public void serviceFetchReportsTheRefusedCommand() {
        AtomicReference<Intent> done = new AtomicReference<>();
        LocalBroadcastManager.getInstance(host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                done.set(i);
            }
        }, new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETEUM"));
        Robolectric.buildService(ServiceGetUM.class, new Intent()).create().startCommand(0, 1);
        assertTrue(host.runUntil(() -> done.get() != null, 20000));
        assertNotNull(done.get().getStringExtra("Complete"));
        assertTrue(AppState.allusermanger.isEmpty());
    }

    /**
     * On v6 the checked rows are removed, disabled and enabled through a router script that is
     * added, run and removed again (MikrotikCommandThread mode 1); the cached list and the
     * counts follow each action. Disable and enable report once their scripts have run, not
     * during the confirm.
     */
    @Test
    public void removeDisableEnableRunTheirScripts() throws Exception {
        AppState.allusermanger = new ArrayList<>(Arrays.asList(user("*1", "ua", "مستخدم"),
                user("*2", "ub", "انتظار"), user("*3", "uc", "معطل")));
        int before = AppState.LAST_INDEX_USERMAN;
        int removes = runs("HelperScript"), disables = runs("ArafatScript"), enables = runs("AppScript");
        int helperScripts = rows("/system/script/print where name=HelperScript").size();
        int arafatScripts = rows("/system/script/print where name=ArafatScript").size();
        DisplayUserman screen = Robolectric.buildActivity(DisplayUserman.class).setup().get();
        assertEquals(3, screen.USERLstDisplayUserMan1.getAdapter().getCount());
        assertEquals(1, screen.used);
        assertEquals(1, screen.new1);
        assertEquals(1, screen.desb);

        screen.USERLstDisplayUserMan1.setItemChecked(0, true);
        confirm(screen.btDeleteSelected1);
        assertTrue(host.runUntil(() -> AppState.LAST_INDEX_USERMAN == before - 1, 10000)); // the remove ends off the main thread
        assertEquals(Arrays.asList("ub", "uc"), Arrays.asList(AppState.allusermanger.get(0).name, AppState.allusermanger.get(1).name));
        assertEquals(removes + 1, runs("HelperScript"));
        assertEquals(before - 1, AppState.LAST_INDEX_USERMAN);

        screen.USERLstDisplayUserMan1.setItemChecked(0, true);
        host.toastFollows(() -> confirm(screen.btnDesActiveSelected));
        assertEquals("معطل", AppState.allusermanger.get(0).status);
        assertEquals(disables + 1, runs("ArafatScript"));

        screen.USERLstDisplayUserMan1.setItemChecked(0, true);
        host.toastFollows(() -> confirm(screen.btActiveSelected1));
        assertEquals("نشط", AppState.allusermanger.get(0).status);
        assertEquals(enables + 1, runs("AppScript"));
        // each script was removed again after its run (other jobs of this JVM may have left one)
        assertEquals(helperScripts, rows("/system/script/print where name=HelperScript").size());
        assertEquals(arafatScripts, rows("/system/script/print where name=ArafatScript").size());
    }

    /** The search screen's disable (v6) runs its script and reports it only after the confirm has returned. */
    @Test
    public void searchScreenDisableReportsAfterItsScript() throws Exception {
        AppState.ONEUSERMANGER = new ArrayList<>(Arrays.asList(user("*1", "ua", "انتظار")));
        int disables = runs("ArafatScript");
        SearchUserman screen = Robolectric.buildActivity(SearchUserman.class).setup().get();
        screen.userList.setItemChecked(0, true);
        screen.disableButton.performClick();
        host.toastFollows(host::yesOnly);
        assertEquals("Success تمت العملية بنجاح  ", ShadowToast.getTextOfLatestToast());
        assertEquals(disables + 1, runs("ArafatScript"));
    }

    /** The search screen's enable (v6) likewise reports only after its script has run. */
    @Test
    public void searchScreenEnableReportsAfterItsScript() throws Exception {
        List<UserEntry> found = AppState.ONEUSERMANGER;
        AppState.ONEUSERMANGER = new ArrayList<>(Arrays.asList(user("*1", "ua", "معطل")));
        try {
            int enables = runs("BatchScript");
            SearchUserman screen = Robolectric.buildActivity(SearchUserman.class).setup().get();
            screen.userList.setItemChecked(0, true);
            host.toastFollows(() -> confirm(screen.activeButton));
            assertEquals("Success تمت العملية بنجاح  ", ShadowToast.getTextOfLatestToast());
            assertEquals(enables + 1, runs("BatchScript"));
        } finally {
            AppState.ONEUSERMANGER = found;
        }
    }

    /**
     * On v7 the list screen's disable and enable and the search screen's enable send their user
     * commands off the main thread: the confirm shows nothing, the outcome follows.
     */
    @Test
    public void v7DisableAndEnableReportAfterTheirRouterCalls() throws Exception {
        String id = rows("/user-manager/user/add name=jv7" + System.nanoTime() % 100000).get(0).get("ret");
        List<ResourceInfo> v6 = AppState.resource;
        List<MikrotikUserRecord7> found7 = AppState.ONEUSERMANGER7;
        AppState.resource = Arrays.asList(new ResourceInfo("1d", "7.12", "x", "1", "arm"));
        AppState.allusermanger7 = new ArrayList<>(Arrays.asList(new MikrotikUserRecord7(id, "u7", "p", "false", null)));
        AppState.ONEUSERMANGER7 = new ArrayList<>(AppState.allusermanger7);
        try {
            DisplayUserman list = Robolectric.buildActivity(DisplayUserman.class).setup().get();
            SearchUserman search = Robolectric.buildActivity(SearchUserman.class).setup().get();
            Object[][] presses = {{list.USERLstDisplayUserMan1, list.btnDesActiveSelected},
                    {list.USERLstDisplayUserMan1, list.btActiveSelected1}, {search.userList, search.activeButton}};
            for (Object[] press : presses) {
                ((ListView) press[0]).setItemChecked(0, true);
                host.toastFollows(() -> confirm((Button) press[1]));
                assertEquals("Success تمت العملية بنجاح  ", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            AppState.resource = v6;
            AppState.allusermanger7 = new ArrayList<>();
            AppState.ONEUSERMANGER7 = found7;
        }
    }

    /**
     * The edit screen assigns the chosen profile after the confirm has returned: on v6 through its
     * script, whose run is a partner command left undecoded (so it ends in the error notice), on
     * v7 through user-profile adds.
     */
    @Test
    public void editScreenAssignsTheProfileAfterTheConfirm() throws Exception {
        List<ResourceInfo> v6 = AppState.resource;
        List<ProfileItem2> profiles = AppState.UMProfile;
        List<ProfileItem> profiles7 = AppState.UMProfile7;
        List<CustomerItem> customers = AppState.UMCUSTOMERS;
        List<String> names = AppState.stringArrayList;
        Boolean ok = AppState.result_ok;
        AppState.UMProfile = Arrays.asList(new ProfileItem2("1day", "1", "1d", "*1", "1day", "off", "logon", null, null, null, null, null, null, null, "1d"));
        AppState.UMProfile7 = Arrays.asList(new ProfileItem("1day", "1", "1d", "*1", "1day", "off"));
        AppState.UMCUSTOMERS = Arrays.asList(new CustomerItem("admin", "", "USD"));
        try {
            String[][] runs = {{"6.49", "Error\nخطاء اما قد تمت الاضافة او .مدري"}, {"7.12", "Done\nتمت الاضافة بنجاح"}};
            for (String[] run : runs) {
                AppState.resource = Arrays.asList(new ResourceInfo("1d", run[0], "x", "1", "arm"));
                AppState.stringArrayList = new ArrayList<>(Arrays.asList("ua"));
                AppState.result_ok = false;
                TempUserEdit screen = Robolectric.buildActivity(TempUserEdit.class).setup().get();
                screen.eddProfile(null);
                shadowOf(Looper.getMainLooper()).idle();
                int toasts = ShadowToast.shownToastCount();
                ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).runOneTask(); // the dialog hands the click over as the looper's next task
                assertEquals("a toast during the confirm", toasts, ShadowToast.shownToastCount());
                assertTrue(run[0], host.runUntil(() -> run[1].equals(ShadowToast.getTextOfLatestToast()), 10000));
            }
        } finally {
            AppState.resource = v6;
            AppState.UMProfile = profiles;
            AppState.UMProfile7 = profiles7;
            AppState.UMCUSTOMERS = customers;
            AppState.stringArrayList = names;
            AppState.result = null;
            AppState.result_ok = ok;
        }
    }

    /**
     * With the "used" filter shown (v6), remove takes the ticked visible user, not the one at
     * that place in the full list.
     */
    @Test
    public void removeUnderTheUsedFilterTakesTheTickedUser() {
        AppState.allusermanger = new ArrayList<>(Arrays.asList(user("*1", "ua", "انتظار"),
                user("*2", "ub", "مستخدم"), user("*3", "uc", "انتظار")));
        int before = AppState.LAST_INDEX_USERMAN;
        DisplayUserman screen = Robolectric.buildActivity(DisplayUserman.class).setup().get();
        screen.text_used.performClick();
        screen.USERLstDisplayUserMan1.setItemChecked(0, true);
        confirm(screen.btDeleteSelected1);
        assertTrue(host.runUntil(() -> AppState.LAST_INDEX_USERMAN == before - 1, 10000)); // the remove ends off the main thread
        assertEquals(Arrays.asList("ua", "uc"), Arrays.asList(AppState.allusermanger.get(0).name, AppState.allusermanger.get(1).name));
    }

    /** Edit with no row ticked opens no TempUserEdit, which would edit an earlier selection. */
    @Test
    public void editWithNothingTickedOpensNoEditScreen() {
        AppState.allusermanger = new ArrayList<>(Arrays.asList(user("*1", "ua", "انتظار")));
        DisplayUserman screen = Robolectric.buildActivity(DisplayUserman.class).setup().get();
        screen.btCancelSelected1.performClick();
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(TempUserEdit.class.getName(), started.getComponent().getClassName());
        }
    }

    /**
     * The "used" header toggles the list between the users whose state is "مستخدم" and all of
     * them; the user header sorts by the numeric router id (*9 before *A before *1F), and with
     * the licence refused a second tap sorts ascending again instead of reversing (v6 and v7).
     */
    @Test
    public void headerTapsFilterUsedAndSortByRouterId() {
        assertNotEquals("licensed", AppState.DATAJSON.licenseType);
        AppState.allusermanger = new ArrayList<>(Arrays.asList(user("*1F", "u31", "مستخدم"),
                user("*9", "u9", "انتظار"), user("*A", "u10", "مستخدم")));
        DisplayUserman screen = Robolectric.buildActivity(DisplayUserman.class).setup().get();

        screen.text_used.performClick();
        assertEquals(2, screen.USERLstDisplayUserMan1.getAdapter().getCount());
        assertEquals("u31", ((UserEntry) screen.USERLstDisplayUserMan1.getAdapter().getItem(0)).name);
        screen.text_used.performClick();
        assertEquals(3, screen.USERLstDisplayUserMan1.getAdapter().getCount());

        for (int tap = 0; tap < 2; tap++) {
            screen.textUser.performClick();
            assertEquals(Arrays.asList("u9", "u10", "u31"), Arrays.asList(AppState.allusermanger.get(0).name,
                    AppState.allusermanger.get(1).name, AppState.allusermanger.get(2).name));
        }
        List<MikrotikUserRecord7> v7 = new ArrayList<>(Arrays.asList(new MikrotikUserRecord7("*1F", "a", "p", "false", null),
                new MikrotikUserRecord7("*A", "b", "p", "false", null), new MikrotikUserRecord7("*9", "c", "p", "false", null)));
        for (int tap = 0; tap < 2; tap++) {
            DisplayUserman.sortUsers(screen, v7);
            assertEquals(Arrays.asList("c", "b", "a"), Arrays.asList(v7.get(0).name, v7.get(1).name, v7.get(2).name));
        }
    }
}

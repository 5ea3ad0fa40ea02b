package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Soltaro.smartik.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.ProfileItem;
import app.model.ProfileItem2;
import app.model.ProfileLimitation7;
import app.model.ResourceInfo;

/** Adding user-manager profiles from ProfileAddEdit (and, on v7, editing and deleting them). */
@RunWith(RobolectricTestRunner.class)
public class ProfileAddEditTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // past 12/30/2025 the login task's clock read closes its connection first
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(host.app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        load();
    }

    /** The profiles and customers, loaded past the router-date check. */
    private static void load() throws Exception {
        MikrotikSyncThread profiles = new MikrotikSyncThread("", "profile");
        profiles.api = Host.open();
        profiles.loadProfiles();
        profiles.loadCustomers();
        profiles.api.close();
    }

    private static List<Map<String, String>> rows(String command) throws Exception {
        ApiClient api = Host.open();
        try {
            return api.execute(command);
        } finally {
            api.close();
        }
    }

    /**
     * On v6 the add button runs MikrotikSyncTask (mode 1) on its own connection: a limitation, a
     * profile and the profile-limitation joining them land in the router.
     */
    @Test
    public void addedProfileLandsInTheRouter() throws Exception {
        String name = "jp" + System.nanoTime() % 100000;
        ProfileAddEdit screen = Robolectric.buildActivity(ProfileAddEdit.class).setup().get();
        host.run(200);
        screen.nameEdit.setText(name);
        screen.uptimeEdit.setText("5");
        screen.validityEdit.setText("3");
        screen.priceEdit.setText("250");
        // the transfer limit is asked for, as the edit asks for it: no limitation without a number
        screen.addButton.performClick();
        assertEquals(" يجب ألا يكون فارغاً ", ShadowToast.getTextOfLatestToast());
        screen.sizeEdit.setText("100");
        screen.addButton.performClick();
        assertTrue(host.runUntil(() -> "Ok added Sucssesful:".equals(ShadowToast.getTextOfLatestToast()), 30000));

        List<Map<String, String>> profile = rows("/tool/user-manager/profile/print where name=" + name);
        assertEquals(1, profile.size());
        assertEquals("3d", profile.get(0).get("validity"));
        assertEquals("250", profile.get(0).get("price"));
        assertEquals("admin", profile.get(0).get("owner"));
        List<Map<String, String>> limitation = rows("/tool/user-manager/profile/limitation/print where name=" + name);
        assertEquals("5h", limitation.get(0).get("uptime-limit"));
        assertEquals("104857600", limitation.get(0).get("transfer-limit"));
        assertEquals(1, rows("/tool/user-manager/profile/profile-limitation/print where profile=" + name).size());
        assertEquals("", screen.nameEdit.getText().toString());
        // listed again on the screen, with its size
        load();
        android.widget.ListAdapter list = Robolectric.buildActivity(ProfileAddEdit.class).setup().get().profileList.getAdapter();
        int at = 0;
        while (!name.equals(((app.model.ProfileItem2) list.getItem(at)).name)) at++;
        android.view.View row = list.getView(at, null, screen.profileList);
        assertEquals("100 MiB", ((android.widget.TextView) row.findViewById(com.Soltaro.smartik.R.id.text_display_userman_download)).getText().toString());
    }

    /** With the router out of reach the save ends in the error toast, not a crash of the task. */
    @Test
    public void unreachableRouterShowsTheSaveError() throws Exception {
        ProfileAddEdit screen = Robolectric.buildActivity(ProfileAddEdit.class).setup().get();
        host.run(200);
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = ApiClient.PORT;
        ApiClient.PORT = closed.getLocalPort();
        closed.close();
        try {
            screen.nameEdit.setText("jp-off");
            screen.uptimeEdit.setText("5");
            screen.validityEdit.setText("3");
            screen.priceEdit.setText("250");
            screen.sizeEdit.setText("100");
            screen.addButton.performClick();
            assertTrue(host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error added :"), 30000));
        } finally {
            ApiClient.PORT = port;
        }
    }

    /**
     * On v7 add, edit and delete run their router calls off the main thread: the press shows
     * nothing, the outcome follows when the calls are done. (The profile reload after each call
     * reads the v6 stand-in's date as a 7.12 router's and stops, so each ends in its error toast.)
     */
    @Test
    public void v7AddEditAndDeleteReportAfterTheirRouterCalls() throws Exception {
        ProfileAddEdit screen = Robolectric.buildActivity(ProfileAddEdit.class).setup().get();
        host.run(200);
        List<ResourceInfo> v6 = AppState.resource;
        List<ProfileLimitation7> v6Links = AppState.UMProfleLimitation7;
        AppState.resource = Arrays.asList(new ResourceInfo("1d", "7.12", "x", "1", "arm"));
        AppState.UMProfleLimitation7 = new ArrayList<>(); // as a v7 sign-in leaves it
        try {
            String name = "jp7" + System.nanoTime() % 100000;
            screen.profileItem = new ProfileItem(name, "250", "3d", "*7", name, "off");
            for (Button button : new Button[]{screen.addButton, screen.updateButton}) {
                screen.nameEdit.setText(name);
                screen.uptimeEdit.setText("5");
                screen.validityEdit.setText("3");
                screen.priceEdit.setText("250");
                screen.sizeEdit.setText("100");
                host.toastFollows(button::performClick);
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error Edit profile :"));
            }
            screen.deleteButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            host.toastFollows(host::yesOnly);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error delete profile :"));
        } finally {
            AppState.resource = v6;
            AppState.UMProfleLimitation7 = v6Links;
        }
    }

    /** A tapped profile row fills the form in the units the save takes: validity in days, transfer limit in MB. */
    @Test
    public void tappedProfileFillsTheFormInTheSavesUnits() {
        ProfileAddEdit screen = Robolectric.buildActivity(ProfileAddEdit.class).setup().get();
        assertTrue(host.runUntil(() -> screen.profileList.getAdapter() != null && screen.profileList.getAdapter().getCount() > 0, 10000));
        int row = 0;
        while (!"1day".equals(((ProfileItem2) screen.profileList.getAdapter().getItem(row)).name)) {
            row++;
        }
        screen.profileList.performItemClick(null, row, row);
        assertEquals("1", screen.validityEdit.getText().toString());
        assertEquals("1024", screen.sizeEdit.getText().toString());
    }
}

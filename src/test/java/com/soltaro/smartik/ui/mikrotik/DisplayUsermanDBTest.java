package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Soltaro.smartik.Host;
import com.soltaro.smartik.db.RoomClass.RoomDb;
import com.soltaro.smartik.workers.workerSyncAllUM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

import app.async.BackgroundTask;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.report.ReportItem2;

/** The Room-backed user-manager list (DisplayUsermanDB). */
@RunWith(RobolectricTestRunner.class)
public class DisplayUsermanDBTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        RoomDb.instance = null;
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // past 12/30/2025 the login task's clock read closes its connection first
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(host.app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** A users row as workerSyncAllUM builds it from one v6 user: its state goes to "active". */
    private static ReportItem2 row(String mkSn, int id, String name, String state) {
        return new ReportItem2(mkSn, id + "-" + name, "*" + Integer.toHexString(id).toUpperCase(), id, name, "pw",
                "1day", "1h", "10", "20", "false", null, "1", "admin", state, null, null, 0, null, null);
    }

    /**
     * The worker stores the signed-in router when it is built and each user under it; coming
     * back to the screen loads the router's users into the list with the used, waiting and
     * disabled counts; two checked users can be removed, and a checked one enabled and disabled.
     */
    @Test
    public void listShowsTheStoredUsersWithTheirCounts() {
        workerSyncAllUM worker = TestWorkerBuilder.from(host.app, workerSyncAllUM.class, Executors.newSingleThreadExecutor()).build();
        assertTrue(host.runUntil(() -> AppState.URL_BASE.equals(worker.repository.getBaseUrl(AppState.URL_BASE)), 5000));
        String mkSn = worker.repository.getBaseUrl(AppState.URL_BASE);
        String[] states = {"مستخدم", "مستخدم", "معطل", "انتظار", "نشط"};
        for (int i = 0; i < states.length; i++) {
            new BackgroundTask(worker.repository.loader).execute(row(mkSn, i + 1, "db" + i, states[i]));
        }

        ActivityController<DisplayUsermanDB> controller = Robolectric.buildActivity(DisplayUsermanDB.class).setup();
        DisplayUsermanDB screen = controller.get();
        controller.pause().stop().restart().start().resume();
        assertTrue(host.runUntil(() -> screen.userList.getAdapter() != null && screen.userList.getAdapter().getCount() == 5, 10000));
        assertEquals("المنتهيه\n 2", screen.usedText.getText().toString());
        assertEquals("الانتظار\n 1", screen.newText.getText().toString());
        assertEquals("المعطلة\n 1", screen.disabledText.getText().toString());

        // two checked users can be removed: the confirmation runs the removal on the router
        screen.userList.performItemClick(null, 0, 0);
        screen.userList.performItemClick(null, 1, 1);
        screen.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> "Success تمت العملية بنجاح  ".equals(ShadowToast.getTextOfLatestToast()), 10000); // the remove ends off the main thread
        assertEquals("Success تمت العملية بنجاح  ", ShadowToast.getTextOfLatestToast());

        // enabling a checked user shows its outcome once the router call is done, not during the confirm
        screen.userList.clearChoices();
        screen.userList.setItemChecked(0, true);
        screen.activeButton.performClick();
        host.toastFollows(host::yesOnly);
        assertEquals("Success تمت العملية بنجاح  ", ShadowToast.getTextOfLatestToast());

        // disabling it likewise reports after the router call
        screen.userList.setItemChecked(0, true);
        screen.deactiveButton.performClick();
        host.toastFollows(host::yesOnly);
        assertEquals("Success تمت العملية بنجاح  ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * On API 35 with notifications off the restarted screen asks for the permission; granting it
     * loads the list.
     */
    @Test
    public void grantingTheNotificationPermissionLoadsTheList() {
        shadowOf(host.app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<DisplayUsermanDB> controller = Robolectric.buildActivity(DisplayUsermanDB.class).setup();
        DisplayUsermanDB screen = controller.get();
        controller.pause().stop().restart().start().resume();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(DisplayUsermanDB.REQUEST_CODE, asked.requestCode);
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue("the list loads after the grant", host.runUntil(() -> screen.userList.getAdapter() != null, 10000));
    }
}

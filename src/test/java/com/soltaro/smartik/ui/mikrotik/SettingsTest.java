package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Soltaro.smartik.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;

/** The settings screen (DatabaseCards): router backup, reboot, rebuild and user-manager delete. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Host host;
    private DatabaseCards screen;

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
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        screen = Robolectric.buildActivity(DatabaseCards.class).setup().get();
    }

    private static List<String> recorded() throws Exception {
        ApiClient api = Host.open();
        List<String> commands = new ArrayList<>();
        for (Map<String, String> row : api.execute("/stub/recorded/print")) {
            commands.add(row.get("command") + " " + row.get("words"));
        }
        api.close();
        return commands;
    }

    private void confirm(Runnable button, String toast) {
        button.run();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast, host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast), 10000));
    }

    /**
     * Confirmed, each action starts its service, which sends its command on a connection of its
     * own and reports back to the screen.
     */
    @Test
    public void backupRebootAndRebuildSendTheirCommands() throws Exception {
        int before = recorded().size();
        confirm(() -> screen.butBackupConf(null), "Good br backagCofig");
        confirm(() -> screen.butBackup(null), "Good  brbackUMr");
        confirm(() -> screen.butRebuild(null), "Good brrebuild");
        confirm(() -> screen.butReboot(null), "Good brreboots");
        List<String> sent = recorded().subList(before, recorded().size());
        assertEquals(4, sent.size());
        assertEquals("/system/backup/save =name=" + AppState.DateTimeMikrotikFormat, sent.get(0));
        assertEquals("/tool/user-manager/database/save =name=" + AppState.DateTimeMikrotikFormat, sent.get(1));
        assertTrue(sent.get(2), sent.get(2).startsWith("/tool/user-manager/database/rebuild"));
        assertTrue(sent.get(3), sent.get(3).startsWith("/system/reboot"));
    }

    /** With the router out of reach the backup fails, and the screen shows the failure. */
    @Test
    public void backupWithTheRouterOutOfReachShowsTheFailure() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        int routerPort = ApiClient.PORT;
        AppState.result = null;
        try {
            ApiClient.PORT = port;
            confirm(() -> screen.butBackupConf(null), "ERROR brbackagCofig");
        } finally {
            ApiClient.PORT = routerPort;
        }
    }

    /**
     * Delete: the work pushes the delete script (AppState.Delete_All_userman) as ArafatScript;
     * running it needs the hidden run command, so it stops there, no user is removed, the
     * screen shows the error and the work ends failed.
     */
    @Test
    public void deleteUserManagerUsersStopsAtTheHiddenRunCommand() throws Exception {
        ApiClient api = Host.open();
        api.execute("/tool/user-manager/user/add username=del-keep customer=admin");
        AppState.result = null;
        screen.findViewById(com.Soltaro.smartik.R.id.butDelete).performClick();
        confirm(() -> { }, "ERROR br deleting");
        String source = null;
        for (Map<String, String> row : api.execute("/system/script/print")) {
            if ("ArafatScript".equals(row.get("name"))) {
                source = row.get("source");
            }
        }
        boolean kept = false;
        for (Map<String, String> row : api.execute("/tool/user-manager/user/print")) {
            kept |= "del-keep".equals(row.get("username"));
        }
        api.close();
        assertEquals(AppState.Delete_All_userman, source);
        assertTrue(kept);
        assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(host.app).getWorkInfoById(screen.deleteUserManWorkRequest.getId()).get().getState());
    }

    /** Picks the document for a backup or restore and answers the password dialog with a button. */
    private void pickAndAnswer(Runnable button, File document, int choice, String password) {
        button.run();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        ViewGroup form = (ViewGroup) shadowOf(screen.authChoiceDialog).getView();
        ((EditText) form.getChildAt(0)).setText(password);
        form.getChildAt(choice).performClick();
    }

    /**
     * App backup: files/ and shared_prefs/ zipped and encrypted into the chosen document; made
     * without a password it takes the fixed one ("123456"), and restoring with that password
     * brings back the files and settings changed since.
     */
    @Test
    public void appBackupWithoutPasswordRestoresWithTheFixedOne() throws Exception {
        File card = new File(screen.getFilesDir(), "card-kept.jpg");
        Files.write(card.toPath(), new byte[]{1, 2, 3});
        host.app.getSharedPreferences("POSdata", 0).edit().putString("listPOS", "[\"kept\"]").commit();
        File document = new File(host.app.getCacheDir(), "app.smartik");
        document.createNewFile();

        pickAndAnswer(() -> screen.butBackupApp(null), document, 3, "");
        assertTrue(document.length() > 0);

        card.delete();
        host.app.getSharedPreferences("POSdata", 0).edit().putString("listPOS", "[\"changed\"]").commit();
        pickAndAnswer(() -> screen.butRestoreConfApp(null), document, 1, "123456");
        assertEquals("تم استعادة البيانات بنجاح!", ShadowToast.getTextOfLatestToast());
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, Files.readAllBytes(card.toPath())));
        String prefs = new String(Files.readAllBytes(
                new File(screen.getFilesDir().getParentFile(), "shared_prefs/POSdata.xml").toPath()), "UTF-8");
        assertTrue(prefs, prefs.contains("kept"));
    }
}

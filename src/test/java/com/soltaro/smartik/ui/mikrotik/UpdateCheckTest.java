package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.Stubs;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The Play in-app update check of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private Host host;
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        host = new Host();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    /** With no Play store on the machine the check on resume fails, and no update is offered. */
    @Test
    public void withoutAStoreNoUpdateIsOffered() {
        // The check runs asynchronously, so the test waits up to the given limit for its failure
        // to be logged rather than asserting at once.
        assertTrue(host.runUntil(() -> ShadowLog.getLogsForTag("UpdateFlow").stream()
                .anyMatch(l -> l.msg.startsWith("Update check failed on resume")), 10000));
        // Neither form of offer may appear: no dialog and no snackbar action.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(login.findViewById(com.google.android.material.R.id.snackbar_action));
    }

    /**
     * On restart an available flexible update is offered in a dialog whose button starts the
     * update flow; on resume an update already downloaded is offered for install in a snackbar,
     * whose action completes the update; no update offers nothing.
     */
    @Test
    public void updatesAreOfferedByTheirState() {
        // The fake replaces the manager only after setup() has already resumed once, so the later
        // lifecycle calls are the ones that reach it.
        FakeAppUpdateManager store = new FakeAppUpdateManager(login);
        login.updateManager = store;

        store.setUpdateNotAvailable();
        // A restart must re-run the check against the fake. With no update available, no dialog
        // may follow.
        controller.pause().stop().restart();
        host.run(200);
        assertNull(ShadowDialog.getLatestDialog());

        store.setUpdateAvailable(56);
        // The activity has to be stopped again before a second restart can trigger a new check.
        controller.stop().restart();
        host.run(200);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        assertTrue(store.isConfirmationDialogVisible());

        // The fake moves forward only when told to: first acceptance, then download start, then
        // completion, which leaves the update downloaded.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // The install splash must not be showing until the snackbar action has asked to complete
        // the update.
        assertFalse(store.isInstallSplashScreenVisible());
        // Resuming runs the check that finds the downloaded update and shows the install snackbar.
        controller.start().resume();
        host.run(500);
        View install = login.findViewById(com.google.android.material.R.id.snackbar_action);
        install.performClick();
        assertTrue(store.isInstallSplashScreenVisible());
    }
}

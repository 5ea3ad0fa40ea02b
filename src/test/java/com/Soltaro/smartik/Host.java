package com.Soltaro.smartik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;

import app.api.ApiClient;
import app.config.ConnectionConfig;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;

import javax.net.SocketFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Plays the parts of the Android host that Robolectric leaves out, and no more: it creates the
 * activities and services the app's own intents ask for, lets the main looper and the app's
 * background threads run, and hands Room its invalidation service when the database binds it.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();

    public Host() {
        Intent room = new Intent(app, MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(room,
                new ComponentName(app, MultiInstanceInvalidationService.class),
                Robolectric.buildService(MultiInstanceInvalidationService.class, room).create().get().onBind(room));
    }

    /**
     * A connection of the test's own to the router stand-in, signed in: past the router-date
     * check that MikrotikSyncThread.connectToRouter runs on every connection it opens.
     */
    public static ApiClient open() throws Exception {
        Stubs.start();
        ApiClient api = ApiClient.connect(Stubs.routerPort, 10000, "127.0.0.1", SocketFactory.getDefault());
        api.login("admin", "");
        return api;
    }

    /**
     * Leaves the state a finished sign-in leaves: the login form's settings pointed at the router
     * stand-in, and MikrotikSyncThread's "login" task (resource, licence, serial, MAC, counts) run
     * on a connection of the test's own.
     */
    public void signedIn() throws Exception {
        Stubs.start();
        AppState.context = app;
        ConnectionConfig.HOST = "127.0.0.1";
        ConnectionConfig.USERNAME = "admin";
        ConnectionConfig.PASSWORD = "";
        ApiClient.PORT = Stubs.routerPort;
        MikrotikSyncThread login = new MikrotikSyncThread("hi", "login");
        login.api = open();
        login.runTask();
        login.api.close();
    }

    /** Runs the main looper (and gives background threads time) for about ms milliseconds. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            startRequestedServices();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until cond holds or ms milliseconds have passed; returns whether it holds. */
    public boolean runUntil(java.util.function.BooleanSupplier cond, long ms) {
        for (long t = 0; t < ms && !cond.getAsBoolean(); t += 100) {
            run(100);
        }
        return cond.getAsBoolean();
    }

    /** Presses the latest dialog's yes and runs only its click, which the dialog hands over as the looper's next task. */
    public void yesOnly() {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** Runs press, which shows no toast itself, and waits for the toast its job ends with off the main thread. */
    public void toastFollows(Runnable press) {
        int toasts = ShadowToast.shownToastCount();
        press.run();
        assertEquals("a toast during the press", toasts, ShadowToast.shownToastCount());
        assertTrue(runUntil(() -> ShadowToast.shownToastCount() > toasts, 30000)); // the job ends off the main thread
    }

    /** Starts each service the app asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public void startRequestedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity the app started, created and shown as Android would, or null. */
    @SuppressWarnings("unchecked")
    public Activity startNextActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

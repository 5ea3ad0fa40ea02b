package com.Soltaro.smartik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

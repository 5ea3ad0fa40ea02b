package com.soltaro.smartik.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mikrotik.AppState;

/** The app's "operation complete" broadcast and the notice it posts. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverbokTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notices;

    @Before
    public void setUp() {
        AppState.context = app;
        notices = app.getSystemService(NotificationManager.class);
    }

    private Notification notice() {
        // Every code posts under id 100, so each new notice replaces the previous one.
        return shadowOf(notices).getNotification(100);
    }

    private String btnDone() {
        return app.getSharedPreferences("hidebutton", Context.MODE_PRIVATE).getString("btndone", null);
    }

    /** A worker's "done" broadcast (code 1) posts notice 100 on its channel and marks the create button done. */
    @Test
    public void completeBroadcastPostsTheNotice() {
        // The package is set so the broadcast reaches the app's own receiver.
        app.sendBroadcast(new Intent("com.soltaro.smartik.MyReceiverbokgf").setPackage(app.getPackageName()).putExtra("msg", 1));
        // Delivery is queued on the main looper; idling runs it.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notice = notice();
        assertEquals("Chanal_ID", notice.getChannelId());
        assertEquals("Complete operations", shadowOf(notice).getContentTitle().toString());
        assertEquals("Chanal_ID", notices.getNotificationChannel("Chanal_ID").getId());
        // Only code 1 writes "btndone" into the "hidebutton" preferences.
        assertEquals("12", btnDone());
    }

    /**
     * Codes 2..5, sent as int or text, pick their job's channel and leave the button alone; an
     * unknown code keeps the channel the receiver last used; each notice replaces the last one.
     */
    @Test
    public void codesPickTheirChannel() {
        MyReceiverbok receiver = new MyReceiverbok();
        // Order matters here: the unknown code "9" expects EndPOSUser only because code 5 ran just
        // before it.
        Object[][] codes = {{"2", "Chanal_ID_r"}, {3, "Chanal_ID_U"}, {"4", "Chanal_ID_one"}, {5, "EndPOSUser"}, {"9", "EndPOSUser"}};
        for (Object[] code : codes) {
            Intent intent = new Intent("com.soltaro.smartik.MyReceiverbokgf");
            // The receiver must accept the code both as an int extra and as a string extra.
            if (code[0] instanceof Integer) {
                intent.putExtra("msg", (Integer) code[0]);
            } else {
                intent.putExtra("msg", (String) code[0]);
            }
            // Calling onReceive directly runs synchronously, so no looper idling is needed.
            receiver.onReceive(app, intent);
            assertEquals(code[1], notice().getChannelId());
        }
        assertEquals(1, shadowOf(notices).size());
        assertNull(btnDone());
    }
}

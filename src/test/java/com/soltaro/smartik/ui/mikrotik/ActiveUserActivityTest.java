package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.Soltaro.smartik.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.active.ActiveUserCard;
import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;

/** The older active-users screen (its own load, local remove and refresh). */
@RunWith(RobolectricTestRunner.class)
public class ActiveUserActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // Past 12/30/2025 the login task's own clock read closes its connection before
            // signedIn closes it; the signed-in state is left all the same.
        }
    }

    /**
     * The screen's own load runs on a connection that the router-date check closes on today's
     * date, so it shows the sessions cached by a load on the test's own connection; before that
     * date it lists the router's sessions. Remove drops one row per press; refresh reloads
     * (empty on today's date) off the main thread and shows the rows when the load is done.
     */
    @Test
    public void listsTheSessionsAndRemovesOneRowPerPress() throws Exception {
        String tag = "aa" + System.nanoTime();
        ApiClient api = Host.open();
        api.execute("/ip/hotspot/active/add server=hotspot1 uptime=1h user=" + tag + "-1 address=10.7.0.1 mac-address=AA:07:00:00:00:01");
        api.execute("/ip/hotspot/active/add server=hotspot1 uptime=2h user=" + tag + "-2 address=10.7.0.2 mac-address=AA:07:00:00:00:02");
        MikrotikSyncThread loader = new MikrotikSyncThread("/ip/hotspot/active/print detail", "useractive");
        loader.api = api;
        loader.loadActiveUsers();
        List<ActiveUserCard> loaded = new ArrayList<>(AppState.ACTIVE_USER_CARD_DISPLAY);
        int sessions = api.execute("/ip/hotspot/active/print").size();
        api.close();
        boolean pastDate = LocalDate.now().isAfter(LocalDate.of(2025, 12, 30));

        ActiveUserActivity screen = Robolectric.buildActivity(ActiveUserActivity.class).setup().get();
        assertTrue(host.runUntil(() -> screen.progressBar.getVisibility() == View.GONE, 20000));
        assertEquals(sessions, screen.activeUserHelper.getCount());
        assertEquals(sessions + " نشط", screen.showText.getText().toString());

        screen.removeButton.performClick();
        assertEquals(sessions - 1, screen.activeUserHelper.getCount());

        screen.refreshButton.performClick();
        assertTrue(host.runUntil(() -> screen.findViewById(com.google.android.material.R.id.snackbar_text) != null, 10000)); // "List Refreshed": the reload ends off the main thread
        assertEquals(pastDate ? 0 : sessions, screen.activeUserHelper.getCount());

        // the press empties the list at once; the rows the reload leaves in AppState come after it
        AppState.ACTIVE_USER_CARD_DISPLAY = new ArrayList<>(loaded);
        screen.refreshButton.performClick();
        assertEquals(0, screen.activeUserHelper.getCount());
        assertTrue(host.runUntil(() -> screen.activeUserHelper.getCount() == sessions, 10000));
    }
}

package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.Soltaro.smartik.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.init.AppInitializer;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.util.CommandText;

/** The hosts screen: its list needs the partner's hidden command. */
@RunWith(RobolectricTestRunner.class)
public class HostUserActivityTest {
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
     * The host print comes only from the unlicensed DataJson (no command), so even on a
     * connection of the test's own the loader lists none of the router's hosts; the screen then
     * shows an empty list and a count of 0.
     */
    @Test
    public void hostListStopsAtTheHiddenCommand() throws Exception {
        ApiClient api = Host.open();
        api.execute("/ip/hotspot/host/add mac-address=AA:06:00:00:00:01 address=10.6.0.1 server=hotspot1 bytes-in=10 bytes-out=20 authorized=true bypassed=false");
        // Starts the shared card list empty, so the emptiness check below reflects only this load.
        AppState.HOST_USER_CARD = new ArrayList<>();
        // This is the precondition the test rests on: DataJson has no host-user command, so the
        // loader is handed nothing to run.
        assertNull(AppState.DATAJSON.getHostUser());
        MikrotikSyncThread loader = new MikrotikSyncThread(AppInitializer.loadDataJson(AppState.DATAJSON.getHostUser()), "host");
        // Gives the loader the test's own connection, so loadHostUsers does not open one of its
        // own.
        loader.api = api;
        loader.loadHostUsers(CommandText.resolve(AppState.DATAJSON.getHostUser()));
        // Closed before the screen is built; the screen opens its own connection.
        api.close();
        assertTrue(AppState.HOST_USER_CARD.isEmpty());

        HostUserActivity screen = Robolectric.buildActivity(HostUserActivity.class).setup().get();
        // runUntil returns false if 20000 ms pass first; a hidden progress bar is taken to mean
        // the screen's load has ended.
        assertTrue(host.runUntil(() -> screen.progressBar.getVisibility() == View.GONE, 20000));
        assertEquals(0, screen.hostAdapter.getCount());
        assertEquals("0 متصل", screen.hostCountText.getText().toString());
    }
}

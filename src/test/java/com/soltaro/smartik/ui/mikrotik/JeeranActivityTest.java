package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.R;
import com.Soltaro.smartik.Stubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import model.JeeranItem;

/** The neighbours screen: its own scan of /ip/neighbor and its sortable column headers. */
@RunWith(RobolectricTestRunner.class)
public class JeeranActivityTest {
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
     * Throws, naming the identity, so a missing neighbour fails with a readable message.
     */
    private static JeeranItem find(String identity) {
        for (JeeranItem item : AppState.NEIGHBOR) {
            if (identity.equals(item.identity)) {
                return item;
            }
        }
        throw new AssertionError("no neighbour " + identity);
    }

    /**
     * With no neighbours cached the screen scans the router on a connection of its own (no date
     * check on that path) and lists every neighbour; a neighbour without an address shows "Non".
     */
    @Test
    public void scanListsTheRoutersNeighbours() throws Exception {
        // The unique tag keeps neighbours left by earlier runs on the same router from matching.
        String tag = "nb" + System.nanoTime();
        ApiClient api = Host.open();
        api.execute("/ip/neighbor/add identity=" + tag + "-a interface=ether1 mac-address=AA:00:00:00:00:01 address=10.9.0.2 platform=MikroTik version=6.49 age=30s board=hAP");
        // No address is given here, which is the case the screen shows as "Non".
        api.execute("/ip/neighbor/add identity=" + tag + "-b interface=ether2 mac-address=AA:00:00:00:00:02 platform=Linux version=5.1 age=10s board=pc");
        api.close();
        // An empty cache makes the screen scan instead of showing cached neighbours.
        AppState.NEIGHBOR = new ArrayList<>();

        JeeranActivity screen = Robolectric.buildActivity(JeeranActivity.class).setup().get();
        assertTrue(host.runUntil(() -> screen.progressBar.getVisibility() == View.GONE, 20000));

        assertEquals("10.9.0.2", find(tag + "-a").address);
        assertEquals("Non", find(tag + "-b").address);
        assertEquals(AppState.NEIGHBOR.size(), screen.neighborAdapter.getCount());
        assertEquals(String.valueOf(AppState.NEIGHBOR.size()), screen.countInput.getText().toString());
        // The row is looked up because the list keeps the router's order.
        int row = AppState.NEIGHBOR.indexOf(find(tag + "-a"));
        View view = screen.neighborAdapter.getView(row, null, screen.neighborList);
        assertEquals(tag + "-a", ((TextView) view.findViewById(R.id.jeeran_text_identity)).getText().toString());
        assertEquals("hAP", ((TextView) view.findViewById(R.id.jeeran_text_board)).getText().toString());
    }

    /**
     * A scan that cannot reach the router shows the error, ends its progress and leaves the
     * list as it was (empty).
     */
    @Test
    public void unreachableRouterShowsTheErrorAndAnEmptyList() throws Exception {
        // Port 0 picks a free port; closing the socket right away leaves the port refusing
        // connections.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        ApiClient.PORT = port;
        AppState.NEIGHBOR = new ArrayList<>();

        JeeranActivity screen = Robolectric.buildActivity(JeeranActivity.class).setup().get();
        assertTrue(host.runUntil(() -> screen.progressBar.getVisibility() == View.GONE, 20000));

        // The expected message is built from the screen's prefix and the connection error for that
        // port.
        assertTrue(ShadowToast.showedToast("Error in call to threed of Devices.. \u0627\u0644\u0627\u062c\u0647\u0632\u0629 "
                + "Error connecting to 127.0.0.1:" + port + " : Connection refused"));
        assertFalse(ShadowToast.showedToast("please wait to get All Devices : ok"));
        assertTrue(AppState.NEIGHBOR.isEmpty());
        assertEquals(0, screen.neighborAdapter.getCount());
        assertEquals("0", screen.countInput.getText().toString());
        // Restores the shared port for the tests that follow.
        ApiClient.PORT = Stubs.routerPort;
    }

    /**
     * Each header sorts by its own column. The identity header redraws and toggles ascending /
     * descending; the other headers, on an unlicensed DataJson, sort ascending without a redraw
     * and without the toggle.
     */
    @Test
    public void headersSortByTheirColumnAndOnlyIdentityRedrawsUnlicensed() {
        assertNotEquals("licensed", AppState.DATAJSON.licenseType);
        // Each column orders the three neighbours differently.
        JeeranItem a = new JeeranItem("m1", "ad3", "if2", "v3", "p2", "id1", null, "1s", "b");
        JeeranItem b = new JeeranItem("m3", "ad1", "if1", "v2", "p3", "id2", null, "1s", "b");
        JeeranItem c = new JeeranItem("m2", "ad2", "if3", "v1", "p1", "id3", null, "1s", "b");
        AppState.NEIGHBOR = new ArrayList<>(List.of(c, a, b));
        JeeranActivity screen = Robolectric.buildActivity(JeeranActivity.class).setup().get();
        // A one-element array so the anonymous observer can update a counter held in an
        // effectively final local.
        int[] redraws = {0};
        screen.neighborAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });

        screen.identityText.performClick();
        assertEquals(List.of(a, b, c), AppState.NEIGHBOR);
        screen.identityText.performClick();
        assertEquals(List.of(c, b, a), AppState.NEIGHBOR);
        // One redraw for each identity click.
        assertEquals(2, redraws[0]);

        check(screen.interfacesText, List.of(b, a, c));
        check(screen.addressText, List.of(b, c, a));
        check(screen.macAddressText, List.of(a, c, b));
        check(screen.platformText, List.of(c, a, b));
        check(screen.versionText, List.of(c, b, a));
        // Still 2: the other headers reorder the list without notifying the adapter.
        assertEquals(2, redraws[0]);
    }

    /**
     * Clicking twice and expecting the same order both times shows that these headers do not
     * toggle.
     */
    private static void check(View header, List<JeeranItem> ascending) {
        header.performClick();
        assertEquals(ascending, AppState.NEIGHBOR);
        header.performClick();
        assertEquals(ascending, AppState.NEIGHBOR);
    }
}

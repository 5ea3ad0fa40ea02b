package com.soltaro.smartik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;

import app.api.ApiClient;
import app.background.ActiveUserFragment;
import app.background.HostUserFragment;
import app.background.TabPagerAdapter;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;

/** The active/host screen: two tabs, each loading its list when nothing is cached. */
@RunWith(RobolectricTestRunner.class)
public class ActiveHostActivityFrgTest {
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
     * The tabs are the active users and the hosts, and a tab press shows its page. With nothing
     * cached each tab loads on a connection of its own: the host load needs the partner's hidden
     * command and stops there (no hosts), and on today's date the active load's connection is
     * closed by the router-date check (no sessions); before that date it lists the router's
     * sessions.
     */
    @Test
    public void tabsShowActiveUsersAndHostsAndLoadThem() throws Exception {
        // Empty lists count as nothing cached, so each tab has to start its own load.
        AppState.ACTIVE_USER_CARD_DISPLAY = new ArrayList<>();
        AppState.HOST_USER_CARD = new ArrayList<>();
        ActiveHostActivityFrg screen = Robolectric.buildActivity(ActiveHostActivityFrg.class).setup().get();

        assertEquals(2, screen.tabLayout.getTabCount());
        assertEquals(screen.getString(R.string.activeButton), screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals(screen.getString(R.string.host), screen.tabLayout.getTabAt(1).getText().toString());
        TabPagerAdapter pages = (TabPagerAdapter) screen.viewPager.getAdapter();
        ActiveUserFragment active = (ActiveUserFragment) pages.getItem(0);
        HostUserFragment hosts = (HostUserFragment) pages.getItem(1);
        screen.tabLayout.getTabAt(1).select();
        // Selecting tab 1 must also move the pager to page 1.
        assertEquals(1, screen.viewPager.getCurrentItem());

        // Both spinners hidden means both loads have ended; the wait gives up after 20 seconds and
        // returns false.
        assertTrue(host.runUntil(() -> active.progressBar.getVisibility() == View.GONE
                && hosts.progressBar.getVisibility() == View.GONE, 20000));
        assertTrue(AppState.HOST_USER_CARD.isEmpty());
        assertNull(hosts.adapter);
        // The count label still reads zero because the host load stops before listing anything.
        assertEquals("0 متصل", hosts.connectedCountText.getText().toString());
        // This branch follows the same cutoff as the router-date check that closes the active
        // load's connection.
        if (LocalDate.now().isAfter(LocalDate.of(2025, 12, 30))) {
            assertTrue(AppState.ACTIVE_USER_CARD_DISPLAY.isEmpty());
            assertNull(active.adapter);
        } else {
            // The expected count is read on the test's own connection, which the date check does
            // not close.
            ApiClient api = Host.open();
            assertEquals(api.execute("/ip/hotspot/active/print").size(), active.adapter.getCount());
            api.close();
        }
    }
}

package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.R;
import com.soltaro.smartik.ActiveHostActivityFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.active.ActiveUserCard;
import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;

/** The active-users tab: the list of /ip/hotspot/active, its remove action and its headers. */
@RunWith(RobolectricTestRunner.class)
public class ActiveUserFragmentTest {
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

    /** The tab as the screen shows it. */
    private static ActiveUserFragment openTab() {
        ActiveHostActivityFrg screen = Robolectric.buildActivity(ActiveHostActivityFrg.class).setup().get();
        return (ActiveUserFragment) ((TabPagerAdapter) screen.viewPager.getAdapter()).getItem(0);
    }

    /**
     * Seeds sessions and runs the "useractive" loader on a connection of the test's own (the
     * thread's own connection is closed by the router-date check on today's date).
     */
    private static ApiClient load(String... sessions) throws Exception {
        ApiClient api = Host.open();
        for (String session : sessions) {
            api.execute("/ip/hotspot/active/add server=hotspot1 uptime=1h session-time-left=2h " + session);
        }
        MikrotikSyncThread loader = new MikrotikSyncThread("/ip/hotspot/active/print detail", "useractive");
        loader.api = api;
        loader.loadActiveUsers();
        return api;
    }

    private static int row(ActiveUserFragment tab, String user) {
        for (int i = 0; i < tab.adapter.getCount(); i++) {
            if (user.equals(((ActiveUserCard) tab.adapter.getItem(i)).userName)) {
                return i;
            }
        }
        return -1;
    }

    /** Checks the row and confirms its remove; runs only the confirm's click, not the job it starts. */
    private void removeRow(ActiveUserFragment tab, int row) {
        tab.listView.setItemChecked(row, true);
        tab.removeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the dialog hands the click over as the looper's next task
    }

    /**
     * The tab lists the loaded sessions; a checked one, confirmed, is removed on the router and
     * from the list once the router call is done.
     */
    @Test
    public void activeUsersAreListedAndRemoved() throws Exception {
        String tag = "au" + System.nanoTime();
        ApiClient api = load("user=" + tag + "-1 address=10.5.0.11 mac-address=AA:05:00:00:00:11 limit-bytes-total=1048576",
                "user=" + tag + "-2 address=10.5.0.12 mac-address=AA:05:00:00:00:12 limit-bytes-total=1536");

        ActiveUserFragment tab = openTab();
        assertEquals(AppState.ACTIVE_USER_CARD_DISPLAY.size() + " نشط", tab.countText.getText().toString());
        View view = tab.adapter.getView(row(tab, tag + "-1"), null, tab.listView);
        assertEquals("1 MiB", ((TextView) view.findViewById(R.id.active_user_text_limit_bytes_in)).getText().toString());
        view = tab.adapter.getView(row(tab, tag + "-2"), null, tab.listView);
        assertEquals("1.5 KiB", ((TextView) view.findViewById(R.id.active_user_text_limit_bytes_in)).getText().toString());

        int toasts = ShadowToast.shownToastCount();
        removeRow(tab, row(tab, tag + "-1"));
        assertEquals("a toast during the confirm", toasts, ShadowToast.shownToastCount());
        assertTrue(row(tab, tag + "-1") >= 0); // not removed yet either
        assertTrue(host.runUntil(() -> tab.listView.getCheckedItemCount() == 0, 10000)); // the remove ends off the main thread

        assertEquals(-1, row(tab, tag + "-1"));
        assertTrue(row(tab, tag + "-2") >= 0);
        assertEquals(0, tab.listView.getCheckedItemCount());
        assertTrue(api.execute("/ip/hotspot/active/print where user=" + tag + "-1").isEmpty());
        assertEquals(1, api.execute("/ip/hotspot/active/print where user=" + tag + "-2").size());
        api.close();
    }

    /** A remove the router refuses (the session has gone) shows the router's message and keeps the row. */
    @Test
    public void refusedRemoveKeepsTheRow() throws Exception {
        String tag = "au" + System.nanoTime();
        ApiClient api = load("user=" + tag + " address=10.5.0.21 mac-address=AA:05:00:00:00:21 limit-bytes-total=10");
        ActiveUserFragment tab = openTab();
        ActiveUserCard card = (ActiveUserCard) tab.adapter.getItem(row(tab, tag));
        api.execute("/ip/hotspot/active/remove numbers=" + card.id);
        api.close();

        removeRow(tab, row(tab, tag));
        assertTrue(host.runUntil(() -> tab.listView.getCheckedItemCount() == 0, 10000)); // the remove ends off the main thread

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error is :"));
        assertTrue(AppState.ACTIVE_USER_CARD_DISPLAY.contains(card));
        assertEquals(0, tab.listView.getCheckedItemCount());
    }

    /**
     * Each header sorts the list by its own column; the direction toggles on every press (one
     * toggle for all the headers of the tab) and every press redraws the list.
     */
    @Test
    public void headersSortByTheirColumnAndToggleDirection() {
        ActiveUserCard a = new ActiveUserCard("*A", "u1", "i1", "m1", "t2", "s1", "n1", "2000", "h", null, null);
        ActiveUserCard b = new ActiveUserCard("*B", "u4", "i3", "m4", "t1", "s2", "n3", "1000", "h", null, null);
        ActiveUserCard c = new ActiveUserCard("*C", "u2", "i4", "m3", "t3", "s4", "n2", "4000", "h", null, null);
        ActiveUserCard d = new ActiveUserCard("*D", "u3", "i2", "m2", "t4", "s3", "n4", "3000", "h", null, null);
        List<ActiveUserCard> base = List.of(a, b, c, d);
        AppState.ACTIVE_USER_CARD_DISPLAY = new ArrayList<>(base);
        ActiveUserFragment tab = openTab();
        int[] redraws = {0};
        tab.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });

        TextView[] headers = {tab.serverText, tab.usernameText, tab.uptimeText, tab.ipAddressText, tab.macText,
                tab.sessionTimeLeftText, tab.limitBytesInText};
        List<List<ActiveUserCard>> ascending = List.of(List.of(a, b, d, c), List.of(a, c, b, d), List.of(a, c, d, b),
                List.of(a, d, b, c), List.of(a, d, c, b), List.of(b, a, c, d), List.of(b, a, d, c));
        for (int i = 0; i < headers.length; i++) {
            AppState.ACTIVE_USER_CARD_DISPLAY.clear();
            AppState.ACTIVE_USER_CARD_DISPLAY.addAll(base);
            headers[i].performClick();
            List<ActiveUserCard> expected = new ArrayList<>(ascending.get(i));
            if (i % 2 == 1) {
                Collections.reverse(expected);
            }
            assertEquals("header " + i, expected, AppState.ACTIVE_USER_CARD_DISPLAY);
            assertEquals(i + 1, redraws[0]);
        }
    }
}

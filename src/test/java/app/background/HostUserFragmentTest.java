package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.model.HostUserCard;

/** The hosts tab's rules, on hosts a finished load would have cached. */
@RunWith(RobolectricTestRunner.class)
public class HostUserFragmentTest {
    /**
     * Creating the Host registers Room's invalidation service before the screen's database can
     * bind it.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // Past 12/30/2025 the login task's own clock read closes its connection before
            // signedIn closes it; the signed-in state is left all the same.
        }
    }

    /**
     * Only the fields the tests vary are parameters; every other argument is the same fixed value
     * for each card.
     */
    private static HostUserCard card(String id, String ip, String mac, String server, String out, String in, String authorized) {
        return new HostUserCard(id, "1h", ip, mac, "0s", "5m", "false", server, out, in, authorized, "ether2", "dhcp1");
    }

    /**
     * Each sorting header sorts by its own column, the direction toggling on every press (one
     * toggle for the tab) with a redraw; the uptime header reverses the list on its first press.
     * Rows show byte counts in binary units.
     */
    @Test
    public void headersSortByTheirColumnAndRowsFormatBytes() {
        // Column values are chosen so each header gives a different order; servers s1, s2, s4, s3,
        // for example, sort as a, b, d, c.
        HostUserCard a = card("*A", "i2", "m1", "s1", "1024", "0", "a1");
        HostUserCard b = card("*B", "i1", "m3", "s2", "4096", "2048", "a4");
        HostUserCard c = card("*C", "i3", "m2", "s4", "3072", "4096", "a2");
        HostUserCard d = card("*D", "i4", "m4", "s3", "2048", "1536", "a3");
        List<HostUserCard> base = List.of(a, b, c, d);
        // A fresh mutable copy is needed because the tab sorts this list in place, while base
        // stays as the reference order.
        AppState.HOST_USER_CARD = new ArrayList<>(base);
        ActiveHostActivityFrg screen = Robolectric.buildActivity(ActiveHostActivityFrg.class).setup().get();
        HostUserFragment tab = (HostUserFragment) ((TabPagerAdapter) screen.viewPager.getAdapter()).getItem(1);
        // A one-element array lets the anonymous observer increment a counter that the test reads.
        int[] redraws = {0};
        tab.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });

        // Headers and the ascending orders below are paired by index.
        TextView[] headers = {tab.serverText, tab.macText, tab.authorizedText, tab.bytesInText, tab.bytesOutText, tab.ipAddressText};
        // The last entry comes from ip addresses i2, i1, i3, i4, which sort as b, a, c, d.
        List<List<HostUserCard>> ascending = List.of(List.of(a, b, d, c), List.of(a, c, b, d), List.of(a, c, d, b),
                List.of(a, d, b, c), List.of(a, d, c, b), List.of(b, a, c, d));
        for (int i = 0; i < headers.length; i++) {
            // Each press starts from base, so the resulting order depends only on that header's
            // column.
            AppState.HOST_USER_CARD.clear();
            AppState.HOST_USER_CARD.addAll(base);
            headers[i].performClick();
            List<HostUserCard> expected = new ArrayList<>(ascending.get(i));
            // The direction toggles once per press across all headers, so the second, fourth and
            // sixth presses sort descending. For bytes in (i = 3), ascending a, d, b, c (0, 1536,
            // 2048, 4096) becomes c, b, d, a.
            if (i % 2 == 1) {
                Collections.reverse(expected);
            }
            assertEquals("header " + i, expected, AppState.HOST_USER_CARD);
            // Redraws are counted cumulatively, one per press.
            assertEquals(i + 1, redraws[0]);
        }
        AppState.HOST_USER_CARD.clear();
        AppState.HOST_USER_CARD.addAll(base);
        // This is the seventh press; the expected d, c, b, a is simply base reversed.
        tab.uptimeText.performClick();
        assertEquals(List.of(d, c, b, a), AppState.HOST_USER_CARD);
        assertEquals(headers.length + 1, redraws[0]);

        // The row is looked up by the card's current index because the list has been reordered.
        View row = tab.adapter.getView(AppState.HOST_USER_CARD.indexOf(a), null, tab.listView);
        // 1024 bytes show as "1 KiB", while the zero count below shows as a bare "0".
        assertEquals("1 KiB", ((TextView) row.findViewById(R.id.host_user_text_Byte_out)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.host_user_text_Byte_in)).getText().toString());
        row = tab.adapter.getView(AppState.HOST_USER_CARD.indexOf(d), null, tab.listView);
        // 1536 bytes is 1.5 × 1024, so it shows as "1.5 KiB".
        assertEquals("1.5 KiB", ((TextView) row.findViewById(R.id.host_user_text_Byte_in)).getText().toString());
    }

    /** A checked host, confirmed, is removed on the router and from the list once the router call is done. */
    @Test
    public void removeReportsAfterTheRouterCall() throws Exception {
        // The host is created through the test's own connection, and its returned "ret" id goes on
        // the card so the router call can find it.
        ApiClient api = Host.open();
        String id = api.execute("/ip/hotspot/host/add mac-address=AA:07:00:00:00:01 address=10.7.0.1 server=hotspot1").get(0).get("ret");
        api.close();
        // The shared list is saved here so the finally block can restore it for later tests.
        List<HostUserCard> cached = AppState.HOST_USER_CARD;
        AppState.HOST_USER_CARD = new ArrayList<>(List.of(card(id, "10.7.0.1", "AA:07:00:00:00:01", "hotspot1", "0", "0", "true")));
        try {
            ActiveHostActivityFrg screen = Robolectric.buildActivity(ActiveHostActivityFrg.class).setup().get();
            HostUserFragment tab = (HostUserFragment) ((TabPagerAdapter) screen.viewPager.getAdapter()).getItem(1);
            // Remove acts on checked rows, so row 0 is checked first.
            tab.listView.setItemChecked(0, true);
            tab.removeButton.performClick();
            // Idling shows the confirmation dialog before its button is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // The toast count is taken before confirming, to show that the confirm click itself
            // shows no toast.
            int toasts = ShadowToast.shownToastCount();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).runOneTask(); // the dialog hands the click over as the looper's next task
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertEquals(1, AppState.HOST_USER_CARD.size()); // not removed yet either
            assertTrue(host.runUntil(() -> AppState.HOST_USER_CARD.isEmpty(), 10000)); // the remove ends off the main thread
            assertEquals("Ok successfully:", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the list this test replaced.
            AppState.HOST_USER_CARD = cached;
        }
    }

    /** The bytes-out header orders byte counts as numbers. */
    @Test
    public void bytesOutHeaderSortsCountsAsNumbers() {
        // As strings, "1024" would sort before "512", so small-then-big holds only under numeric
        // comparison.
        HostUserCard big = card("*A", "i1", "m1", "s1", "1024", "0", "a1");
        HostUserCard small = card("*B", "i2", "m2", "s2", "512", "0", "a2");
        AppState.HOST_USER_CARD = new ArrayList<>(List.of(big, small));
        ActiveHostActivityFrg screen = Robolectric.buildActivity(ActiveHostActivityFrg.class).setup().get();
        HostUserFragment tab = (HostUserFragment) ((TabPagerAdapter) screen.viewPager.getAdapter()).getItem(1);
        tab.bytesOutText.performClick();
        assertEquals(List.of(small, big), AppState.HOST_USER_CARD);
    }
}

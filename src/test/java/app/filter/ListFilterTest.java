/*
 * Checks that each list adapter's Filter keeps only the rows whose user name contains the typed
 * text, ignoring case, and drives it through the Filterable interface the way the search box does.
 * The search helper starts a filter, then pumps Robolectric's main looper until the completion
 * listener fires, and only then reads the adapter's count, so every assertion sees the published
 * result and not a pending one. Each test builds its adapters from plain records, so no adapter is
 * shared between tests.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.Filterable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter.ReportAndUserAdapter;
import app.adapter.UserHotspotAdapter;
import app.adapter.UserListAdapter;
import app.model.DeviceRecord;
import app.model.HotspotUserRecord;
import app.model.MikrotikUserRecord7;
import app.model.UserEntry;
import app.report.ReportItem2;

/** The search box of the user and report lists, through each list adapter's filter. */
@RunWith(RobolectricTestRunner.class)
public class ListFilterTest {
    /**
     * Robolectric's application context, passed to every adapter these tests build.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Filters as the search box does and waits for the list to show the result. */
    private static int search(BaseAdapter adapter, String text) {
        // Set by the filter's completion listener; the loop below polls it.
        AtomicBoolean done = new AtomicBoolean();
        ((Filterable) adapter).getFilter().filter(text, count -> done.set(true));
        // Android filters on a worker thread and publishes on the main looper, so each round both
        // sleeps and idles the looper; 200 rounds of about 20 ms give roughly four seconds before
        // giving up.
        for (int i = 0; i < 200 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set instead of dropping it; polling continues either
                // way.
                Thread.currentThread().interrupt();
            }
        }
        // If the listener never ran, this returns the count from before the filter, so a timeout
        // shows up as a wrong count rather than an exception.
        return adapter.getCount();
    }

    private static MikrotikUserRecord7 v7(String name) {
        // Only the name varies between rows built here, so the filter can tell them apart only by
        // name.
        return new MikrotikUserRecord7("*1", name, "pw", "false", "");
    }

    /** The text matches anywhere in the user name, in any case; rows without a name never match; empty text shows all. */
    @Test
    public void searchKeepsUsersWhoseNameContainsTheText() {
        ReportAndUserAdapter adapter = new ReportAndUserAdapter(
                Arrays.asList(v7("Ali-Card7"), v7("omar"), v7(null), v7("CARD-9")), context, 1);
        // "card" matches "Ali-Card7" and "CARD-9" whatever the case, but not "omar" or the row
        // with a null name, giving 2.
        assertEquals(2, search(adapter, "card"));
        // The kept rows stay in source order, so the first one is Ali-Card7.
        assertEquals("Ali-Card7", ((MikrotikUserRecord7) adapter.getItem(0)).name);
        assertEquals(0, search(adapter, "zz"));
        // After two narrowing searches the empty text brings back all four rows, including the
        // null-name one, so each search starts from the full list and not from the last result.
        assertEquals(4, search(adapter, ""));
    }

    /** Each list searches its own rows' user name: v6 users, transfer rows, stored users, hotspot users. */
    @Test
    public void eachListSearchesItsOwnNames() {
        UserEntry v6 = new UserEntry("*1", "salem", "pw", "p", "", "", "", "false", "", "", "", "", "", "", "", "", "");
        UserEntry v6b = new UserEntry("*2", "nabil", "pw", "p", "", "", "", "false", "", "", "", "", "", "", "", "", "");
        // The third constructor argument picks the row type: 2 for UserEntry here, 0 for
        // DeviceRecord below, 1 for MikrotikUserRecord7 above.
        assertEquals(1, search(new ReportAndUserAdapter(Arrays.asList(v6, v6b), context, 2), "LEM"));

        DeviceRecord session = new DeviceRecord("*5", "salem", "", "", "", 0.0, 0.0, "", "", "", "", "", "", "", "", "", "");
        DeviceRecord other = new DeviceRecord("*6", "nabil", "", "", "", 0.0, 0.0, "", "", "", "", "", "", "", "", "", "");
        assertEquals(1, search(new ReportAndUserAdapter(Arrays.asList(session, other), context, 0), "bil"));

        ReportItem2 stored = new ReportItem2();
        stored.username = "salem";
        ReportItem2 stored2 = new ReportItem2();
        stored2.username = "nabil";
        assertEquals(1, search(new UserListAdapter(context, Arrays.asList(stored, stored2)), "sal"));

        HotspotUserRecord hs = new HotspotUserRecord("*1", "salem", "", "", "", "0", "0", "", null, "", "false", "");
        HotspotUserRecord hs2 = new HotspotUserRecord("*2", "nabil", "", "", "", "0", "0", "", null, "", "false", "");
        assertEquals(1, search(new UserHotspotAdapter(context, Arrays.asList(hs, hs2)), "NAB"));
    }
}

package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.Soltaro.smartik.Host;
import com.soltaro.smartik.ui.mikrotik.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.mikrotik.AppState;
import app.model.ResourceInfo;
import app.model.StatItem;

/** The main screen's dashboard refresh (BackgroundTask 9). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * The refresh asks the router again ("check", which stops at the router-date check on its own
     * connection) and then shows the signed-in router's counts and resources as nine cards, with
     * the one-time notices consumed and the snap helper attached.
     */
    @Test
    public void dashboardShowsTheRoutersStats() throws Exception {
        Host host = new Host();
        host.signedIn();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).create().get();
        // defaultFlag is true straight after create and must be false after the refresh, which
        // shows the one-time notices ran.
        assertTrue(main.defaultFlag);
        new BackgroundTask(main, 9).execute();
        // The task finishes off the main thread. The adapter being set marks the cards as built,
        // and the wait is bounded at 20 seconds.
        assertTrue(host.runUntil(() -> main.adapter != null, 20000));

        ResourceInfo resource = AppState.resource.get(0);
        assertEquals(9, main.recyclerView.getAdapter().getItemCount());
        assertEquals(String.valueOf(AppState.LAST_INDEX_USERMAN), ((StatItem) main.items.get(3)).fontName);
        assertEquals(resource.getVersion(), ((StatItem) main.items.get(6)).fontName);
        assertEquals(resource.cpuLoad + " %", ((StatItem) main.items.get(7)).fontName);
        // A snap helper installs itself as the fling listener, so a non-null listener shows it was
        // attached.
        assertNotNull(main.recyclerView.getOnFlingListener());
        assertFalse(main.defaultFlag);
        assertEquals(View.GONE, main.progressBar.getVisibility());
    }
}

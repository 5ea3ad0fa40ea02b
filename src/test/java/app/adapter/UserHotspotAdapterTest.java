package app.adapter;

import static app.adapter.ReportAndUserAdapterTest.colour;
import static app.adapter.ReportAndUserAdapterTest.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import com.Soltaro.smartik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.model.HotspotUserRecord;

/** The hotspot user list. */
@RunWith(RobolectricTestRunner.class)
public class UserHotspotAdapterTest {

    /**
     * A disabled user is greyed and labelled disabled, with its byte limit shortened to the unit's
     * letter and the day it was added; an enabled one is waiting, uncoloured, and without a date,
     * and a recycled row of a user without a limit has an empty limit cell.
     */
    @Test
    public void hotspotUsersShowLimitStateAndDay() {
        // The limit 1572864 is 1.5 × 1048576, so the limit cell shows "1.5M". The 2048 in the
        // download cell shows as "2 KiB".
        HotspotUserRecord off = new HotspotUserRecord("*1", "hs-off", "pw", "1GB", "1h", "2048", "0", "1d", "1572864", "", "true", "");
        off.dateAdded = "2026-01-05 10:00:00";
        HotspotUserRecord on = new HotspotUserRecord("*2", "hs-on", "pw", "1GB", "0s", "0", "0", "1d", null, "", "false", "");
        UserHotspotAdapter adapter = new UserHotspotAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(off, on));

        View row = adapter.getView(0, null, null);
        assertEquals("1.5M", text(row, R.id.text_display_hotspot_ByteTotalText));
        assertEquals("2 KiB", text(row, R.id.text_display_hotspot_download));
        assertEquals("2026-01-05", text(row, R.id.text_display_hotspot_login_deta));
        assertEquals("معطل", text(row, R.id.text_display_hotspot_Active));
        assertEquals(Color.DKGRAY, colour(row, R.id.text_display_hotspot_username));

        // The first row goes back in as the recycled view. This user has a null limit and no date,
        // so the adapter must clear the "1.5M" and the date it wrote before.
        row = adapter.getView(1, row, null);
        assertEquals("انتظار", text(row, R.id.text_display_hotspot_Active));
        assertEquals("انتظار", text(row, R.id.text_display_hotspot_login_deta));
        assertEquals("", text(row, R.id.text_display_hotspot_ByteTotalText));
        assertEquals(Color.TRANSPARENT, colour(row, R.id.text_display_hotspot_username));
    }
}

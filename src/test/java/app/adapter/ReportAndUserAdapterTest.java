/*
 * Builds rows from ReportAndUserAdapter in three modes (2 for v6 users, 1 for v7 users, 0 for
 * transfer rows) and reads back each cell's text and background colour. The colour and text
 * helpers are package-static so the other adapter tests import them. The v7 test writes the shared
 * static USER_PROFILE7 list, and tearDown clears it so later tests start without sessions.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.Soltaro.smartik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.mikrotik.AppState;
import app.model.ActiveUserSession;
import app.model.DeviceRecord;
import app.model.MikrotikUserRecord7;
import app.model.UserEntry;

/** The user-manager user lists (v6, v7) and the transfer report rows. */
@RunWith(RobolectricTestRunner.class)
public class ReportAndUserAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppState.USER_PROFILE7.clear();
    }

    /**
     * Expects the cell's background to be a ColorDrawable; a cell with no background would throw
     * instead of returning a colour.
     */
    static int colour(View row, int id) {
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only the id, name, status text, disabled flag and printed mark vary; every other field is
     * the same for each user.
     */
    private static UserEntry v6(String id, String name, String active, String disabled, String printed) {
        return new UserEntry(id, name, "pw", "p1", "1h", "0", "0", disabled, "never", "1", "admin", active, "0", "false",
                "", printed, "01/05/2026 10:00:00");
    }

    /** v6 rows are coloured by their status text; the disabled flag then rewrites the label only. */
    @Test
    public void v6UsersShowTheirStatus() {
        ReportAndUserAdapter adapter = new ReportAndUserAdapter(Arrays.asList(
                v6("*1A", "ali", "نشط ومتصل الآن", "", "مطبوع"),
                v6("*1B", "omar", "مستخدم", "true", "غير مطبوع")), context, 2);
        View online = adapter.getView(0, null, null);
        // The router id "*1A" is shown as 26, the decimal value of hex 1A.
        assertEquals("26", text(online, R.id.id_display_userman_username));
        assertEquals(Color.GREEN, colour(online, R.id.text_display_userman_username));
        assertEquals(Color.GREEN, colour(online, R.id.text_display_userman_printed));

        View used = adapter.getView(1, null, null);
        assertEquals(Color.YELLOW, colour(used, R.id.text_display_userman_username));
        assertEquals(Color.GRAY, colour(used, R.id.text_display_userman_printed));
        // The row is still coloured yellow for its "مستخدم" status, but the "true" disabled flag
        // replaces the label.
        assertEquals("معطل", text(used, R.id.text_display_userman_Active));
    }

    /** A v6 row shows the status label its loader computed, which an enabled user's flag keeps. */
    @Test
    public void v6UserShowsItsComputedStatus() {
        // The active argument is "false", yet the row shows the status assigned afterwards, so the
        // label comes from status.
        UserEntry user = v6("*1C", "sami", "false", "false", "مطبوع");
        user.status = "نشط ومتصل الآن";
        View row = new ReportAndUserAdapter(Arrays.asList(user), context, 2).getView(0, null, null);
        assertEquals("نشط ومتصل الآن", text(row, R.id.text_display_userman_Active));
        assertEquals(Color.GREEN, colour(row, R.id.text_display_userman_username));
    }

    /**
     * v7 rows take their status from the user's session (running-active, waiting, used), a
     * disabled user is shown disabled, a user without a session of its own is a profile error, and
     * with no sessions loaded only the disabled flag counts.
     */
    @Test
    public void v7UsersShowTheirSessionStatus() {
        MikrotikUserRecord7 running = new MikrotikUserRecord7("*1", "u7run", "pw", "false", "");
        running.totalUpload = "1536";
        MikrotikUserRecord7 off = new MikrotikUserRecord7("*2", "u7off", "pw", "true", "");
        MikrotikUserRecord7 lost = new MikrotikUserRecord7("*3", "u7lost", "pw", "false", "");
        // The adapter is built before any session is added, so it must read USER_PROFILE7 each
        // time a row is drawn; the later clear changes row 2 without building a new adapter.
        ReportAndUserAdapter adapter = new ReportAndUserAdapter(Arrays.asList(running, off, lost), context, 1);
        AppState.USER_PROFILE7.add(new ActiveUserSession("u7run", "p7", "running-active"));

        View row = adapter.getView(0, null, null);
        assertEquals("نشط", text(row, R.id.text_display_userman_disabled));
        assertEquals(Color.RED, colour(row, R.id.text_display_userman_username));
        // 1536 bytes is 1.5 × 1024, shown as 1.5 KiB.
        assertEquals("1.5 KiB", text(row, R.id.text_display_userman7_upload));
        row = adapter.getView(1, null, null);
        assertEquals("معطل", text(row, R.id.text_display_userman_disabled));
        assertEquals(Color.DKGRAY, colour(row, R.id.text_display_userman_username));
        row = adapter.getView(2, null, null);
        assertEquals("خطاء البروفايل", text(row, R.id.text_display_userman_disabled));
        assertEquals(Color.GRAY, colour(row, R.id.text_display_userman_username));

        // With no sessions loaded, u7lost falls back to its "false" disabled flag and gets the
        // light blue instead of the profile error.
        AppState.USER_PROFILE7.clear();
        row = adapter.getView(2, null, null);
        assertEquals("ليس معطل", text(row, R.id.text_display_userman_disabled));
        assertEquals(Color.parseColor("#7BBFF4"), colour(row, R.id.text_display_userman_username));
    }

    /** A transfer row shows download plus upload in binary units and the day of the session. */
    @Test
    public void transferRowShowsTotalAndDay() {
        DeviceRecord session = new DeviceRecord("*5", "ali", "2026-01-05 10:00:00", "2026-01-05 11:00:00", "1h",
                1024.0, 512.0, "false", "", "hs1", "10.0.0.2", "AA:BB", "10.0.0.9", "1", "100", "p1", "");
        // The count is set after construction and shown as plain text.
        session.count = 3;
        View row = new ReportAndUserAdapter(Arrays.asList(session), context, 0).getView(0, null, null);
        // Download 1024 plus upload 512 gives 1536 bytes, which is 1.5 KiB.
        assertEquals("1.5 KiB", text(row, R.id.transfer_report_text_transfer));
        // Only the day part of the session's "2026-01-05 10:00:00" timestamp is shown.
        assertEquals("2026-01-05", text(row, R.id.transfer_report_text_date));
        assertEquals("3", text(row, R.id.transfer_report_text_count));
    }
}

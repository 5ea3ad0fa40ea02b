/*
 * Builds one row per ReportItem2 with UserListAdapter and checks the shown number, the colours of
 * the name and printed cells, and the status label. Two users that differ only in ids, name and
 * disabled flag show that the flag alone decides whether the label is rewritten.
 */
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

import app.report.ReportItem2;

/** The user-manager user list read from the database. */
@RunWith(RobolectricTestRunner.class)
public class UserListAdapterTest {

    /**
     * A stored user is coloured by its status text, its printed mark by itself; a disabled state
     * rewrites the label, an enabled one keeps it.
     */
    @Test
    public void storedUsersShowTheirStatus() {
        // The fourth argument, 26, is the number the row shows. The "true" after the two "0"
        // counters is the disabled flag, and "مستخدم" is the status that makes the name cell
        // yellow.
        ReportItem2 user = new ReportItem2("SN1", "SN1ali", "*1A", 26, "ali", "pw", "p1", "1h", "0", "0", "true",
                "never", "1", "admin", "مستخدم", "0", "false", 0, "مطبوع", "01/05/2026 10:00:00");
        View row = new UserListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(user)).getView(0, null, null);
        assertEquals("26", text(row, R.id.id_display_userman_username));
        assertEquals(Color.YELLOW, colour(row, R.id.text_display_userman_username));
        assertEquals(Color.GREEN, colour(row, R.id.text_display_userman_printed));
        assertEquals("معطل", text(row, R.id.text_display_userman_Active));

        // Everything but the keys, name and number matches the first user, and the disabled flag
        // is "false", so the stored "مستخدم" label is kept.
        ReportItem2 enabled = new ReportItem2("SN2", "SN2sami", "*1B", 27, "sami", "pw", "p1", "1h", "0", "0", "false",
                "never", "1", "admin", "مستخدم", "0", "false", 0, "مطبوع", "01/05/2026 10:00:00");
        row = new UserListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(enabled)).getView(0, null, null);
        assertEquals("مستخدم", text(row, R.id.text_display_userman_Active));
    }
}

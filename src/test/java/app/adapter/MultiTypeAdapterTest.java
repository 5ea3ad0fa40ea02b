package app.adapter;

import static app.adapter.ReportAndUserAdapterTest.colour;
import static app.adapter.ReportAndUserAdapterTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.Soltaro.smartik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.GregorianCalendar;

import app.data.ReportItem;
import app.model.HostUserCard;

/** Two of the lists the many-layout adapter shows: hotspot hosts and the stored session report. */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static HostUserCard host(String bypassed, String authorized) {
        // Only bypassed and authorized vary between hosts. "1536" bytes is expected to show as 1.5
        // KiB (1536 / 1024).
        return new HostUserCard("*1", "5m", "10.5.0.7", "AA:BB:CC:00:00:07", "1s", "5m", bypassed, "hs1",
                "1536", "2048", authorized, "ether2", "true");
    }

    /**
     * A host that is neither authorised nor bypassed is "connected only"; one bypassed without
     * authorisation is free without a card and marked red; an authorised one is active, and a row
     * reused for it loses the red.
     */
    @Test
    public void hostsAreLabelledByAuthorisation() {
        MultiTypeAdapter adapter = new MultiTypeAdapter(
                Arrays.asList(host("false", "false"), host("true", "false"), host("false", "true")), context, 2);
        View row = adapter.getView(0, null, null);
        assertEquals("متصل فقط", text(row, R.id.host_user_text_bypassed));
        assertEquals("لم تتم المصادقة", text(row, R.id.host_user_text_authorized));
        assertEquals("1.5 KiB", text(row, R.id.host_user_text_Byte_out));

        // The previous row view is passed back in, so these checks also cover recycled rows.
        row = adapter.getView(1, row, null);
        assertEquals("مجاني بلا كرت", text(row, R.id.host_user_text_bypassed));
        assertEquals(0xFFFF0000, colour(row, R.id.host_user_text_mac));

        row = adapter.getView(2, row, null);
        assertEquals("متصل ونشط", text(row, R.id.host_user_text_bypassed));
        assertEquals("تم المصادقة", text(row, R.id.host_user_text_authorized));
        // A colour of 0 means the red background was reset to transparent when the row was reused.
        assertEquals(0, colour(row, R.id.host_user_text_mac));
    }

    /** A stored session shows the user name after its prefix, the price as a number and the start time. */
    @Test
    public void storedSessionsShowNameAfterPrefixAndStart() {
        // The user name "SN1-ali" should show as "ali", the part after the prefix.
        ReportItem session = new ReportItem("SN1", "SN1s1", "1h", "false", "", "hs1", "10.0.0.2", "AA", "10.0.0.9",
                "1", "p1", 0.0, 0.0, "SN1-ali", "", 50.0,
                new GregorianCalendar(2026, 0, 5, 14, 5, 9).getTime(), null, 1, 3600);
        // A null start time must leave the field empty rather than fail.
        ReportItem noStart = new ReportItem("SN1", "SN1s2", "1h", "false", "", "hs1", "10.0.0.2", "AA", "10.0.0.9",
                "1", "p1", 0.0, 0.0, "omar", "", 0, null, null, 1, 0);
        // 13 selects the stored-session layout.
        MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList(session, noStart), context, 13);
        View row = adapter.getView(0, null, null);
        assertEquals("ali", text(row, R.id.report_text_userman));
        assertEquals("50.0", text(row, R.id.report_text_price));
        assertEquals("01/05/2026 14:05:09", text(row, R.id.report_text_from_time));

        row = adapter.getView(1, null, null);
        assertEquals("omar", text(row, R.id.report_text_userman));
        assertEquals("", text(row, R.id.report_text_from_time));
    }
}

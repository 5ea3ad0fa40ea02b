/*
 * Seeds AppState with six user-manager sessions over two days, and saves a report range running
 * from 08:00:00 on the first day to 07:59:59 on the next. It then works ReportActivity,
 * TransferReportActivity, ReportActivityDB and ReportHS's static date filter against that data.
 * The tests check which sessions fall in the range and how unlicensed report headers sort. They
 * also check that per-user transfer sums leave ALLSESSIONS untouched, and that unlicensed filter
 * spinners accept only their first entries. Each opened screen is kept in opened and destroyed
 * after the test.
 */
package com.soltaro.smartik.ui.mikrotik;

import static com.soltaro.smartik.ui.mikrotik.ReportsTest.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.Spinner;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Soltaro.smartik.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.mikrotik.AppState;
import app.model.DeviceRecord;
import app.model.HotspotUserRecord;

/** The rules the report jobs rest on: ranges, sorts, per-user sums, the licence-limited filters. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {
    /**
     * The refusal toast for licence-only actions, compared against toasts from several screens.
     */
    private static final String LICENSED_ONLY = "للنسخة المرخصه اصدار كامل";
    private Host host;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.signedIn();
        WorkManagerTestInitHelper.initializeTestWorkManager(host.app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // In range: *2 (08:00:01, first second after the start), *3, *4 and *5. *1 at 07:00 is
        // before the start and *6 at 09:00 next day is after 07:59:59. Their prices are 5+7+4+1 =
        // 17. The uptime "2h5x" of *2 has an unknown unit.
        AppState.SESSIONS = new ArrayList<>(List.of(
                session("*1", "k-b", "03/10/2019 07:00:00", "1h", 100, 0, "10", "vlan10", "1day", "2"),
                session("*2", "k-a", "03/10/2019 08:00:01", "2h5x", 100, 0, "5", "vlan20", "1week", "3"),
                session("*3", "k-c", "03/10/2019 12:00:00", "1h", 100, 0, "7", "vlan10", "1day", "2"),
                session("*4", "k-a", "03/10/2019 13:00:00", "30m", 100, 0, "4", "vlan30", "1month", "3"),
                session("*5", "k-d", "03/10/2019 14:00:00", "10m", 100, 0, "1", "vlan40", "1year", "4"),
                session("*6", "k-a", "03/11/2019 09:00:00", "1h", 100, 0, "9", "vlan10", "1day", "2")));
        // The same list object as SESSIONS, so the check on ALLSESSIONS.get(1) later shows whether
        // the loaded sessions themselves were changed.
        AppState.ALLSESSIONS = AppState.SESSIONS;
        // A separate copy, so filtering it cannot reorder or shrink SESSIONS.
        AppState.SESSIONS_AFTER_GROUP_AND_FILTER = new ArrayList<>(AppState.SESSIONS);
        // commit writes synchronously, so the range is in compoReport before any screen reads it.
        host.app.getSharedPreferences("compoReport", 0).edit().putString("startDate", "03/10/2019")
                .putString("startTime", "08:00:00").putString("endDate", "03/11/2019").putString("endTime", "07:59:59").commit();
    }

    @After
    public void tearDown() {
        // Each controller opened during the test is destroyed, whatever the test's outcome.
        opened.forEach(ActivityController::destroy);
    }

    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Collects each record's id, so assertions compare session ids like *2, not user names.
     */
    private static List<String> users(List<DeviceRecord> list) {
        List<String> names = new ArrayList<>();
        list.forEach(r -> names.add(r.id));
        return names;
    }

    /**
     * The listener is called directly as well, so the selection's effect is in place before the
     * next assertion without waiting for layout.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** The hotspot report's range also reads the dates written with the month's name (v7 comments). */
    @Test
    public void hotspotRangeReadsMonthNameDates() throws Exception {
        // The date uses the month's name and falls at 09:00 inside the range; the email value is
        // the one the report reads the user name "seller" from.
        HotspotUserRecord inside = new HotspotUserRecord("*7", "k-h", "1", "1hour", "1m", "0", "0", "0", "0", null, "false", "1!seller%SN7@h.npdf");
        inside.dateAdded = "Mar/10/2019 09:00:00";
        HotspotUserRecord after = new HotspotUserRecord("*8", "k-i", "1", "1hour", "1m", "0", "0", "0", "0", null, "false", null);
        after.dateAdded = "Mar/12/2019 09:00:00";
        List<HotspotUserRecord> kept = ReportHS.filterReportByDate("03/10/2019 08:00:00", "03/11/2019 07:59:59", List.of(inside, after));
        assertEquals(List.of(inside), kept);
        assertEquals("seller", inside.userName);
    }

    /** A hotspot record with no date is skipped, and the records after it are still checked. */
    @Test
    public void hotspotRangeSkipsARecordWithNoDate() throws Exception {
        // dateAdded is never set, so the filter meets a null date before the dated record.
        HotspotUserRecord undated = new HotspotUserRecord("*7", "k-h", "1", "1hour", "1m", "0", "0", "0", "0", null, "false", null);
        HotspotUserRecord inside = new HotspotUserRecord("*8", "k-i", "1", "1hour", "1m", "0", "0", "0", "0", null, "false", null);
        inside.dateAdded = "Mar/10/2019 09:00:00";
        List<HotspotUserRecord> kept = ReportHS.filterReportByDate("03/10/2019 08:00:00", "03/11/2019 07:59:59", List.of(undated, inside));
        assertEquals(List.of(inside), kept);
    }

    /**
     * Unlicensed, the report headers refuse to sort; the transfer report's count header sorts
     * anyway, ascending on the first tap and reversed on the next.
     */
    @Test
    public void sortsNeedTheLicenceButTheTransferCount() {
        ReportActivity report = open(ReportActivity.class);
        report.getReportButton.performClick();
        report.priceText.performClick();
        // Unlicensed, the price header refuses to sort and REPORT keeps the range's order *2, *3,
        // *4, *5.
        assertEquals(LICENSED_ONLY, ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("*2", "*3", "*4", "*5"), users(AppState.REPORT));

        TransferReportActivity transfer = open(TransferReportActivity.class);
        // With both dates on the first day, sessions *1 to *5 count; that is four users, of whom
        // k-a has two sessions.
        transfer.startDateInput.setText("03/10/2019");
        transfer.endDateInput.setText("03/10/2019");
        transfer.reportButton.performClick();
        transfer.headerCount.performClick();
        // The first tap sorts ascending, giving counts 1, 1, 1, 2; the second reverses them and
        // puts k-a first.
        assertEquals(List.of(1, 1, 1, 2), counts());
        transfer.headerCount.performClick();
        assertEquals(List.of(2, 1, 1, 1), counts());
        assertEquals("k-a", AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP.get(0).user);
    }

    private static List<Integer> counts() {
        List<Integer> c = new ArrayList<>();
        AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP.forEach(r -> c.add(r.count));
        return c;
    }

    /**
     * The transfer report sums each user's sessions on a copy: fetching again gives the same
     * totals and leaves the sessions as loaded; an uptime with an unknown unit counts up to it.
     */
    @Test
    public void transferSumsPerUserOnACopy() {
        TransferReportActivity screen = open(TransferReportActivity.class);
        screen.startDateInput.setText("03/10/2019");
        screen.endDateInput.setText("03/10/2019");
        screen.reportButton.performClick();
        String time = screen.totalUptimeInput.getText().toString();
        // A second fetch checks that summing again gives the same totals and does not add to the
        // first.
        screen.reportButton.performClick();

        assertTrue(ShadowToast.showedToast("Error in read time >> Invalid unit.Transfer Supported units are h & d and w."));
        // 1h + 2h (the "2h5x" uptime counts only up to its unknown unit) + 1h + 30m + 10m =
        // 04:40:00.
        assertEquals("04:40:00", time);
        assertEquals(time, screen.totalUptimeInput.getText().toString());
        // Five downloads of 100 bytes and no uploads give 500 B.
        assertEquals("500 B", screen.totalDataInput.getText().toString());
        DeviceRecord a = AppState.SESSIONS_TRANSFER_GROUP_DOWN_UP.stream().filter(r -> r.user.equals("k-a")).findFirst().get();
        assertEquals(2, a.count);
        // k-a's total download is 200 from *2 and *4, while the loaded session *2 still holds its
        // own 100.
        assertEquals(200.0, a.download, 0);
        assertEquals(100.0, AppState.ALLSESSIONS.get(1).download, 0);
    }

    /**
     * Unlicensed, the VLAN filter takes its first three entries and the profile and POS filters
     * their first two; a taken entry shows only its sessions, with their sum, and is what the PDF
     * would print.
     */
    @Test
    public void unlicensedFiltersTakeOnlyTheFirstEntries() {
        ReportActivity screen = open(ReportActivity.class);
        screen.getReportButton.performClick();

        screen.nasPortIdCheckBox.setChecked(true);
        // Four VLANs appear, in first-seen order, starting with vlan20 from *2.
        assertEquals(4, screen.vlanSpinner.getAdapter().getCount());
        select(screen.vlanSpinner, 0);
        assertEquals("vlan20", AppState.REPORT_FILTER.get(0).nasPortId);
        select(screen.vlanSpinner, 1);
        // Entry 1 is vlan10, which in range holds only *3, so the sum is 7.0.
        assertEquals(List.of("*3"), users(AppState.REPORT_FILTER));
        assertEquals("7.0", screen.sumPriceEdit.getText().toString());
        // The list shown is the very filter list, so a PDF built from reportList prints just these
        // rows.
        assertSame(AppState.REPORT_FILTER, screen.reportList);
        select(screen.vlanSpinner, 3);
        assertEquals("للاصدار المرخص فقط", ShadowToast.getTextOfLatestToast());
        // A refused entry leaves the previous filter in place.
        assertEquals(List.of("*3"), users(AppState.REPORT_FILTER));

        screen.profileCheckBox.setChecked(true);
        select(screen.profileSpinner, 2);
        assertEquals(LICENSED_ONLY, ShadowToast.getTextOfLatestToast());
        // The refused profile entry leaves the sum at the whole range's 17.0.
        assertEquals("17.0", screen.sumPriceEdit.getText().toString());

        host.app.getSharedPreferences("POSdata", 0).edit().putString("listPOS",
                "[{\"cardSn\":\"a\",\"cardPassword\":\"\",\"cardName\":\"shop\",\"cardFont\":\"\",\"cardLabel\":\"3\"}]").commit();
        screen.posCheckBox.setChecked(true);
        select(screen.posSpinner, 1);
        // Entry 1 picks the saved POS whose label is "3", matching sessions *2 and *4, with a sum
        // of 5 + 4 = 9.0.
        assertEquals(List.of("*2", "*4"), users(AppState.REPORT_FILTER_POS));
        assertEquals("9.0", screen.sumPriceEdit.getText().toString());
    }

    /** The Room report screen's filters keep the same limits; its VLAN entries come sorted by port. */
    @Test
    public void salesReportFiltersTakeOnlyTheFirstEntries() {
        ReportActivityDB screen = open(ReportActivityDB.class);
        screen.getReport.performClick();

        screen.chk_NAS_Port_Id.setChecked(true);
        // Here the VLANs are sorted by port, so entry 1 is vlan20, which holds only *2, giving a
        // sum of 5.0.
        select(screen.sp_vlan, 1);
        assertEquals(List.of("*2"), users(AppState.REPORT_FILTER));
        assertEquals("5.0", screen.sumPriceInput.getText().toString());
        select(screen.sp_vlan, 3);
        assertEquals("للاصدار المرخص فقط", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("*2"), users(AppState.REPORT_FILTER));

        screen.chk_profile.setChecked(true);
        select(screen.sp_profile, 2);
        assertEquals(LICENSED_ONLY, ShadowToast.getTextOfLatestToast());
    }
}

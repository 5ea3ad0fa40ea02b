package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Soltaro.smartik.Host;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.soltaro.smartik.db.RoomClass.RoomDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.data.ReportItem;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.DeviceRecord;
import app.model.HotspotUserRecord;
import app.report.ReportItem2;
import app.repository.ReportRepository;
import entities.PaymentEntity;
import entities.RouterConfig;

/** The report screens' jobs, each launched in the state a finished sign-in leaves. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private Host host;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.signedIn();
        WorkManagerTestInitHelper.initializeTestWorkManager(host.app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppState.SESSIONS = new ArrayList<>();
        AppState.ALLSESSIONS = new ArrayList<>();
        AppState.SESSIONS_AFTER_GROUP_AND_FILTER = new ArrayList<>();
        AppState.REPORT = new ArrayList<>();
    }

    /** Destroys the screens, so their receivers leave the app-wide LocalBroadcastManager. */
    @After
    public void tearDown() {
        opened.forEach(ActivityController::destroy);
    }

    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        opened.add(c);
        return c.get();
    }

    /** A user-manager session as MikrotikSyncThread.loadSessions keeps it (v6 times, price and POS of the user's payment). */
    static DeviceRecord session(String id, String user, String from, String uptime, double down, double up, String price,
                                String nasPort, String profile, String pos) {
        DeviceRecord r = new DeviceRecord(id, user, from, from, uptime, down, up, "false", "close", nasPort, "10.0.0.1",
                "AA:BB:CC:00:00:" + id.substring(1), "10.5.0.2", "15", price, profile, pos);
        r.profileName = profile;
        return r;
    }

    /** Writes one user-manager session the way workerSyncReportUM.doWork does, from its user and payment. */
    private static void writeSession(ReportRepository repo, int id, String user, String from, String till) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
        RoomDb.databaseWriterEXECUTOR.submit(() -> {
            repo.saveReportItem(new ReportItem(repo.getBaseUrl(AppState.URL_BASE), id + "-" + user, "1h", "false", "close",
                    "vlan" + (id % 2), "10.0.0.1", "AA:BB:CC:00:00:0" + id, "10.5.0." + id, "15", "1day", 100.0, 50.0,
                    repo.fetchUserLabel(user, AppState.URL_BASE), repo.fetchUserStatus(user, AppState.URL_BASE), repo.fetchBalance(user, AppState.URL_BASE),
                    f.parse(from), f.parse(till), 0, 0));
            return null;
        }).get();
    }

    /**
     * The sales report from Room: the sessions stored for this router that start inside the
     * chosen range are counted and listed, and their prices (each the user's payment) summed;
     * a tap on a row opens that user's sessions.
     */
    @Test
    public void salesReportFromRoomCountsAndSumsTheSessionsInTheRange() throws Exception {
        ReportRepository repo = new ReportRepository(host.app);
        String router = AppState.URL_BASE;
        RoomDb.databaseWriterEXECUTOR.submit(() -> {
            repo.insertRouter(new RouterConfig(AppState.SOFTWAREID, router));
            for (String[] u : new String[][]{{"k-ali", "12.5"}, {"k-omar", "5"}}) {
                repo.insertPayments(new PaymentEntity[]{new PaymentEntity("*" + u[0].length(), 1, u[0], Double.parseDouble(u[1]), null, router)});
                ReportItem2 user = new ReportItem2(router, "1-" + u[0], "*1", 1, u[0], "p", "1day", "1h", "0", "0",
                        "false", null, "1", "admin", "مستخدم", null, null, 3, null, null);
                repo.loader.insertAdapter.insert(user);
            }
            return null;
        }).get();
        writeSession(repo, 1, "k-ali", "03/10/2019 09:00:00", "03/10/2019 10:00:00");
        writeSession(repo, 2, "k-ali", "03/11/2019 07:00:00", "03/11/2019 07:30:00");
        writeSession(repo, 3, "k-omar", "03/10/2019 20:00:00", "03/10/2019 21:00:00");
        writeSession(repo, 4, "k-omar", "03/11/2019 09:00:00", "03/11/2019 10:00:00");
        host.app.getSharedPreferences("compoReport", 0).edit().putString("startDate", "03/10/2019")
                .putString("startTime", "08:00:00").putString("endDate", "03/11/2019").putString("endTime", "07:59:59").commit();

        ReportActivityDB screen = open(ReportActivityDB.class);
        screen.getReport.performClick();
        host.runUntil(() -> "30.0".equals(screen.sumPriceInput.getText().toString())
                && screen.lstDispayReport.getAdapter() != null && screen.lstDispayReport.getAdapter().getCount() == 3, 10000);

        assertEquals("3", screen.sumNumInput.getText().toString());
        assertEquals("30.0", screen.sumPriceInput.getText().toString());
        assertEquals(3, screen.lstDispayReport.getAdapter().getCount());
        assertEquals("3", ((ReportItem) screen.lstDispayReport.getAdapter().getItem(2)).pos);

        // a tap on a Room row opens that user's sessions
        screen.lstDispayReport.performItemClick(null, 0, 0);
        assertEquals("k-ali", shadowOf(screen).getNextStartedActivity().getStringExtra("USER"));
    }

    /**
     * The router-side report on today's date: the report work runs the "session" task, whose
     * connection the router-date check closes, so the screen hears the completion with no
     * sessions: it says 0 were fetched, lists nothing and stops its progress bars.
     */
    @Test
    public void routerReportOnTodaysDateEndsWithNoSessions() {
        ReportActivity screen = open(ReportActivity.class);
        host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("تم جلب الجلسات"), 20000);

        assertFalse(AppState.binfo);
        assertEquals("تم جلب الجلسات بنجاح\n تم جلب الجلسات بعدد\t0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.reportListView.getAdapter().getCount());
        assertEquals(View.GONE, screen.userProgressBar.getVisibility());
    }

    /** The router-side report with sessions loaded: the range's sessions, their sum, and the PDF of them. */
    @Test
    public void routerReportListsTheRangeAndExportsItAsPdf() throws Exception {
        AppState.SESSIONS = new ArrayList<>(List.of(
                session("*1", "k-rana", "03/10/2019 09:00:00", "1h", 10, 5, "10", "vlan10", "1day", "2"),
                session("*2", "k-sami", "03/11/2019 07:00:00", "2h", 10, 5, "2.5", "vlan20", "1week", "3"),
                session("*3", "k-hadi", "03/11/2019 09:00:00", "1h", 10, 5, "7", "vlan10", "1day", "2")));
        AppState.SESSIONS_AFTER_GROUP_AND_FILTER = new ArrayList<>(AppState.SESSIONS);
        host.app.getSharedPreferences("compoReport", 0).edit().putString("startDate", "03/10/2019")
                .putString("startTime", "08:00:00").putString("endDate", "03/11/2019").putString("endTime", "07:59:59").commit();
        ReportActivity screen = open(ReportActivity.class);

        screen.getReportButton.performClick();
        assertEquals("12.5", screen.sumPriceEdit.getText().toString());
        assertEquals("2", screen.sumNumEdit.getText().toString());
        assertEquals(2, screen.reportListView.getAdapter().getCount());

        screen.printButton.performClick();
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, ask.getAction());
        Uri picked = Uri.parse("content://documents/report.pdf");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        shadowOf(host.app.getContentResolver()).registerOutputStream(picked, pdf);
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(picked));

        PdfReader reader = new PdfReader(pdf.toByteArray());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(text, text.contains("k-rana") && text.contains("k-sami") && !text.contains("k-hadi") && text.contains("12.5"));
        assertTrue(text, text.chars().anyMatch(ch -> ch >= 0x0600 && ch <= 0x06FF || ch >= 0xFE70 && ch <= 0xFEFF)); // the page label
        String harmattan = BaseFont.createFont("res/font/harmattan_regular.ttf", BaseFont.IDENTITY_H, false).getPostscriptFontName();
        assertTrue(BaseFont.getDocumentFonts(reader).stream().anyMatch(f -> String.valueOf(f[0]).endsWith(harmattan)));
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.app).getNextStartedActivity().getAction());
    }

    /** Both sales report screens count a session in the range with no price and leave it out of the sum. */
    @Test
    public void salesReportsLeaveAMissingPriceOutOfTheSum() {
        AppState.SESSIONS = new ArrayList<>(List.of(
                session("*1", "k-rana", "03/10/2019 09:00:00", "1h", 10, 5, null, "vlan10", "1day", "2"),
                session("*2", "k-sami", "03/10/2019 10:00:00", "1h", 10, 5, "2.5", "vlan10", "1day", "2")));
        AppState.SESSIONS_AFTER_GROUP_AND_FILTER = new ArrayList<>(AppState.SESSIONS);
        host.app.getSharedPreferences("compoReport", 0).edit().putString("startDate", "03/10/2019")
                .putString("startTime", "08:00:00").putString("endDate", "03/11/2019").putString("endTime", "07:59:59").commit();

        ReportActivity router = open(ReportActivity.class);
        router.getReportButton.performClick();
        assertEquals("2", router.sumNumEdit.getText().toString());
        assertEquals("2.5", router.sumPriceEdit.getText().toString());

        ReportActivityDB room = open(ReportActivityDB.class);
        room.getReport.performClick();
        assertEquals("2", room.sumNumInput.getText().toString());
        assertEquals("2.5", room.sumPriceInput.getText().toString());
    }

    /**
     * The hotspot report: the sold cards (hotspot users with a seller in their comment) added
     * inside the range are listed, each under the user name carried in its email field, and the
     * prices carried there summed; the users are loaded from the router as the app loads them.
     */
    @Test
    public void hotspotReportListsTheCardsAddedInTheRange() throws Exception {
        String[][] cards = {{"1", "mar/01/2019#09:00:00"}, {"2", "mar/10/2019#09:00:00"}, {"3", "mar/11/2019#07:00:00"}, {"4", "mar/12/2019#09:00:00"}};
        String u = "k" + System.nanoTime() % 100000;
        MikrotikSyncThread load = new MikrotikSyncThread("hi", "userhost");
        load.api = Host.open();
        for (String[] c : cards) {
            load.api.execute("/ip/hotspot/user/add name=" + u + c[0] + " profile=1hour comment=\"" + c[1] + "^" + c[1].replace('#', '!') + "*\" email=\"7!shop" + c[0] + "%" + c[0] + "@h.npdf\"");
        }
        AppState.LAST_INDEX_USERHOTSPOT = -1;
        load.loadHotspotUsers("/ip/hotspot/user/print");
        load.api.close();
        AppState.userHotSpotReportDate = new ArrayList<>();
        ReportHS screen = open(ReportHS.class);
        new ReportDatePickerListener(screen, "txtFromDate", 0).onDateSet(null, 2019, 2, 10);
        new ReportDatePickerListener(screen, "txtToDate", 0).onDateSet(null, 2019, 2, 11);

        screen.getReportButton.performClick();

        assertEquals(2, screen.reportList.getAdapter().getCount());
        assertEquals("2", screen.sumNumInput.getText().toString());
        assertEquals("5.0", screen.sumPriceInput.getText().toString());
        assertEquals("shop2", ((HotspotUserRecord) screen.reportList.getAdapter().getItem(0)).userName);
        assertEquals("shop3", ((HotspotUserRecord) screen.reportList.getAdapter().getItem(1)).userName);
    }

    /**
     * The transfer report: the sessions of the chosen days grouped per user, with the total
     * connected time, the total traffic and the number of users. Deleting a checked row's user
     * reports (here the router's refusal) once the router call is done, not during the confirm.
     */
    @Test
    public void transferReportTotalsTheDaysPerUser() {
        AppState.SESSIONS = new ArrayList<>(List.of(
                session("*1", "k-t1", "03/10/2019 09:00:00", "1h30m", 1048576, 524288, "10", "vlan10", "1day", "2"),
                session("*2", "k-t1", "03/11/2019 22:00:00", "30m5s", 524288, 0, "10", "vlan10", "1day", "2"),
                session("*3", "k-t2", "03/11/2019 23:00:00", "1w", 0, 1048576, "10", "vlan10", "1day", "2"),
                session("*4", "k-t2", "03/12/2019 00:30:00", "1h", 1048576, 1048576, "10", "vlan10", "1day", "2")));
        AppState.ALLSESSIONS = AppState.SESSIONS;
        TransferReportActivity screen = open(TransferReportActivity.class);
        new ReportDatePickerListener(screen, "txtFromDate", 2).onDateSet(null, 2019, 2, 10);
        new ReportDatePickerListener(screen, "txtToDate", 2).onDateSet(null, 2019, 2, 11);

        screen.reportButton.performClick();

        assertEquals("2", screen.sessionCountInput.getText().toString());
        assertEquals("170:00:05", screen.totalUptimeInput.getText().toString());
        assertEquals("3 MiB", screen.totalDataInput.getText().toString());
        assertEquals(2, screen.transferList.getAdapter().getCount());

        screen.transferList.setItemChecked(0, true);
        screen.deleteSelectedButton.performClick();
        host.toastFollows(host::yesOnly);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error is :")); // the stand-in has no such user-manager user
        assertEquals(0, screen.transferList.getCheckedItemCount());
    }
}

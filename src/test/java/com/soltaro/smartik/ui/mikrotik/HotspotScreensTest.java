package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Soltaro.smartik.Host;
import com.Soltaro.smartik.R;
import com.google.gson.Gson;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.CardRequest;
import app.model.HotspotUserRecord;
import app.pdf.MikrotikPdfWriter;

/** The hotspot screens after sign-in, against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotspotScreensTest {
    private static final boolean PAST_CHECK = LocalDate.now().isAfter(LocalDate.of(2025, 12, 30));
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.signedIn();
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WorkManagerTestInitHelper.initializeTestWorkManager(host.app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /** The hotspot profiles and servers and the user-manager profiles, read by the loaders on a connection of the test's own. */
    private static void loadProfiles() throws Exception {
        MikrotikSyncThread t = new MikrotikSyncThread(null, "profileHs");
        t.api = Host.open();
        t.loadHotspotProfiles();
        t.loadProfiles();
        t.api.close();
    }

    private static String add(String words) throws Exception {
        ApiClient api = Host.open();
        try {
            return api.execute(words).get(0).get("ret");
        } finally {
            api.close();
        }
    }

    private static Map<String, String> routerUser(String name) throws Exception {
        ApiClient api = Host.open();
        try {
            LinkedList<Map<String, String>> rows = api.execute("/ip/hotspot/user/print where name=\"" + name + "\"");
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            api.close();
        }
    }

    private static HotspotUserRecord record(String id, String name, String profile) {
        return new HotspotUserRecord(id, name, "1", profile, "0s", "0", "0", null, null, null, "false", null);
    }

    private static void yes() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the looper until the detail screen's job has shown its toast and the reload it then asks for is back. */
    private boolean reloadedAfter(ActivityDetailUserHotspot detail, int toasts) {
        return host.runUntil(() -> ShadowToast.shownToastCount() > toasts
                && detail.loadingLayout.progressBar.getVisibility() == View.GONE, 10000); // the job ends off the main thread
    }

    private CreateOneUserHotspot openAddOne(String user, String password) {
        CreateOneUserHotspot screen = Robolectric.buildActivity(CreateOneUserHotspot.class).setup().get();
        host.runUntil(() -> screen.profileSpinner.getAdapter() != null, 10000);
        screen.userNameField.setText(user);
        screen.passwordField.setText(password);
        return screen;
    }

    /**
     * The add builds the full command (limits, comment date#time%bind, email validity!profile%price);
     * its thread's own connection meets the router-date check, so today the add is refused and
     * reported; the same command on a connection past the check adds the user.
     */
    @Test
    public void addOneUserBuildsAndRunsItsCommand() throws Exception {
        loadProfiles();
        String name = "hs-one-" + System.nanoTime();
        CreateOneUserHotspot screen = openAddOne(name, "pw1");
        screen.bindCheckBox.setChecked(true);
        String date = AppState.DateMikrotikFormat;
        String time = AppState.info.get(0).time;
        host.toastFollows(() -> {
            screen.findViewById(R.id.SAVE).performClick();
            assertEquals(name, screen.userNameField.getText().toString()); // not cleared yet either
        });
        assertEquals("/ip/hotspot/user/add name=\"" + name + "\" profile=\"default\" server=\"all\" password=\"pw1\" limit-uptime=1d"
                + " limit-bytes-total=\"1073741824\"  comment=\"" + date + "#" + time + "%true\" email=\"1d!1day%1@h.npdf\" disabled=no",
                screen.scriptCommand);
        if (PAST_CHECK) {
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خطاء في الاسكريبت"));
            assertNull(routerUser(name));
            assertNull(shadowOf(host.app).getNextStartedActivity());
        } else {
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Success"));
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(host.app).getNextStartedActivity().getAction());
        }
        assertNull(AppState.result);

        MikrotikSyncThread run = new MikrotikSyncThread(screen.scriptCommand, "runScript");
        run.api = Host.open();
        run.runTask();
        run.api.close();
        Map<String, String> user = routerUser(name);
        assertEquals("pw1", user.get("password"));
        assertEquals("default", user.get("profile"));
        assertEquals("all", user.get("server"));
        assertEquals("1d", user.get("limit-uptime"));
        assertEquals("1073741824", user.get("limit-bytes-total"));
        assertEquals(date + "#" + time + "%true", user.get("comment"));
        assertEquals("1d!1day%1@h.npdf", user.get("email"));
    }

    /** A profile without a limitation sends no limits; an empty password is sent as ""; MM/dd/yyyy dates become MMM/dd/yyyy. */
    @Test
    public void addOneUserLeavesOutWhatTheProfileLacks() throws Exception {
        String profile = "nolim" + System.nanoTime();
        add("/tool/user-manager/profile/add name=" + profile + " name-for-users=" + profile + " validity=2d price=3 owner=admin");
        loadProfiles();
        CreateOneUserHotspot screen = openAddOne("hs-nolim", "");
        int at = 0;
        while (!profile.equals(((app.model.ProfileItem2) screen.profileSpinner.getItemAtPosition(at)).name)) {
            at++;
        }
        screen.profileSpinner.setSelection(at);
        screen.btnAddUSerHotspot(null);
        assertTrue(host.runUntil(() -> screen.userNameField.getText().length() == 0, 10000)); // the add ends off the main thread
        // the comment holds the router's date and time when the command was built
        assertTrue(screen.scriptCommand, screen.scriptCommand.matches("/ip/hotspot/user/add name=\"hs-nolim\" profile=\"default\" server=\"all\" password=\"\"  comment=\""
                + java.util.regex.Pattern.quote(AppState.DateMikrotikFormat) + "#\\d\\d:\\d\\d:\\d\\d%false\" email=\"2d!" + profile + "%3@h\\.npdf\" disabled=no"));

        assertEquals("Mar/15/2024", CreateOneUserHotspot.convertDateFormat("03/15/2024"));
        assertEquals("mar/15/2024", CreateOneUserHotspot.convertDateFormat("mar/15/2024"));
    }

    /** Without hotspot profiles (their fetch meets the router-date check today) the add stops before any command. */
    @Test
    public void addOneUserWithoutProfilesStops() {
        AppState.USER_PROFILE_HOTSPOT = new ArrayList<>();
        CreateOneUserHotspot screen = openAddOne("hs-none", "x");
        host.run(500);
        screen.btnAddUSerHotspot(null);
        if (PAST_CHECK) {
            assertTrue(AppState.USER_PROFILE_HOTSPOT.isEmpty());
            assertEquals("لا يوجد لديك باقات هوتسبوت\n", ShadowToast.getTextOfLatestToast());
            assertEquals("", screen.scriptCommand);
        } else {
            assertFalse(AppState.USER_PROFILE_HOTSPOT.isEmpty());
            assertEquals(AppState.USER_PROFILE_HOTSPOT.size(), screen.hotspotProfileSpinner.getCount());
        }
    }

    /** Eastern Arabic digits typed in the user name become ASCII; every fourth character gets a separator mark. */
    @Test
    public void userNameDigitsBecomeAscii() {
        AppState.USER_PROFILE_HOTSPOT = new ArrayList<>();
        CreateOneUserHotspot screen = openAddOne("", "");
        screen.userNameField.setText("علي٠١٢٣٤");
        assertEquals("علي01234", screen.userNameField.getText().toString());
        Object[] marks = screen.userNameField.getText().getSpans(0, 8, app.model.SeparatorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(3, screen.userNameField.getText().getSpanStart(marks[0]));
    }

    /** The printing-script setup needs the partner's hidden script: without it the setup stops with a notice. */
    @Test
    public void hotspotSettingStopsWithoutThePrintingScript() throws Exception {
        loadProfiles();
        HotspotSetting setting = Robolectric.buildActivity(HotspotSetting.class).setup().get();
        assertEquals(AppState.USER_PROFILE_HOTSPOT.size(), setting.viewBinding.spinnerprofilehot.getCount());
        setting.viewBinding.SaveSetting.performClick();
        assertEquals("اسكربت الطباعة غير متوفر", ShadowToast.getTextOfLatestToast());
        assertNull(setting.scriptRunner);
    }

    /** The setting screen's add (its hidden add button) reports and clears the form only after the router call. */
    @Test
    public void hotspotSettingAddReportsAfterTheRouterCall() throws Exception {
        loadProfiles();
        HotspotSetting setting = Robolectric.buildActivity(HotspotSetting.class).setup().get();
        setting.viewBinding.editTextUser.setText("hs-set-" + System.nanoTime());
        host.toastFollows(setting.viewBinding.SAVE::performClick);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(PAST_CHECK ? "خطاء في الاسكريبت" : "Success"));
        assertEquals("", setting.viewBinding.editTextUser.getText().toString());
    }

    /**
     * With the licence refused the card count runs from 2 to 80; a batch needs a template and
     * every field; a complete form builds the batch and asks where to save its PDF. The work makes
     * the names and passwords the template and spinners ask for, and sends one add per user; past
     * 12/30/2025 each add's own connection meets the date check, so its commands are run on the
     * test's connection and the batch's PDF is written from there.
     */
    @Test
    public void cardBatchFollowsTheRefusedLimitsAndNeedsAFullForm() throws Exception {
        loadProfiles();
        host.app.getSharedPreferences("templeteDate", 0).edit().remove("listTemp").commit();
        CreateMoreUserHotspot empty = Robolectric.buildActivity(CreateMoreUserHotspot.class).setup().get();
        assertEquals(2, empty.countPicker.getMinValue());
        assertEquals(80, empty.countPicker.getMaxValue());
        empty.generateButton.performClick();
        assertEquals("أختار سوى البيانات لا تهبش", ShadowToast.getTextOfLatestToast());
        assertNull(empty.cardBatch);

        File image = new File(host.app.getFilesDir(), "hs.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(140, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CardRequest t = new CardRequest("t1", image.getPath(), new int[]{10, 20}, new int[]{10, 60}, new int[]{0, 0}, 3,
                140, 90, "default", 9, 9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 4, 12, 6, 4);
        t.pathImageForPdf = image.getPath();
        t.timeValim = "2";
        t.price = "5";
        host.app.getSharedPreferences("templeteDate", 0).edit().putString("listTemp", new Gson().toJson(List.of(t))).commit();
        CreateMoreUserHotspot batch = Robolectric.buildActivity(CreateMoreUserHotspot.class).setup().get();
        host.run(100);
        batch.cardNameModeSpinner.setSelection(1); // name and separate password
        host.run(100);
        assertEquals("2", batch.timeText.getText().toString());
        batch.generateButton.performClick();
        assertEquals("عبي البيانات الهامه بشكل صحيح", ShadowToast.getTextOfLatestToast());
        assertNull(batch.cardBatch);

        batch.validityText.setText("1d");
        batch.transferText.setText("0");
        batch.countPicker.setValue(10);
        // a device with its shared storage mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        batch.generateButton.performClick();
        assertEquals(10, batch.cardBatch.countCard);
        Intent save = shadowOf(batch).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("application/pdf", save.getType());
        String title = save.getStringExtra(Intent.EXTRA_TITLE); // yyyyMMddHHmmss
        assertTrue(title, title.length() == 14 && title.startsWith(LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)));

        File chosen = new File(host.app.getCacheDir(), "batch.pdf");
        chosen.createNewFile();
        shadowOf(batch).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        host.run(500);
        List<String> names = new ArrayList<>(AppState.NEW_USER_CARDS), passwords = new ArrayList<>(AppState.NEW_PASSWORD_CARD);
        assertEquals(10, new HashSet<>(names).size());
        assertEquals(10, passwords.size());
        if (PAST_CHECK) {
            for (ShadowLog.LogItem sent : ShadowLog.getLogsForTag("TAG")) {
                if (sent.msg.startsWith("runScript: asking >> /ip/hotspot/user/add")) {
                    MikrotikSyncThread run = new MikrotikSyncThread(sent.msg.substring(21), "runScript");
                    run.api = Host.open();
                    run.runTask();
                    run.api.close();
                }
            }
            new MikrotikPdfWriter(10, batch.pdfSavePath, host.app, t).generatePdf();
        }
        String pdf = new PdfTextExtractor(new PdfReader(Files.readAllBytes(chosen.toPath()))).getTextFromPage(1);
        for (int i = 0; i < 10; i++) {
            assertTrue(names.get(i), names.get(i).matches("[0-9]{6}") && passwords.get(i).matches("[0-9]{4}"));
            assertEquals(passwords.get(i), routerUser(names.get(i)).get("password"));
            assertTrue(pdf, pdf.contains(names.get(i)) && pdf.contains(passwords.get(i)));
        }
    }

    /**
     * A type 1 template chosen after a type 3 one with separate passwords takes no password mode:
     * both password flags stay cleared and the password spinner off.
     */
    @Test
    public void typeOneTemplateAfterTypeThreeTakesNoPasswordChoice() {
        List<CardRequest> templates = new ArrayList<>();
        for (int type : new int[]{3, 1}) {
            templates.add(new CardRequest("t" + type, "", new int[]{10, 20}, new int[]{10, 60}, new int[]{0, 0}, type,
                    140, 90, "default", 9, 9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 4, 12, 6, 4));
        }
        host.app.getSharedPreferences("templeteDate", 0).edit().putString("listTemp", new Gson().toJson(templates)).commit();
        CreateMoreUserHotspot batch = Robolectric.buildActivity(CreateMoreUserHotspot.class).setup().get();
        host.run(100);
        batch.cardNameModeSpinner.setSelection(1); // name and separate password
        host.run(100);
        batch.templateSpinner.setSelection(1);
        host.run(100);
        assertFalse("different password", AppState.username_different_password);
        assertFalse("same password", AppState.username_same_password);
        assertFalse(batch.passwordModeSpinner.isEnabled());
    }

    /** The list sorts are case-insensitive: by profile or name (list headers), by comment, profile or name (report). */
    @Test
    public void sortRulesIgnoreCase() {
        HotspotUserRecord x = new HotspotUserRecord("*1", "beta", "1", "Gold", "0s", "0", "0", null, null, "b#", "false", null);
        HotspotUserRecord y = new HotspotUserRecord("*2", "Alpha", "1", "silver", "0s", "0", "0", null, null, "A#", "false", null);
        assertTrue(new RecordItemComparator(0).compare(x, y) < 0);
        assertTrue(new RecordItemComparator(1).compare(x, y) > 0);
        assertTrue(new RowComparator(0).compare(x, y) > 0);
        assertTrue(new RowComparator(1).compare(x, y) < 0);
        assertTrue(new RowComparator(2).compare(x, y) > 0);
    }

    /**
     * On API 34+ the list comes from workerGetHotspot, whose command is the partner's hidden
     * value: it stops there, and the list stays empty with the wait bars shown.
     */
    @Test
    public void displayHotspotFetchStopsAtTheHiddenCommand() throws Exception {
        AppState.userHotSpot = new ArrayList<>();
        DisplayHotspot screen = Robolectric.buildActivity(DisplayHotspot.class).setup().get();
        host.run(300);
        List<WorkInfo> work = WorkManager.getInstance(host.app).getWorkInfosForUniqueWork(screen.workTag).get();
        assertEquals(WorkInfo.State.FAILED, work.get(0).getState());
        assertTrue(AppState.userHotSpot.isEmpty());
        assertNull(screen.adapter);
        assertEquals(View.VISIBLE, screen.hotspotProgressBar.getVisibility());
    }

    /**
     * Remove, disable and enable of the checked users go to the router after the confirm; each
     * reports, and updates the list, once its router call is done, not during the confirm.
     */
    @Test
    public void removeDisableEnableSendTheirCommands() throws Exception {
        String a = "hs-del-" + System.nanoTime(), b = "hs-dis-" + System.nanoTime();
        String idA = add("/ip/hotspot/user/add name=" + a + " profile=default password=1");
        String idB = add("/ip/hotspot/user/add name=" + b + " profile=default password=1");
        AppState.userHotSpot = new ArrayList<>(Arrays.asList(record(idA, a, "default"), record(idB, b, "default")));
        DisplayHotspot screen = Robolectric.buildActivity(DisplayHotspot.class).setup().get();
        assertEquals(2, screen.adapter.getCount());

        screen.listView.setItemChecked(1, true);
        screen.deactivateButton.performClick();
        host.toastFollows(() -> {
            host.yesOnly();
            assertEquals("false", AppState.userHotSpot.get(1).disabled); // not marked yet either
        });
        assertTrue(host.runUntil(() -> screen.listView.getCheckedItemCount() == 0, 10000)); // the list update follows the toast
        assertEquals("true", routerUser(b).get("disabled"));
        assertEquals("true", AppState.userHotSpot.get(1).disabled);

        screen.listView.setItemChecked(1, true);
        screen.activateButton.performClick();
        host.toastFollows(() -> {
            host.yesOnly();
            assertEquals("true", AppState.userHotSpot.get(1).disabled);
        });
        assertTrue(host.runUntil(() -> screen.listView.getCheckedItemCount() == 0, 10000));
        assertEquals("false", routerUser(b).get("disabled"));

        screen.listView.setItemChecked(0, true);
        screen.deleteButton.performClick();
        host.toastFollows(() -> {
            host.yesOnly();
            assertEquals(2, AppState.userHotSpot.size());
        });
        assertTrue(host.runUntil(() -> AppState.userHotSpot.size() == 1, 10000));
        assertNull(routerUser(a));
        assertEquals(1, AppState.userHotSpot.size());
        assertEquals(b, AppState.userHotSpot.get(0).name);
        assertEquals(1, AppState.LAST_INDEX_USERHOTSPOT);

        // nothing checked: no confirm, a hint
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        screen.deleteButton.performClick();
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertEquals("should have Selected Items ", ShadowToast.getTextOfLatestToast());
    }

    /** The name header toggles ascending/descending; the profile header sorts by profile. */
    @Test
    public void headersSortTheList() {
        AppState.userHotSpot = new ArrayList<>(Arrays.asList(record("*1", "b", "p2"), record("*2", "A", "p1"), record("*3", "c", "p3")));
        DisplayHotspot screen = Robolectric.buildActivity(DisplayHotspot.class).setup().get();
        screen.usernameText.performClick();
        assertEquals("A,b,c", names(screen));
        screen.usernameText.performClick();
        assertEquals("c,b,A", names(screen));
        screen.profileText.performClick();
        assertEquals("A,b,c", names(screen));
        assertEquals("p1", ((HotspotUserRecord) screen.adapter.getItem(0)).profile);
    }

    private static String names(DisplayHotspot screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.adapter.getCount(); i++) {
            names.add(((HotspotUserRecord) screen.adapter.getItem(i)).name);
        }
        return String.join(",", names);
    }

    /** The print button asks for a PDF file; the chosen file gets the users table and is opened. */
    @Test
    public void printExportsTheListToPdf() throws Exception {
        AppState.userHotSpot = new ArrayList<>(Arrays.asList(record("*1", "pdf-user", "default")));
        DisplayHotspot screen = Robolectric.buildActivity(DisplayHotspot.class).setup().get();
        screen.printButton.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());

        Uri uri = Uri.parse("content://documents/users.pdf");
        java.io.ByteArrayOutputStream pdf = new java.io.ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(uri, pdf);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("تم حفظ الملف بنجاح!", ShadowToast.getTextOfLatestToast());
        assertTrue(pdf.toString("ISO-8859-1").startsWith("%PDF"));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
    }

    /**
     * A listed user opens its detail screen; its read goes through ServiceGetDetailUserHS on the
     * hidden command and stops there; disable, reset and save run on the router after the confirm.
     */
    @Test
    public void detailScreenChangesTheUser() throws Exception {
        String name = "hs-detail-" + System.nanoTime();
        String id = add("/ip/hotspot/user/add name=" + name + " profile=default password=old limit-uptime=2h");
        AppState.userHotSpot = new ArrayList<>(Arrays.asList(record(id, name, "default")));
        DisplayHotspot list = Robolectric.buildActivity(DisplayHotspot.class).setup().get();
        shadowOf(list.listView).performItemClick(0);
        list.editButton.performClick();
        ActivityDetailUserHotspot detail = (ActivityDetailUserHotspot) host.startNextActivity();
        assertEquals(id, detail.userId);
        host.runUntil(() -> detail.loadingLayout.progressBar.getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, detail.loadingLayout.progressBar.getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error Get detail user HS"));
        AppState.result = null;

        detail.findViewById(R.id.aduh_btn_disable).performClick();
        host.toastFollows(host::yesOnly);
        assertEquals("Ok successfully:", ShadowToast.getTextOfLatestToast());
        assertEquals("true", routerUser(name).get("disabled"));

        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.aduh_btn_reset).performClick();
        yes();
        assertTrue(reloadedAfter(detail, toasts));
        Map<String, String> user = routerUser(name);
        assertEquals("false", user.get("disabled"));
        assertEquals(AppState.DateMikrotikFormat + "#" + AppState.info.get(0).time + "%false", user.get("comment"));

        detail.binding.aduhEditTextName.setText(name + "-new");
        detail.binding.aduhEditTextPassword.setText("");
        detail.binding.aduhEditTextLimit.setText("");
        detail.binding.aduhEditTextTime.setText("1h");
        int toastsBeforeSave = ShadowToast.shownToastCount();
        detail.findViewById(R.id.aduh_btn_save).performClick();
        yes();
        assertTrue(reloadedAfter(detail, toastsBeforeSave));
        user = routerUser(name + "-new");
        assertEquals("", user.get("password"));
        assertEquals("0", user.get("limit-bytes-total"));
        assertEquals("1h", user.get("limit-uptime"));

        // an empty name is refused before any command
        detail.binding.aduhEditTextName.setText("");
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        detail.findViewById(R.id.aduh_btn_save).performClick();
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertFalse(detail.isFinishing());
    }
}

package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.Soltaro.smartik.Host;
import com.google.gson.Gson;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.CardRequest;
import app.pdf.HotspotCardHandler;
import app.pdf.MikrotikPdfWriter;
import app.pdf.RandomDateHelper;
import com.soltaro.smartik.services.ServiceGetAllUsers;

/**
 * The user-manager card job of the card screen (Activity_card), launched in the state a finished
 * sign-in leaves, with the profiles and customers loaded on a connection of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // past 12/30/2025 the login task's clock read closes its connection first
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(host.app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MikrotikSyncThread loader = new MikrotikSyncThread("hi", "profile");
        loader.api = Host.open();
        loader.loadProfiles();
        loader.loadCustomers();
        loader.api.close();
        AppState.userNameHotspotOnly.clear();
        AppState.userNameMamgeronlay.clear();
        AppState.result = null;
        AppState.result_ok = false;
    }

    /** A card + password template (type 3) with its card image, kept as the designer keeps it. */
    private CardRequest storeTemplate() throws Exception {
        File image = new File(host.app.getFilesDir(), "jobcard.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(140, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CardRequest t = new CardRequest("job4", image.getPath(), new int[]{10, 20}, new int[]{10, 60}, new int[]{0, 0}, 3,
                140, 90, "job", 9, 9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 4, 8, 6, 4);
        t.pathImageForPdf = image.getPath();
        List<CardRequest> list = new ArrayList<>();
        list.add(t);
        host.app.getSharedPreferences("templeteDate", 0).edit().putString("listTemp", new Gson().toJson(list)).commit();
        return t;
    }

    private static String arafatScript() throws Exception {
        String source = null;
        ApiClient api = Host.open();
        for (Map<String, String> row : api.execute("/system/script/print")) {
            if ("ArafatScript".equals(row.get("name"))) {
                source = row.get("source");
            }
        }
        api.close();
        return source;
    }

    /** Unlicensed (DataJson without maxCard/maxCardPrinted) the count picker falls back to 2..80. */
    @Test
    public void cardCountFollowsTheUnlicensedLimits() {
        Activity_card cards = Robolectric.buildActivity(Activity_card.class).setup().get();
        assertNull(AppState.DATAJSON.maxCardPrinted);
        assertEquals(2, cards.count_picker.getMinValue());
        assertEquals(80, cards.count_picker.getMaxValue());
    }

    /**
     * Generate: the batch (count, digit names with prefix/suffix, digit passwords) goes to the
     * router as the ArafatScript the work pushes; running it needs the hidden run command, so
     * the work stops there, prints nothing and the screen reports an error. The PDF the job's
     * writer makes from the batch holds every card's name and password and is copied to the
     * document the user chose.
     */
    @Test
    public void generatePushesTheBatchScriptAndPrintsTheCards() throws Exception {
        storeTemplate();
        Activity_card cards = Robolectric.buildActivity(Activity_card.class).setup().get();
        host.run(300);
        cards.sp_card_Name_Mode.setSelection(1); // separate passwords
        host.run(300);
        assertTrue(AppState.username_different_password);
        cards.count_picker.setValue(5);
        cards.txt_perfix_text.setText("ab");
        cards.txt_sufix_text.setText("z");
        cards.btn_generation.performClick();

        Intent pick = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertNull(shadowOf(cards).getNextStartedActivityForResult()); // one picker, no storage request as below 28
        File chosen = new File(host.app.getCacheDir(), "chosen.pdf");
        chosen.createNewFile();
        shadowOf(cards).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        host.run(500);

        List<String> names = new ArrayList<>(AppState.NEW_USER_CARDS);
        List<String> passwords = new ArrayList<>(AppState.NEW_PASSWORD_CARD);
        assertEquals(5, names.size());
        assertEquals(5, new HashSet<>(names).size());
        for (int i = 0; i < 5; i++) {
            assertTrue(names.get(i), names.get(i).matches("ab[0-9]{6}z"));
            assertTrue(passwords.get(i), passwords.get(i).matches("[0-9]{4}"));
        }
        String source = arafatScript();
        assertNotNull("batch script pushed", source);
        for (int i = 0; i < 5; i++) {
            assertTrue(source.contains("\"" + names.get(i) + "\""));
            assertTrue(source.contains("\"" + passwords.get(i) + "\""));
        }
        assertTrue(source, source.contains("/tool user-manager user add customer=admin"));
        assertTrue(source, source.contains("profile=1day"));
        assertNotNull("the run of the script stops at the hidden run command", AppState.result);
        assertFalse(AppState.result_ok);
        assertEquals(0, chosen.length());
        TextView shown = cards.snackbar.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("Error"));

        new MikrotikPdfWriter(AppState.countCard, AppState.stringPathPDF, AppState.context, AppState.templetcalss).generatePdf();
        byte[] pdf = Files.readAllBytes(chosen.toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        String text = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        for (int i = 0; i < 5; i++) {
            assertTrue(text, text.contains(names.get(i)));
            assertTrue(text, text.contains(passwords.get(i)));
        }
    }

    /**
     * Notifications allowed only when asked for: once allowed, the document to print to is asked
     * for, and the job waits for it (it is started from the chosen document, not before it with
     * no place to print to).
     */
    @Test
    public void jobWaitsForTheDocumentWhenNotificationsAreAllowedOnRequest() throws Exception {
        shadowOf(host.app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        storeTemplate();
        Activity_card cards = Robolectric.buildActivity(Activity_card.class).setup().get();
        host.run(300);
        cards.btn_generation.performClick();

        ShadowActivity.IntentForResult ask = shadowOf(cards).getNextStartedActivityForResult();
        while (!String.valueOf(ask.intent.getExtras()).contains(Manifest.permission.POST_NOTIFICATIONS)) {
            ask = shadowOf(cards).getNextStartedActivityForResult();
        }
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        cards.onRequestPermissionsResult(ask.requestCode, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertNull("no job before the document is chosen", shadowOf(host.app).peekNextStartedService());
        Intent pick = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
    }

    /**
     * Below API 34 the card screen starts ServiceGetAllUsers instead of the work: it takes the
     * same steps (batch script pushed, run stopped at the hidden run command) and then reports
     * COMPLETE and stops.
     */
    @Test
    public void serviceTakesTheStepsOfTheWorkAndStops() throws Exception {
        CardRequest t = storeTemplate();
        List<String> complete = new ArrayList<>();
        LocalBroadcastManager.getInstance(host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                complete.add(intent.getStringExtra("Complete"));
            }
        }, new IntentFilter("com.soltaro.smartik.ui.mikrotik.action.COMPLETE"));
        AppState.handleCreateCardString = new HotspotCardHandler(new RandomDateHelper(3, 0, 0, -1, false, "", "sv", "0", t),
                host.app, host.app.getFilesDir().getPath(), "1day", "admin");
        ServiceGetAllUsers service = Robolectric.buildService(ServiceGetAllUsers.class).create().startCommand(0, 1).get();
        assertTrue(host.runUntil(() -> !complete.isEmpty() && shadowOf(service).isStoppedBySelf(), 20000));

        assertEquals("Complete", complete.get(0));
        assertTrue(arafatScript().contains("\"" + AppState.NEW_USER_CARDS.get(0) + "\""));
        assertFalse(AppState.result_ok);
    }
}

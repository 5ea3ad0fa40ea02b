package app.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.Soltaro.smartik.Host;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.mikrotik.MikrotikSyncThread;
import app.model.CardRequest;

/** The card sheet MikrotikPdfWriter prints for each template type, copied to the chosen document. */
@RunWith(RobolectricTestRunner.class)
public class MikrotikPdfWriterTest {
    private Host host;
    private File image;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // past 12/30/2025 the login task's clock read closes its connection first
        }
        MikrotikSyncThread clock = new MikrotikSyncThread("hi", "check");
        clock.api = Host.open();
        clock.fetchRouterDate();
        // A small blank JPEG serves as the card background, so the writer has a real image file to
        // draw.
        image = new File(host.app.getFilesDir(), "sheet.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(140, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private String print(int type, String... names) throws Exception {
        CardRequest t = new CardRequest("s", image.getPath(), new int[]{10, 20}, new int[]{10, 50}, new int[]{10, 80}, type,
                140, 90, "s", 9, 9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 4, 8, 6, 4);
        t.pathImageForPdf = image.getPath();
        // The writer takes the names from AppState.NEW_USER_CARDS, and names.length only gives it
        // the count.
        AppState.NEW_USER_CARDS = new ArrayList<>(Arrays.asList(names));
        File chosen = new File(host.app.getCacheDir(), "sheet" + type + ".pdf");
        // The chosen document must exist, and its uri is stored under "uriSave"/"uri", where the
        // writer copies the finished sheet.
        chosen.createNewFile();
        host.app.getSharedPreferences("uriSave", 0).edit().putString("uri", Uri.fromFile(chosen).toString()).commit();
        new MikrotikPdfWriter(names.length, host.app.getFilesDir().getPath(), host.app, t).generatePdf();
        byte[] pdf = Files.readAllBytes(chosen.toPath());
        // The first four bytes show that a PDF was copied, not an empty or partial file.
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        return new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
    }

    /**
     * Type 1 prints the names alone; type 4 adds serial numbers that run on from the last
     * user-manager id, which MikrotikSyncThread's "onUserM" read takes from the router on its own
     * connection: past 12/30/2025 that read stops at the date check and the serials run on from
     * the id already held.
     */
    @Test
    public void sheetFollowsTheTemplateType() throws Exception {
        AppState.NEW_PASSWORD_CARD.clear();
        // A password is present, so the check below shows that type 1 leaves passwords off the
        // sheet.
        AppState.NEW_PASSWORD_CARD.add("pw-unused");
        String names = print(1, "n-one", "n-two", "n-three");
        assertTrue(names, names.contains("n-one") && names.contains("n-two") && names.contains("n-three"));
        assertFalse(names, names.contains("pw-unused"));
        // The sheet is first written to SmarTikgg.pdf in the files directory, which must be gone
        // after the copy.
        assertFalse("the temporary sheet is removed", new File(host.app.getFilesDir(), "SmarTikgg.pdf").exists());

        // When the date check stops the router read, the serials start from this held id, so 700
        // and 701 must appear.
        AppState.LAST_ID_USERMAN = 700;
        String serials = print(4, "s-one", "s-two");
        assertTrue(serials, serials.contains("s-one") && serials.contains("s-two"));
        // Before the date the router's own last id drives the serials, and the test does not fix
        // that value, so only the names are checked.
        if (LocalDate.now().isAfter(LocalDate.of(2025, 12, 30))) {
            assertTrue(serials, serials.contains("700") && serials.contains("701"));
        }
    }
}

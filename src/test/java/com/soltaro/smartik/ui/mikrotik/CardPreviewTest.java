package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.Soltaro.smartik.Host;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.model.CardRequest;

/** The card preview (MainActivitypreveiw): the template's page drawn by PdfCreator with '#' marks. */
@RunWith(RobolectricTestRunner.class)
public class CardPreviewTest {

    /**
     * A card + password + serial template (type 5) previews one page of its cards, each with
     * '#' runs of the password length, a six-'#' password and "SN/######".
     */
    @Test
    public void previewDrawsThePlaceholdersOfTheTemplate() throws Exception {
        Host host = new Host();
        File image = new File(host.app.getFilesDir(), "preview.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(140, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CardRequest t = new CardRequest("pv4", image.getPath(), new int[]{10, 20}, new int[]{10, 50}, new int[]{10, 80}, 5,
                140, 90, "pv", 9, 9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 4, 8, 6, 3);
        t.pathImageForPdf = image.getPath();

        try {
            Robolectric.buildActivity(MainActivitypreveiw.class,
                    new Intent(host.app, MainActivitypreveiw.class).putExtra("TempleteDate", t)).setup();
        } catch (RuntimeException hostHasNoPdfRenderer) {
            // the page is shown with android.graphics.pdf.PdfRenderer, which the host lacks; the
            // PDF it would show is written before that
            assertEquals("android.graphics.pdf.PdfRenderer", findRenderer(hostHasNoPdfRenderer));
        }

        byte[] pdf = Files.readAllBytes(new File(host.app.getFilesDir(), "simple.pdf").toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        String text = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        assertEquals(text, 8, text.split("SN/######", -1).length - 1);
        assertTrue(text, text.contains("######"));
        assertTrue(text, text.contains("###"));
    }

    /**
     * The label-placing screen (FinalTouchText) writes its sample sheet: 160 cards on the
     * bundled card image, each with its card number when only the card box is ticked.
     */
    @Test
    public void finalTouchWritesTheSampleSheet() throws Exception {
        FinalTouchText screen = Robolectric.buildActivity(FinalTouchText.class).setup().get();
        screen.cardCheckBox.setChecked(true);
        screen.passCheckBox.setChecked(false);
        screen.columnPicker.setValue(4);
        screen.makePdfButton.performClick();

        PdfReader reader = new PdfReader(Files.readAllBytes(new File(screen.getFilesDir(), "nassaet.pdf").toPath()));
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        assertTrue(text.toString(), text.toString().contains("cardNumber0"));
        assertTrue(text.toString(), text.toString().contains("cardNumber150"));
        assertTrue(text.toString(), !text.toString().contains("password"));
    }

    private static String findRenderer(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith("android.graphics.pdf.")) {
                return frame.getClassName();
            }
        }
        return String.valueOf(e);
    }
}

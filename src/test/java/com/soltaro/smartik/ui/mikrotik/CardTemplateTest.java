package com.soltaro.smartik.ui.mikrotik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.MotionEvent;

import com.Soltaro.smartik.Host;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.connection.MikrotikStateException;
import app.mikrotik.AppState;
import app.model.CardRequest;
import app.pdf.MikrotikPdfWriter;

/** The card template designer: a template saved there is kept in prefs templeteDate/listTemp. */
@RunWith(RobolectricTestRunner.class)
public class CardTemplateTest {
    private Host host;
    private ActivityCardTemplets designer;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        try {
            host.signedIn();
        } catch (MikrotikStateException closedByTheDateCheck) {
            // past 12/30/2025 the login task's clock read closes its connection first
        }
        designer = Robolectric.buildActivity(ActivityCardTemplets.class).setup().get();
        host.run(500);
    }

    private List<CardRequest> stored() {
        String json = host.app.getSharedPreferences("templeteDate", 0).getString("listTemp", null);
        return new Gson().fromJson(json, new TypeToken<List<CardRequest>>() {
        }.getType());
    }

    /** A card + password template made on the designer, read back by the card screen. */
    @Test
    public void savedTemplateIsReadBackByTheCardScreen() throws Exception {
        // Glide looks the bundled picture up under the resource package: it must be the installed one
        assertTrue("bundled picture R.drawable.as loaded", host.runUntil(() -> designer.bitmap12 != null, 5000));
        designer.findViewById(com.Soltaro.smartik.R.id.btn_new_templete).performClick();
        designer.nameInput.setText("tplA");
        designer.passCheck.setChecked(true);
        designer.cardX = 40;
        designer.cardY = 20;
        designer.passX = 40;
        designer.passY = 60;
        designer.columnPicker.setValue(4);
        designer.cardsPerPagePicker.setValue(81);
        designer.saveButton.performClick();
        host.run(500);

        CardRequest t = stored().get(0);
        assertEquals("tplA", t.nameProfile);
        assertEquals(3, t.type);
        assertEquals(84, t.numberCardInPage); // rounded up to full rows of 4
        assertEquals(4, t.numberColumenInPage);
        assertEquals(40, t.cardPasswordPosition[0]);
        assertEquals(60, t.cardPasswordPosition[1]);
        assertEquals(designer.getFilesDir() + "/tplA4pdf.jpg", t.pathImageForPdf);
        assertTrue("card image written for the PDF", new File(t.pathImageForPdf).length() > 0);
        assertTrue("bundled picture kept as the template's image", new File(t.imagePathName).length() > 0);
        // the card PDF made from it holds the card picture, which fits inside its cell
        AppState.NEW_USER_CARDS = new ArrayList<>(List.of("c1", "c2"));
        AppState.NEW_PASSWORD_CARD.clear();
        AppState.NEW_PASSWORD_CARD.addAll(List.of("p1", "p2"));
        File pdf = new File(host.app.getCacheDir(), "tplA.pdf");
        host.app.getSharedPreferences("uriSave", 0).edit().putString("uri", Uri.fromFile(pdf).toString()).commit();
        new MikrotikPdfWriter(2, host.app.getFilesDir().getPath(), host.app, t).generatePdf();
        PdfDictionary pictures = new PdfReader(pdf.getPath()).getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        assertTrue("card picture in the PDF", pictures != null && !pictures.getKeys().isEmpty());

        Activity_card cards = Robolectric.buildActivity(Activity_card.class).setup().get();
        assertEquals(1, cards.templets.size());
        assertEquals("tplA", ((CardRequest) cards.sp_card_users.getSelectedItem()).nameProfile);
    }

    private void saveNew(String name, int cards, int columns) {
        designer.findViewById(com.Soltaro.smartik.R.id.btn_new_templete).performClick();
        designer.nameInput.setText(name);
        designer.passCheck.setChecked(true);
        designer.cardsPerPagePicker.setValue(cards);
        designer.columnPicker.setValue(columns);
        designer.saveButton.performClick();
        host.run(300);
    }

    /**
     * A template chosen from the list and updated replaces that template under its own name; a
     * second template under a name already kept is refused.
     */
    @Test
    public void updateReplacesTheChosenTemplateAndNamesStayUnique() {
        saveNew("tplB", 80, 4);
        saveNew("tplB", 40, 4);
        assertEquals(1, stored().size());

        designer.templateList.performItemClick(null, 0, 0);
        assertEquals("tplB", designer.nameInput.getText().toString());
        designer.cardCheck.setChecked(true);
        designer.passCheck.setChecked(true);
        designer.passX = 70;
        designer.passY = 75;
        designer.updateButton.performClick();
        host.run(300);

        List<CardRequest> list = stored();
        assertEquals(1, list.size());
        assertEquals("tplB", list.get(0).nameProfile);
        assertEquals(70, list.get(0).cardPasswordPosition[0]);
        assertEquals(75, list.get(0).cardPasswordPosition[1]);
    }

    /** Whatever the count and columns, a row of cards is no taller than the page (810 points). */
    @Test
    public void rowOfCardsFitsThePage() {
        saveNew("few", 4, 5);   // fewer cards than columns: one row of 5
        saveNew("one", 4, 4);   // as many cards as columns: one row of 4
        saveNew("many", 80, 4); // 20 rows
        List<CardRequest> list = stored();
        assertEquals(5, list.get(0).numberCardInPage);
        for (CardRequest t : list) {
            assertTrue(t.nameProfile + " " + t.heightCell, t.heightCell > 0 && t.heightCell <= 810);
        }
        assertEquals(list.get(1).heightCell, list.get(0).heightCell, 0.5f);
    }

    /** The label tryout screen (TestTemplet) shows a label for each ticked box and drops it when cleared. */
    @Test
    public void tryoutShowsTheLabelsOfTheTickedBoxes() {
        TestTemplet tryout = Robolectric.buildActivity(TestTemplet.class).setup().get();
        tryout.optionCheckBox1.setChecked(true);
        tryout.optionCheckBox2.setChecked(true);
        tryout.optionCheckBox1.setChecked(false);
        host.run(100);
        assertEquals(1, tryout.textViews.size());
        assertEquals("Password", tryout.textViews.get(0).getText().toString());
        assertTrue(tryout.textViews.get(0).getParent() != null);

        // A touch on the palette while its rows are being rebound (no adapter position yet) is let through.
        assertTrue(tryout.colorPaletteView.getChildCount() > 0);
        tryout.colorPaletteView.getAdapter().notifyDataSetChanged();
        tryout.colorPaletteView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }
}

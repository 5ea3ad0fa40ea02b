/*
 * Builds a card PDF from a CardRequest passed in the launching Intent, writes it to simple.pdf in
 * app-private storage, and shows its first page as a bitmap in an ImageView. onCreate only finds
 * the view and reads the Intent. onResume builds and reopens the file on every return to the
 * screen, then calls renderFirstPage. onDestroy releases the page and renderer left open by those
 * steps.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;

import app.pdf.PdfCreator;
import com.lowagie.text.DocumentException;
import java.io.File;
import java.io.IOException;
import app.model.CardRequest;

/**
 * Shows the first page of the PDF generated from the passed card template.
 */
public class MainActivitypreveiw extends BaseActivity {

    public PdfRenderer pdfRenderer;
    public PdfRenderer.Page currentPage;

    public ImageView pageView;

    public String filePath ;

    /**
     * Stays null unless the Intent carries a CardRequest under the "TempleteDate" extra; onResume
     * reads numberCardInPage and the template from it.
     */
    public CardRequest templateData = null;

    @Override
    public final void onResume() {
        super.onResume();

        // Rebuilt on every resume, so each visit overwrites the same file before it is reopened
        // for reading.
        filePath = getFilesDir().toString() + "/simple.pdf";
        Log.e("MainActivitypreveiw", "onResume: "+templateData );
        PdfCreator pdfCreator = new PdfCreator(templateData.numberCardInPage, filePath, this,templateData);
        try {
            pdfCreator.createPdf();

            // Open the generated PDF using PdfRenderer
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
            renderFirstPage();

        } catch (IOException | DocumentException e) {
            // Errors from building the PDF and from opening it both end here; the ImageView then
            // keeps whatever it showed before.
            Toast.makeText(this, "Error" + e, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activitypreveiw);

        pageView = findViewById(R.id.activity_main_pdf_view);

        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("TempleteDate")) {

            templateData = (CardRequest) intent.getSerializableExtra("TempleteDate");

        }


    }

    public final void renderFirstPage() {
        // An empty document draws nothing and leaves the previous bitmap in place.
        if (pdfRenderer.getPageCount() <= 0) return;

        // PdfRenderer allows only one open page at a time, so the earlier page must be closed
        // before another is opened.
        if (currentPage != null) {
            currentPage.close();
        }

        // Use `openPage` to open a specific page in PDF.
        currentPage = pdfRenderer.openPage(0);

        // Page size is in points, so the bitmap gets one pixel per point; a 595 x 842 page gives a
        // 595 x 842 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);

        // Null clip and null transform draw the whole page scaled to fill the bitmap.
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        pageView.setImageBitmap(bitmap);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The page is closed before the renderer because a renderer cannot be closed while one of
        // its pages is still open.
        if (currentPage != null) {
            currentPage.close();
        }
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
    }
}

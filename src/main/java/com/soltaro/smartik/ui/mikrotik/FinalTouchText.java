/*
 * Activity for placing card and password labels over a card image and exporting copies of it as a
 * PDF grid. Each label can be shown or hidden with its check box and dragged inside the parent
 * frame. onTouch records which label is moving in dragSource before the drag starts, and drops go
 * to DragPositionListener on the frame. writeCardPdf builds an A4 document with a table of 160
 * image cells; the table has columnPicker's value as its column count. Each cell's height is sized
 * from pageScale, and each cell gets a CellTextDrawer with numbered text chosen by which boxes are
 * checked.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.Soltaro.smartik.R;
import com.soltaro.smartik.Api.BaseActivity;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;

public class FinalTouchText extends BaseActivity
    implements View.OnTouchListener {

    public TextView cardText,passText;
    public CheckBox cardCheckBox,passCheckBox;
    public FrameLayout parentLayout;
    public Button makePdfButton;
    public NumberPicker pageCountPicker,columnPicker;
    /**
     * 1 while the card label is being dragged, 0 for the password label; onTouch sets it before
     * the drag begins, and 0 is also the initial value.
     */
    public int dragSource = 0;
    public FinalTouchText() {}

    public int dragSlotA, dragSlotB, dragSlotC, dragSlotD, dragSlotE, dragSlotF;
    public float pageScale;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_final_touch_text);

        cardText = (TextView) findViewById(R.id.txtCard);
        passText = (TextView) findViewById(R.id.txtPass);

        cardCheckBox = (CheckBox) findViewById(R.id.ch_textCard);
        passCheckBox = (CheckBox) findViewById(R.id.ch_textPass);

        cardText.setOnTouchListener(this);
        cardCheckBox.setOnCheckedChangeListener(new VisibilityToggleListener(this,0));

        passText.setOnTouchListener(this);

        passCheckBox.setOnCheckedChangeListener(new VisibilityToggleListener(this,1));

        parentLayout = (FrameLayout) findViewById(R.id.conPaernt);
        makePdfButton = (Button) findViewById(R.id.btn_makePdf);
        Button makeRawButton = (Button) findViewById(R.id.btn_ShowPdf);
        makeRawButton.setOnClickListener(new CardImageClickListener(this, 0));
        // Both pickers allow 2 to 6; columnPicker's value becomes the PDF table's column count and
        // divides the 585-unit width in writeCardPdf.
        columnPicker = (NumberPicker) findViewById(R.id.ColNumbert);
        columnPicker.setMaxValue(6);
        columnPicker.setMinValue(2);
        pageCountPicker = (NumberPicker) findViewById(R.id.cardNumberOfPage);
        pageCountPicker.setMaxValue(6);
        pageCountPicker.setMinValue(2);
        parentLayout.setOnDragListener(new DragPositionListener(this, 1));

        makePdfButton.setOnClickListener(new CardImageClickListener(this,1));
    }

    /**
     * startDragAndDrop exists from API 24 (N); older releases use startDrag with the same
     * arguments. No ClipData or local state is passed, so the drop side has to rely on fields such
     * as dragSource.
     */
    private void shadowBuilder(View view){
        int sdk = Build.VERSION.SDK_INT;
        View.DragShadowBuilder dragBuilder = new ColorDragShadowBuilder(this, view);
        if(sdk >= Build.VERSION_CODES.N){
            view.startDragAndDrop(null, dragBuilder, null, 0);
        }
        else {
            view.startDrag(null, dragBuilder, null, 0);
        }
    }
    /**
     * Returns false in every case, so the touch is not consumed and the view's own touch handling
     * still runs after the drag starts.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.txtCard) {
            dragSource = 1;
        } else if (id == R.id.txtPass) {
            dragSource = 0;
        } else {
            // only the card and password texts can be dragged
            return false;
        }
        shadowBuilder(v);

        return false;
    }

    public int touchSlotO,touchSlotP;

    /**
     * Writes the PDF to path, using the card image saved as Cardimageslocals.jpg in the app's
     * files directory. pageScale must already hold the image's width-to-height ratio. At least one
     * check box must be ticked, because with neither ticked no branch adds content.
     */
    public final void writeCardPdf(String path) throws DocumentException, IOException {
        String imagePath = getFilesDir() + "/" + "Cardimageslocals.jpg";
        int Margin_S = 5;
        Document testx = new Document(PageSize.A4, Margin_S, Margin_S, 20, 30);

        //set columenwidth
        float colWidth = 585.0F / columnPicker.getValue();
        int colWidthR = Math.round(colWidth);
        // Cell height is the column width over the image's width/height ratio (pageScale).
        float some = colWidth / pageScale;
        // Adjusts the cell height so whole rows fill 792 units. Example with 3 columns and
        // pageScale 1.5: some = 130, somed ≈ 6.09, someNew = 6, trsd = 780. Then valueds = 792 -
        // (780 + 2.5) = 9.5, which is below 65, so each of the 6 rows grows by 9.5 / 6 ≈ 1.58, to
        // about 131.58.
        float somed = 792 / some;
        float somes = Math.round(somed);
        float someNew = (int) somed;
        float trsd = someNew * some;
        float valueds = 0.0F;
        if (trsd != 792) {
            valueds += (792 - (trsd + (Margin_S * 1f) / 2));
            Log.e("TAG", " check valueds"+valueds );
            if (valueds < some / 2) {
                valueds = valueds / someNew;
                some = some + valueds;
            }
            else {
                valueds = somes*some-792;
                valueds = valueds / someNew;
                some = some - valueds;
            }
        }
        FileOutputStream fos = new FileOutputStream(path);
        PdfWriter red = PdfWriter.getInstance(testx, fos);

        // The page event is attached before open(), so it is in place from the first page.
        red.setPageEvent(new TextCellPainter(this));

        testx.open();

        PdfPTable tableC = new PdfPTable(columnPicker.getValue());
        tableC.setWidthPercentage((float) 100);

        // bcImage is a single Image reused by the two branches that include the password; the
        // card-only branch loads a fresh Image for each cell instead.
        Image bcImage = Image.getInstance(imagePath);

        if (cardCheckBox.isChecked() && !passCheckBox.isChecked()) {
            // 160 cells per document. t() is called at i = 50, 100 and 150 on this path only.
            for (int i = 0; i < 160; i++) {
                final Image cardImageFont = Image.getInstance(imagePath);
                PdfPCell grid = new PdfPCell(cardImageFont, true);
                grid.setPadding((float) 0);
                grid.setFixedHeight((float) some);
                // Cell i carries "cardNumber" + i, so every copy gets its own numbered text; the
                // trailing 0 here and 1 in the password-only branch tell the two single-label
                // variants apart.
                grid.setCellEvent(new CellTextDrawer(this, "cardNumber" + i, 0));
                tableC.addCell(grid);
                if (i > 0 && i % 50 == 0) {
                    tableC.completeRow();
                }
            }
            testx.add(tableC);
            testx.close();
        }
        // The three checkbox conditions exclude each other, so at most one branch adds the table
        // and closes the document.
        if (passCheckBox.isChecked() && cardCheckBox.isChecked()) {
            for (int i = 0; i < 160; i++) {
                PdfPCell gridC = new PdfPCell(bcImage, true);
                gridC.setPadding((float) 0);
                gridC.setFixedHeight((float) some);
                gridC.setCellEvent(new CellTextDrawer(this, "cardNumber" + i, "password" + i));
                tableC.addCell(gridC);
            }
            testx.add(tableC);
            testx.close();
        }
        if (passCheckBox.isChecked() && !cardCheckBox.isChecked()) {
            for (int i = 0; i < 160; i++) {
                PdfPCell gridC = new PdfPCell(bcImage, true);
                gridC.setPadding((float) 0);
                gridC.setFixedHeight((float) some);
                gridC.setCellEvent(new CellTextDrawer(this, "password" + i, 1));
                tableC.addCell(gridC);
            }
            testx.add(tableC);
            testx.close();
        }
    }


}

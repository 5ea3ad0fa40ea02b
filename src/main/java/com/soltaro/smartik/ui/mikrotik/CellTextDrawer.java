/*
 * PDF table-cell event that draws up to two strings inside a cell, placing them by drag offsets
 * read from a FinalTouchText. The dragSlotA/dragSlotB pair places the main value and
 * dragSlotC/dragSlotD places the second string, while dragSlotE/dragSlotF act as the reference
 * width and height that scale those offsets into cell units. The kind field picks what is drawn: 0
 * draws value at A/B, 1 draws value at C/D, and 2 draws value at A/B and password at C/D.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.util.Log;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPCellEvent;

public final class CellTextDrawer implements PdfPCellEvent {
    public final FinalTouchText text;
    public final String value;
    public final int kind;
    public String password;

    public CellTextDrawer(FinalTouchText context, String value1, String string) {
        text = context;
        value = value1;
        password = string;
        // The three-argument constructor always uses kind 2, so both value and password are drawn
        // when they are non-null.
        kind = 2;

    }

    public CellTextDrawer(FinalTouchText context, String value, int kind) {
        this.text = context;
        this.value = value;
        this.kind = kind;

    }

    @Override
    public void cellLayout(
        PdfPCell layout,
        Rectangle bounds,
        PdfContentByte[] layers
    ) {

        float cellW1 = bounds.getRight() - bounds.getLeft();
        float cellH1 = bounds.getTop() - bounds.getBottom();
        // Index 3 is the text canvas of a PdfPTable, the topmost layer, so the text is painted
        // over cell backgrounds and borders.
        PdfContentByte labelC = layers[3];
        float textCenterY = (bounds.getBottom() + bounds.getTop()) / 2f;
        // This reduces to bounds.getLeft(): for left 100 and right 300, (100+300)/2 - 200/2 = 100,
        // so x offsets are measured from the cell's left edge.
        float textCenterX = (bounds.getLeft() + bounds.getRight()) / 2f - (cellW1 / 2);
        // The font size follows the cell height, e.g. a 70pt tall cell gives 10pt text.
        Font labelStyle = new Font(Font.UNDEFINED, cellH1 / 7);
        if (value != null && kind==0 || value != null && kind==2) {

            // Scales the stored offset by cellW1/dragSlotE, e.g. dragSlotA 100 with dragSlotE 400
            // in a 200pt wide cell gives 50pt.
            float pdfX = text.dragSlotA / (text.dragSlotE / cellW1);
            float pdfY = text.dragSlotB / (text.dragSlotF / cellH1);

            float coordX = textCenterX + pdfX;
            Log.e("TAG", "drawaText: coordX " + coordX);
            float coordY;

            // PDF y grows upward, so the offset is subtracted from the top edge (center plus half
            // height); this test compares the unscaled dragSlotB with half the cell height and
            // then drops the text a further 15pt or 12pt.
            if (text.dragSlotB < cellH1 / 2) {
                coordY = textCenterY + ( cellH1 / 2) - ( pdfY+15);
                Log.e("TAG", "cellLayout: +++");

            } else {
                coordY = textCenterY + ( cellH1 / 2) - (pdfY+12 );
                Log.e("TAG", "cellLayout: ----");
            }

            Phrase lb = new Phrase(value, labelStyle);
            // Alignment 3 is not center or right, which showTextAligned handles as left alignment,
            // so coordX is where the text starts; rotation is 0.
            ColumnText.showTextAligned(labelC, 3,lb, coordX, coordY, 0);
        }
        if (value != null && kind == 1) {
            float pdfX = text.dragSlotC / (text.dragSlotE / cellW1);
            float pdfY = text.dragSlotD / (text.dragSlotF / cellH1);
            drawPassword(textCenterX, textCenterY, cellH1, pdfX, pdfY, labelC, labelStyle, value);
        }
        // For kind 2 this runs after the value was drawn, so one cell can carry both strings.
        if (password != null && kind == 2) {
            float pdfX = text.dragSlotC / (text.dragSlotE / cellW1);
            float pdfY = text.dragSlotD / (text.dragSlotF / cellH1);
            drawPassword(textCenterX, textCenterY, cellH1, pdfX, pdfY, labelC, labelStyle, password);

        }


    }

    /**
     * Places a string at the C/D offsets in the same way as the value branch, choosing the 15pt or
     * 12pt drop by dragSlotD; kind 1 passes value here and kind 2 passes password.
     */
    public void drawPassword(float textCenterX, float textCenterY, float cellH1, float pdfX, float pdfY, PdfContentByte labelC, Font labelStyle, String value) {
        float coordX2 = textCenterX + pdfX;
        Log.e("TAG", "drawaText: coordY " + textCenterY);
        float coordY2;
        if (text.dragSlotD < cellH1 / 2) {
            coordY2 = textCenterY + ( cellH1 / 2) - ( pdfY+15);
            Log.e("TAG", "cellLayout:  drawaTextPassword +++ ");

        } else {
            coordY2 = textCenterY + ( cellH1 / 2) - (pdfY+12 );
            Log.e("TAG", "cellLayout: drawaTextPassword ----");
        }

        Phrase lb2 = new Phrase(value, labelStyle);
        ColumnText.showTextAligned(labelC, 3,lb2, coordX2, coordY2, 0);
    }


}

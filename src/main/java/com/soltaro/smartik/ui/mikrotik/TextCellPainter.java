/*
 * PDF page event that writes a centered italic header and footer at the end of each page, with the
 * mode chosen by which constructor is used. Mode 0 writes fixed header text with the current date
 * and a fixed footer. Mode 1 writes a creation line with the date and, as footer, the pageCounter
 * field of the MikrotikPdfWriter it was built with, then increments that counter. Mode 2 writes a
 * card date header and the count field of its PdfCreator, then increments it. The counters live on
 * the owning object, so numbering starts from whatever value the owner set, and each footer shows
 * the value before it is incremented.
 */
package com.soltaro.smartik.ui.mikrotik;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import app.pdf.MikrotikPdfWriter;
import app.pdf.PdfCreator;

import java.util.Date;

public final class TextCellPainter extends PdfPageEventHelper {
    /**
     * One italic 10pt font is shared by every header and footer this painter writes.
     */
    public final Font textStyle = new Font(Font.UNDEFINED, 10f, Font.ITALIC, null);
    public final int mode;
    /**
     * Held as Object and cast in onEndPage by mode; each constructor pairs its mode with the
     * matching owner type, so the casts agree.
     */
    public final Object target;


    public TextCellPainter(FinalTouchText text) {
        this.mode = 0;
        target = text;
    }



    public TextCellPainter(MikrotikPdfWriter writer1) {
        this.mode = 1;
        target = writer1;


    }

    public TextCellPainter(PdfCreator pdfCreator) {
        this.mode = 2;
        target = pdfCreator;

    }

    @Override
    public void onEndPage(PdfWriter rc, Document cell) {
        // Direct content is drawn on top of the page's normal content.
        PdfContentByte canvas = rc.getDirectContent();
        switch (mode) {
            case 0:
                String headerText = "this is a header" + new Date();
                Phrase headerBinaryPainter = new Phrase(headerText, this.textStyle);

                String footerText = "this is a footer";
                Phrase footerBinaryPainter = new Phrase(footerText, this.textStyle);

                // x is half the margin-inner width plus the left margin, e.g. a 595pt page with
                // 36pt side margins gives (559-36)/2 + 36 = 297.5, the middle; alignment 1 centers
                // there, and the header sits 10pt above the top margin line.
                ColumnText.showTextAligned(canvas, 1, headerBinaryPainter, (cell.right() - cell.left()) / 2 + cell.leftMargin(), cell.top() + 10, 0);
                // The footer baseline sits 10pt below the bottom margin line.
                ColumnText.showTextAligned(canvas, 1, footerBinaryPainter, (cell.right() - cell.left()) / 2 + cell.leftMargin(), cell.getPageSize().getBottom() + cell.bottomMargin() - 10, 0);
                break;
            case 1:
                String headerText2 = " Created By Smartik Apps  " + new Date();
                Phrase headerBinaryPainter2 = new Phrase(headerText2, this.textStyle);

                // The counter is read before the increment below, so a counter starting at 1
                // labels the first page 1.
                String footerText2 = "" + ((MikrotikPdfWriter) target).pageCounter;
                Phrase footerBinaryPainter2 = new Phrase(footerText2, this.textStyle);

                // Modes 1 and 2 place the header 4pt above the top margin line instead of 10pt.
                ColumnText.showTextAligned(canvas, 1, headerBinaryPainter2, (cell.right() - cell.left()) / 2 + cell.leftMargin(), cell.top() + 4, 0);
                ColumnText.showTextAligned(canvas, 1, footerBinaryPainter2, (cell.right() - cell.left()) / 2 + cell.leftMargin(), cell.getPageSize().getBottom() + cell.bottomMargin() - 10, 0);
                ((MikrotikPdfWriter) target). pageCounter++;


                break;
            // Mode 2 and any other mode fall here and assume the target is a PdfCreator.
            default:
                String headerText3 = "Card Date " + new Date();
                Phrase headerBinaryPainter3 = new Phrase(headerText3, this.textStyle);

                String footerText3 = "" + ((PdfCreator) target).count;
                Phrase footerBinaryPainter3 = new Phrase(footerText3, this.textStyle);


                ColumnText.showTextAligned(canvas, 1, headerBinaryPainter3, (cell.right() - cell.left()) / 2 + cell.leftMargin(), cell.top() + 4, 0);
                ColumnText.showTextAligned(canvas, 1, footerBinaryPainter3, (cell.right() - cell.left()) / 2 + cell.leftMargin(), cell.getPageSize().getBottom() + cell.bottomMargin() - 10, 0);
                ((PdfCreator) target).count++;

                break;

        }


    }



}

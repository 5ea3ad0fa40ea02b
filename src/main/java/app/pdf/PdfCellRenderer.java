/*
 * Draws card text onto a PDF table cell after the library lays the cell out, acting as a
 * PdfPCellEvent. Each instance holds a primary text, an optional cardText and altText, a mode
 * choosing which of them to draw, and a writer object whose template, image size and coordinate
 * arrays position the text. cellLayout scales a pixel coordinate on the card image to the cell
 * size and hands it to drawCellAt, which turns it into a baseline and calls drawText. kind decides
 * whether source is read as a MikrotikPdfWriter or a PdfCreator. The two branches differ mainly in
 * the template field, the height margin and the null checks for modes 4 and 5.
 */
package app.pdf;

import android.util.Log;

import app.model.CardRequest;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPCellEvent;

public final class PdfCellRenderer implements PdfPCellEvent {
    // 0 draws from a MikrotikPdfWriter, any other value from a PdfCreator
    public final int kind;
    /**
     * Cast in cellLayout to the type that kind names, so a source that does not match kind throws
     * ClassCastException when the cell is drawn.
     */
    public final Object source;

    /**
     * Primary value: drawn at the card coordinates in modes 1, 3, 4 and 5, and at the password
     * coordinates in mode 2.
     */
    public final String text;
    /**
     * Drawn at the password coordinates in modes 3 and 5.
     */
    public String cardText;
    /**
     * Drawn at the coordTxtSn coordinates in modes 4 and 5.
     */
    public String altText;

    /**
     * Selects what is drawn: 1 text only, 2 text as a password, 3 text plus cardText, 4 text plus
     * altText, 5 text plus cardText and altText. Any other value draws nothing.
     */
    public final int mode;


    /**
     * kind is taken as given, and cardText and altText stay null, so modes 3 to 5 draw only the
     * primary text.
     */
    public PdfCellRenderer(Object source, String text, int indectorpassOrCard, int kind) {
        this.kind = kind;

        this.source = source;
        this.text = text;

        this.mode = indectorpassOrCard;
    }

    /**
     * Sets altText without cardText, so mode 3 draws only the primary text while mode 4 also draws
     * altText.
     */
    public PdfCellRenderer(MikrotikPdfWriter pdfAlasters, String text, int indectorpassOrCard, String stringSn) {
        kind = 0;

        this.source = pdfAlasters;
        this.text = text;

        this.mode = indectorpassOrCard;
        altText = stringSn;
    }

    public PdfCellRenderer(MikrotikPdfWriter pdfAlasters, String text, String stringCard, int indectorpassOrCard) {
        kind = 0;

        this.source = pdfAlasters;
        this.text = text;
        this.cardText = stringCard;
        this.mode = indectorpassOrCard;
    }


    public PdfCellRenderer(MikrotikPdfWriter pdfAlasters, String text, String stringCard, String stringSn, int indectorpassOrCard) {
        kind = 0;

        this.source = pdfAlasters;
        this.text = text;
        this.cardText = stringCard;
        this.mode = indectorpassOrCard;
        altText = stringSn;
    }


    /**
     * For modes 4 and 5, stringCard also becomes altText. The default branch's mode 4 check on
     * cardText and its draw of altText therefore refer to the same string.
     */
    public PdfCellRenderer(PdfCreator pdfCreator, String text, String stringCard, int indectorpassOrCard) {
        kind = 1;

        this.source = pdfCreator;
        this.text = text;
        this.cardText = stringCard;
        this.mode = indectorpassOrCard;

        if (indectorpassOrCard == 4||indectorpassOrCard == 5){

            this.altText =  stringCard;

        }
    }

    /**
     * altText is set from stringSn only in mode 5 and stays null in every other mode.
     */
    public PdfCellRenderer(PdfCreator pdfCreator, String text, String stringCard, String stringSn, int indectorpassOrCard) {
        kind = 1;

        this.source = pdfCreator;
        this.text = text;
        this.cardText = stringCard;
        this.mode = indectorpassOrCard;

            if (indectorpassOrCard == 5){

                this.altText =  stringSn;

            }
    }

    /**
     * The library calls this after laying out the cell, passing its rectangle b and the table's
     * canvases. out[3] is the text canvas, which is drawn above the cell background and borders.
     */
    @Override
    public final void cellLayout(PdfPCell grid, Rectangle b, PdfContentByte[] out) {

        String data = text;
        int publicTyp = mode;
        Object alaster = source;
        String st = altText;
        String str = cardText;


        switch (kind) {

            case 0:
                // The box is the cell inset by 2 on each side horizontally and 1 vertically, so x
                // equals b.getLeft() + 2 and y is the vertical centre.
                float boxWidth = b.getRight() - b.getLeft() - 4;

                float boxHeight = b.getTop() - b.getBottom() - 2;
                PdfContentByte overlay = out[3];
                float x = (b.getLeft() + b.getRight()) / 2 - boxWidth / 2;
                float y = (b.getBottom() + b.getTop()) / 2;


                // && binds tighter than ||, so this reads as data != null with mode 1, 3, 4 or 5.
                if (data != null && publicTyp == 1 ||
                        data != null && publicTyp == 3 || data != null && publicTyp == 4||data != null && publicTyp == 5) {

                    MikrotikPdfWriter pdfAlasters = (MikrotikPdfWriter) alaster;
                    CardRequest tem = pdfAlasters.template;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontCard, Font.BOLD, null);

                    // Scales the pixel coordinate by boxWidth / imageWidth; the float cast avoids
                    // integer division. Example: coordTxtCard[0] of 80, an image width of 400 and
                    // a cell 104 wide give boxWidth 100 and an offset of 80 / 4 = 20 points.
                    float factorX = pdfAlasters.coordTxtCard[0] / ((float) pdfAlasters.imageWidth / boxWidth);
                    float factorY = pdfAlasters.coordTxtCard[1] / ((float) pdfAlasters.imageHeight / boxHeight);

                    String content = data;

                    drawCellAt(x, y, boxHeight, factorX, factorY, overlay, desc, content, tem.sizeFontCard);
                }


                if (data != null && publicTyp == 2) {

                    MikrotikPdfWriter pdfAlasters = (MikrotikPdfWriter) alaster;
                    CardRequest tem = pdfAlasters.template;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontPass, Font.BOLD, null);

                    float factorX = pdfAlasters.coordTxtPass[0] / ((float) pdfAlasters.imageWidth / boxWidth);
                    float factorY = pdfAlasters.coordTxtPass[1] / ((float) pdfAlasters.imageHeight / boxHeight);

                    String content = data;

                    drawCellAt(x, y, boxHeight, factorX, factorY, overlay, desc, content, tem.sizeFontPass);
                }


                // Mode 3 places cardText at the password position with the password font size.
                if (str != null && publicTyp == 3) {

                    MikrotikPdfWriter pdfAlasters = (MikrotikPdfWriter) alaster;
                    CardRequest tem = pdfAlasters.template;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontPass, Font.BOLD, null);

                    float factorX = pdfAlasters.coordTxtPass[0] / ((float) pdfAlasters.imageWidth / boxWidth);
                    float factorY = pdfAlasters.coordTxtPass[1] / ((float) pdfAlasters.imageHeight / boxHeight);

                    String content = str;

                    drawCellAt(x, y, boxHeight, factorX, factorY, overlay, desc, content, tem.sizeFontPass);
                }


                // Mode 4 places altText at coordTxtSn but uses the password font size.
                if (st != null && publicTyp == 4) {

                    MikrotikPdfWriter pdfAlasters = (MikrotikPdfWriter) alaster;
                    CardRequest tem = pdfAlasters.template;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontPass, Font.BOLD, null);

                    float factorX = pdfAlasters.coordTxtSn[0] / ((float) pdfAlasters.imageWidth / boxWidth);
                    float factorY = pdfAlasters.coordTxtSn[1] / ((float) pdfAlasters.imageHeight / boxHeight);

                    String content = st;

                    drawCellAt(x, y, boxHeight, factorX, factorY, overlay, desc, content, tem.sizeFontPass);
                }


                // Mode 5 checks each extra value separately and draws whichever is non-null. The
                // font object uses sizeFontPass, while the altText vertical offset uses
                // sizeFontCard.
                if ( publicTyp == 5) {

                    MikrotikPdfWriter pdfAlasters = (MikrotikPdfWriter) alaster;
                    CardRequest tem = pdfAlasters.template;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontPass, Font.BOLD, null);

                    float imageHeight = pdfAlasters.imageHeight;
                    float imageWidth = pdfAlasters.imageWidth;

                    if (str != null) {
                        float factorX = pdfAlasters.coordTxtPass[0] / (imageWidth / boxWidth);
                        float factorY = pdfAlasters.coordTxtPass[1] / (imageHeight / boxHeight);

                        String content = str;

                        drawCellAt(x, y, boxHeight, factorX, factorY, overlay, desc, content, tem.sizeFontPass);
                    }


                    if (st != null) {
                        float factorX = pdfAlasters.coordTxtSn[0] / (imageWidth / boxWidth);
                        float factorY = pdfAlasters.coordTxtSn[1] / (imageHeight / boxHeight);

                        String content = st;

                        drawCellAt(x, y, boxHeight, factorX, factorY, overlay, desc, content, pdfAlasters.template.sizeFontCard);

                    }
                }


                break;


            // Any non-zero kind uses the same layout, except that the box loses 2 points at top
            // and bottom instead of 1.
            default:

                Log.e("mypdflasters.CLASS", "cellLayout: ------------- indectorpassOrCard= " + publicTyp);

                float boxWidth1 = b.getRight() - b.getLeft() - 4;

                float boxHeight1 = b.getTop() - b.getBottom() - 4;
                PdfContentByte overlay1 = out[3];
                float x5 = (b.getLeft() + b.getRight()) / 2 - boxWidth1 / 2;
                float y5 = (b.getBottom() + b.getTop()) / 2;

                if (data != null && publicTyp == 1 ||
                        data != null && publicTyp == 3 || data != null && publicTyp == 4 || data != null && publicTyp == 5) {

                    PdfCreator pdfAlasters = (PdfCreator) alaster;
                    CardRequest tem = pdfAlasters.templateData;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontCard, Font.BOLD, null);

                    float factorX = pdfAlasters.coordTxtCard[0] / ((float) pdfAlasters.imageWidth / boxWidth1);
                    float factorY = pdfAlasters.coordTxtCard[1] / ((float) pdfAlasters.imageHeight / boxHeight1);

                    String content = data;

                    drawCellAt(x5, y5, boxHeight1, factorX, factorY, overlay1, desc, content, tem.sizeFontCard);
                }


                if (data != null && publicTyp == 2) {

                    PdfCreator pdfAlasters = (PdfCreator) alaster;
                    CardRequest tem = pdfAlasters.templateData;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontPass, Font.BOLD, null);

                    float factorX = pdfAlasters.coordTxtPass[0] / ((float) pdfAlasters.imageWidth / boxWidth1);
                    float factorY = pdfAlasters.coordTxtPass[1] / ((float) pdfAlasters.imageHeight / boxHeight1);

                    String content = data;

                    drawCellAt(x5, y5, boxHeight1, factorX, factorY, overlay1, desc, content, tem.sizeFontPass);
                }


                if (str != null && publicTyp == 3) {

                    PdfCreator pdfAlasters = (PdfCreator) alaster;
                    CardRequest tem = pdfAlasters.templateData;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontPass, Font.BOLD, null);

                    float factorX = pdfAlasters.coordTxtPass[0] / ((float) pdfAlasters.imageWidth / boxWidth1);
                    float factorY = pdfAlasters.coordTxtPass[1] / ((float) pdfAlasters.imageHeight / boxHeight1);

                    String content = str;

                    drawCellAt(x5, y5, boxHeight1, factorX, factorY, overlay1, desc, content, tem.sizeFontPass);
                }


                // Tests cardText but draws altText; with the four-argument PdfCreator constructor
                // both hold the same string.
                if (str != null && publicTyp == 4) {

                    PdfCreator pdfAlasters = (PdfCreator) alaster;
                    CardRequest tem = pdfAlasters.templateData;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontPass, Font.BOLD, null);

                    float factorX = pdfAlasters.coordTxtSn[0] / ((float) pdfAlasters.imageWidth / boxWidth1);
                    float factorY = pdfAlasters.coordTxtSn[1] / ((float) pdfAlasters.imageHeight / boxHeight1);

                    String content = st;

                    drawCellAt(x5, y5, boxHeight1, factorX, factorY, overlay1, desc, content, tem.sizeFontPass);
                }


                // Unlike the kind 0 branch, both extra values must be present. Both draws use the
                // sizeFontPass font object, and the second uses sizeFontCard for its offset.
                if (str != null && st != null && publicTyp == 5) {

                    PdfCreator pdfAlasters = (PdfCreator) alaster;
                    CardRequest tem = pdfAlasters.templateData;

                    Font desc = new Font(Font.HELVETICA, tem.sizeFontPass, Font.BOLD, null);

                    float imageHeight = pdfAlasters.imageHeight;
                    float imageWidth = pdfAlasters.imageWidth;

                    float factorX = pdfAlasters.coordTxtPass[0] / (imageWidth / boxWidth1);
                    float factorY = pdfAlasters.coordTxtPass[1] / (imageHeight / boxHeight1);

                    String content = str;

                    drawCellAt(x5, y5, boxHeight1, factorX, factorY, overlay1, desc, content, tem.sizeFontPass);

                    content = st;

                    drawCellAt(x5, y5, boxHeight1, pdfAlasters.coordTxtSn[0] / (imageWidth / boxWidth1), pdfAlasters.coordTxtSn[1] / (imageHeight / boxHeight1), overlay1, desc, content, pdfAlasters.templateData.sizeFontCard);
                }



                break;
        }
    }

    /**
     * Writes the phrase with its baseline anchored at (x, y) on the given canvas, unrotated; both
     * kinds make the identical call.
     */
    public final void drawText(PdfContentByte o, Font desc, float x, float y, String str) {
        switch (kind) {
            case 0:
                ColumnText.showTextAligned(o, 0b00000011, new Phrase(str, desc), x, y, 0);
                break;
            default:
                ColumnText.showTextAligned(o, 0b00000011, new Phrase(str, desc), x, y, 0);
                break;
        }
    }

    /**
     * Turns the cell centre into a baseline: gridCenterY + h/2 is the box top, so y = box top -
     * fontSize/2 - gapY, and image coordinates count downward from the top. Example: for kind 0
     * with b.getTop() at 500, the box top is 499; a font size of 12 and a gapY of 10 give 499 - 6
     * - 10 = 483.
     */
    public final void drawCellAt(float left, float gridCenterY, float h,  float gapX, float gapY, PdfContentByte o, Font desc, String str, float fontSize) {
        switch (kind) {
            case 0:
                drawText(o, desc, left + gapX, (gridCenterY + (h - fontSize) / 2) - gapY, str);
                break;
            default:
                drawText(o, desc, left + gapX, (gridCenterY + (h - fontSize) / 2) - gapY, str);
                break;
        }
    }
}

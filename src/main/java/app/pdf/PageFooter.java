/*
 * Draws page decoration as iText ends each page. It places a centered creation line with the
 * current date above the text area, and an Arabic page label with a running number, set right to
 * left, below it. The counter lives in the instance, so numbering starts at 1 and counts only the
 * pages this instance has ended.
 */
package app.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Date;

public final class PageFooter extends PdfPageEventHelper {
    /**
     * This is 0 from the no-argument constructor and 1 from the int constructor, whatever int is
     * passed.
     */
    public final int variant;
    // The app's Arabic font (Harmattan, embedded), so the Arabic page label has its glyphs.
    public final Font footerFont = FontFactory.getFont("res/font/harmattan_regular.ttf", BaseFont.IDENTITY_H, true, 10.0F, Font.ITALIC, null);
    public int pageNumber = 1;
    public PageFooter() {
        super();
        variant = 0;
    }
    public PageFooter(int i) {
        super();
        variant = 1;
    }

    @Override
    public final void onEndPage(PdfWriter ctx, Document cell) {

        PdfContentByte c    = ctx.getDirectContent();
        Phrase footText = new Phrase("Created By Sample Studio " + new Date(), footerFont);

        Phrase pageText = new Phrase("صفحة " + pageNumber, footerFont);

        float w = cell.right();
        float h = cell.top();

        float rangeWidth = cell.left() ;

        // This is the horizontal center of the text area. With left 5 and right 590 it gives (590
        // - 5) / 2 + 5 = 297.5, and alignment 1 below centers both phrases on it.
        float text1X = (float) ((w - rangeWidth) / 2 + cell.leftMargin());
        float text1Y = h + 10;

        float text2X = (float) (((w - rangeWidth) / 2) + cell.leftMargin()) ;
        // The page label sits 10 points below the bottom margin line, while the creation line sits
        // 10 above the top margin line.
        float text2Y = cell.getPageSize().getBottom() + cell.bottomMargin() - 10;
        ColumnText.showTextAligned(c, 1, footText, text1X, text1Y, 0);

        ColumnText.showTextAligned(c, 1, pageText, text2X, text2Y, 0, PdfWriter.RUN_DIRECTION_RTL, 0);
        pageNumber++;
    }

}
